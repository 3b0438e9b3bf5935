package VelneLor.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tablet's switch, set in a corner of the screen; it behaves as SlideSwitch does.
 */
public class CornerSwitch extends SlideSwitch
{
	public interface OnCheckedChangeListener
	{
		void onCheckedChanged(CornerSwitch view, boolean bChecked);
	}

	public CornerSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener)
	{
		super.setOnCheckedChangeListener(new SlideSwitch.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(SlideSwitch view, boolean bChecked)
			{
				listener.onCheckedChanged(CornerSwitch.this, bChecked);
			}
		});
	}
}
