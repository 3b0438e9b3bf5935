/*
 * Saves the enable flag in the default shared preferences and keeps boot registration in step with
 * it. Main reads the flag to set its switches and to decide whether to start RegisterService.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.android.Boot;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings
{
	final static String		m_keyEnable = "Enable";

	// setEnable
	
	static void setEnable(Context context, boolean bEnable)
	{
    	SharedPreferences		sp = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor	editor = sp.edit();
    	editor.putBoolean(m_keyEnable, bEnable);
    	
    	// commit writes before returning, so a getEnable call right after sees the new value.
    	editor.commit();
    	
		if (bEnable)
			Boot.registerBootPackage(context);
		
		else
			Boot.unregisterBootPackage(context);
	}
	
	// getEnable
	
	static boolean getEnable(Context context)
	{
    	SharedPreferences		sp = PreferenceManager.getDefaultSharedPreferences(context);
    	// Defaults to false, so the service stays off until the user turns it on.
    	boolean			bEnable = sp.getBoolean(m_keyEnable, false);

    	return bEnable;
	}
}
