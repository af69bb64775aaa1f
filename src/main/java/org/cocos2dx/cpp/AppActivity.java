package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;

import org.cocos2dx.cpp.notify.WakeupAlarmManager;
import org.cocos2dx.cpp.utils.ImagePicker;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The start: sets up ads and Firebase, the photo picker and Play Games, and hands its lifecycle
 * and activity results on to them. A reminder is set while the game is in the background.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String FULL_ID = "ca-app-pub-3940256099942544/1033173712";

    private GameAPIConnect mGameAPIConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo picker and sharing hand file:// uris to other apps.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        FunctionLibrary.initData(this, mFrameLayout, BANNER_ID, FULL_ID);
        ImagePicker.getInstance().init(this);
        mGameAPIConnect = new GameAPIConnect(this);
        GameServiceLibrary.init(this, mGameAPIConnect);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGameAPIConnect.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGameAPIConnect.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FunctionLibrary.onResume();
        WakeupAlarmManager.stopRemind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunctionLibrary.onPause();
        WakeupAlarmManager.sendRemind(this, 0);
    }

    @Override
    protected void onDestroy() {
        FunctionLibrary.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
        mGameAPIConnect.onActivityResult(requestCode, resultCode, data);
    }
}
