package VelneLor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * Two-state control that shows its state as a word. The listener hears only the user's changes,
 * not setChecked.
 */
public class SlideSwitch extends ToggleButton
{
	public interface OnCheckedChangeListener
	{
		void onCheckedChanged(SlideSwitch view, boolean bChecked);
	}

	OnCheckedChangeListener m_listener;

	public SlideSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
	{
		m_listener = listener;
	}

	@Override
	public void toggle()
	{
		super.toggle();

		if (m_listener != null)
			m_listener.onCheckedChanged(this, isChecked());
	}
}
