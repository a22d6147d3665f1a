package com.brimerel.valtevo.finalduel;

import android.app.Activity;
import android.content.Intent;

import com.valtevo.cypayplugin.Main;

/**
 * The game's launcher activity: the push notification opens it, and the payment screen's answers
 * reach the plug-in through it.
 */
public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Main.onActivityResult(requestCode, resultCode, data);
    }
}
