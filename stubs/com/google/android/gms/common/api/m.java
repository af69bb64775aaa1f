// Stand-in for Play services' result callback of a PendingResult.
package com.google.android.gms.common.api;

public interface m<R> {
    void a(R result);
}
