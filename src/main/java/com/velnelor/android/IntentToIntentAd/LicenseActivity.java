package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the open source licence notice of the libraries the app ships.
 */
public class LicenseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.license_activity);
	}
}
