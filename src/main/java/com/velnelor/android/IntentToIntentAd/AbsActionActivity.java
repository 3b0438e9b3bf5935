/*
 * Abstract base activity that hides the soft keyboard when its window first opens and defines the
 * intent-extra key "data" for subclasses.
 */
package com.velnelor.android.IntentToIntentAd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public abstract class AbsActionActivity extends FragmentActivity
{
	static final String	m_keyExtra_Data	= "data";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		super.onCreate(savedInstanceState);
	}
}
