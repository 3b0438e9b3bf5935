/*
 * Reports whether the screen's size class is large or bigger, reading the size bits of the
 * configuration's screenLayout.
 */
package VelneLor.android;

import android.content.Context;
import android.content.res.Configuration;

public class Tablet
{
	/**
	 * True for a large or xlarge screen.
	 */
	public static boolean isTablet(Context context)
	{
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
