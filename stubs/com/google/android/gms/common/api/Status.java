// Stand-in for Play services' status of a result; getStatusCode() is its code, 0 for success.
package com.google.android.gms.common.api;

public class Status {
    public static final Status SUCCESS = new Status(0);

    private final int mCode;

    private Status(int code) {
        mCode = code;
    }

    public int getStatusCode() {
        return mCode;
    }
}
