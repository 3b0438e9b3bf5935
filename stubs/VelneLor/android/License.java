/*
 * Stand-in for the licence check, whose server can't be reached here. It always refuses, so
 * the app runs as its unlicensed, ad-showing edition.
 */
package VelneLor.android;

import android.content.Context;

public class License
{
	/**
	 * True while the app is not licensed, which is always the case with this stand-in.
	 */
	public static boolean isShowAd(Context context)
	{
		return true;
	}
}
