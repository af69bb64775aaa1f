// Stand-in for the AdMob SDK's ad listener: H(code) a load failed, N() loaded, z() closed.
package com.google.android.gms.ads;

public abstract class c_2 {
    public void H(int errorCode) {
    }

    public void N() {
    }

    public void z() {
    }
}
