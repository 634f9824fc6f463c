/*
 * Main activity that starts the engine helpers, Facebook, Flurry, Firebase, video ads, audio and
 * billing in onCreate. It forwards activity results to the Facebook wrapper and destroys the
 * billing client in onDestroy. Audio is set up with a version taken from the name of an .obb
 * expansion file.
 */
package com.galreto.lt1.f2p;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galreto.android_billing_v3.FBNBillingClient;
import com.galreto.engine.FbnHelper;
import com.galreto.engine.google.FbnFirebase;
import com.galreto.engine.google.FbnNativeActivity;
import com.galreto.facebook.FbnFacebook;
import com.galreto.flurry.FbnFlurry;
import com.galreto.soundlib.fbnAndroidSounds;
import com.galreto.videoads.FbnVideoAds;

import java.io.File;

public class MainActivity extends FbnNativeActivity {

	private static final String LOG_TAG = "five-bn:java";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is forwarded so Facebook login and share dialogs can complete.
		FbnFacebook.GetActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		FbnHelper.init(this);
		FbnFacebook.Init(this);

		// Flurry main initialization
		FbnFlurry.Init(this, BuildConfig.FLURRY_APIKEY);

		FbnFirebase.Init(this);
		FbnVideoAds.setActivity(this);

		// audio init
		fbnAndroidSounds.SetContext(getApplicationContext());

		// OBB Extension.
		String application_base = getApplicationContext().getPackageName();
		// Used when the OBB folder has no .obb file.
		String obbVersion = "10001";
		File obbDirectory = getApplicationContext().getObbDir();
		File[] filelist = obbDirectory.listFiles();
		// listFiles returns null when the directory cannot be read, and the first matching file
		// found wins because of the break.
		if (filelist != null && filelist.length > 0) {
			for (File file : filelist) {
				if (file.toString().indexOf(".obb") > 0) {
					String str = file.toString();
					// Takes the text between "/main." and the dot before the package name, e.g.
					// ".../main.10011.com.galreto.lt1.f2p.obb" gives "10011".
					obbVersion = str.substring(str.lastIndexOf("/main.") + 6, str.lastIndexOf(application_base) - 1);
					break;
				}
			}
		}
		fbnAndroidSounds.fbnAudioInit(obbVersion, true, 15000);

		FBNBillingClient.setMainActivity(this);
		FBNBillingClient.getInstance(getApplication()).create();

		Log.v(LOG_TAG, "INFO: MainActivity->onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Billing is torn down after the base class finishes its own destroy steps.
		FBNBillingClient.getInstance(getApplication()).destroy();
		Log.d(LOG_TAG, "MainActivity: onDestroy()");
	}
}
