// Stand-in for Play services' result callback of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
