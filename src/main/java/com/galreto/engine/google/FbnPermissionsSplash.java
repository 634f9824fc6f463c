/*
 * Launcher activity that hands control straight to MainActivity.
 */
package com.galreto.engine.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galreto.lt1.f2p.MainActivity;

/**
 * The launcher: opens the game's activity, then finishes.
 */
public class FbnPermissionsSplash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the splash off the back stack, so Back from MainActivity never returns
        // to it.
        finish();
    }
}
