// Stand-in for Google sign-in's client: silentSignIn succeeds later on the main looper when the
// device is online, signing the local account in, else fails with ApiException.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.Online;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public class GoogleSignInClient {
    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Task.later(new Callable<GoogleSignInAccount>() {
            @Override
            public GoogleSignInAccount call() throws ApiException {
                if (!Online.is(mContext)) {
                    throw new ApiException("network error: sign-in needs the network");
                }
                if (GoogleSignIn.sAccount == null) {
                    GoogleSignIn.sAccount = new GoogleSignInAccount();
                }
                return GoogleSignIn.sAccount;
            }
        });
    }
}
