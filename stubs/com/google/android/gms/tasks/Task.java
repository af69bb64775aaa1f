// Stand-in for Play services' Task: a result or a failure that arrives later on the main looper;
// listeners added before or after it arrives are called there.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<T> {
    private final List<OnCompleteListener<T>> mListeners = new ArrayList<>();
    private boolean mComplete;
    private T mResult;
    private Exception mException;

    /** Runs work later on the main looper; what it returns or throws completes the task. */
    public static <T> Task<T> later(final Callable<T> work) {
        final Task<T> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.complete(work.call(), null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        });
        return task;
    }

    private void complete(T result, Exception exception) {
        mResult = result;
        mException = exception;
        mComplete = true;
        for (OnCompleteListener<T> listener : mListeners) {
            listener.onComplete(this);
        }
        mListeners.clear();
    }

    public boolean isComplete() {
        return mComplete;
    }

    public boolean isSuccessful() {
        return mComplete && mException == null;
    }

    /**
     * Play services throws IllegalStateException before completion and RuntimeExecutionException
     * on failure; this returns null before completion and wraps a failure in
     * IllegalStateException.
     */
    public T getResult() {
        if (mException != null) {
            throw new IllegalStateException(mException);
        }
        return mResult;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(mException)) {
            throw type.cast(mException);
        }
        return getResult();
    }

    public Exception getException() {
        return mException;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        if (!mComplete) {
            mListeners.add(listener);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Task.this);
                }
            });
        }
        return this;
    }

    /**
     * The activity is ignored here, while Play services removes the listener when that activity
     * stops.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        return addOnCompleteListener(new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> task) {
                if (task.isSuccessful()) {
                    listener.onSuccess(task.getResult());
                }
            }
        });
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        return addOnCompleteListener(new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> task) {
                if (!task.isSuccessful()) {
                    listener.onFailure(task.getException());
                }
            }
        });
    }
}
