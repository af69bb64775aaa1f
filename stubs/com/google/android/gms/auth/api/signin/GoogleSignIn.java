// Stand-in for Google sign-in: one local account, which a successful silent sign-in leaves
// signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {
    static GoogleSignInAccount sAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }
}
