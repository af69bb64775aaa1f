// Stand-in for Play services' availability check: the services are always there (0, SUCCESS).
package com.google.android.gms.common;

import android.content.Context;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 q() {
        return INSTANCE;
    }

    public int i(Context context) {
        return 0;
    }
}
