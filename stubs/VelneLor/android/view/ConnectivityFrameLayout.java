/*
 * Stand-in for the ad network's banner: a plain frame that shows what layout ad puts in it
 * (a placeholder) and loads nothing.
 */
package VelneLor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConnectivityFrameLayout extends FrameLayout
{
	public ConnectivityFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** The banner has no ad to resume. */
	public void resume()
	{
	}

	/** The banner has no ad to pause. */
	public void pause()
	{
	}

	/** The banner holds nothing to release. */
	public void destroy()
	{
	}
}
