/*
 * Edit form for one rule: incoming action, outgoing action, and one extra name and value. Initial
 * data comes from setInit, before or after the view exists, or from saved state. It fills the
 * fields through init. The two pick buttons open a chooser, and the results fill the fields.
 * getInfo and getActionData read the current edits, while send forwards the initial data through
 * ActionService.sendIntent.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class ActionInfoFragment extends Fragment
{
	/**
	 * Request codes that onActivityResult uses to route a chooser result to the matching field.
	 */
	static final int	m_requestCode_PickIntentFrom	= 1;
	static final int	m_requestCode_PickIntentTo		= 2;

	static final String	m_keyData			= "data";

	EditText m_vEditActionFrom;
	EditText m_vEditActionTo;
	EditText m_vEditExtraName;
	EditText m_vEditExtraValue;

	Button m_vSend;
	ActionData m_data;
	/**
	 * Before the view exists, setInit only stores the data and onCreateView calls init later;
	 * afterwards setInit fills the fields at once.
	 */
	boolean m_bCreated	= false;

	public void setInit(ActionData data)
	{
		m_data = data;
		if (m_bCreated) init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View vFragment = inflater.inflate(R.layout.action_info_fragment,container,false);

		{
			Button v = (Button)vFragment.findViewById(R.id.ButtonActionFrom);
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent activity = new Intent();
					// Custom pick action with type intent/broadcast; the chooser lets the user
					// choose which handler supplies the action.
					activity.setAction("VelneLor.intent.action.PICK_SEND_INTENT");
					activity.setType("intent/broadcast"); 
					String title = getString(VelneLor.android.R.string.title_chooser);
					Intent chooser = Intent.createChooser(activity,title);
					startActivityForResult(chooser,m_requestCode_PickIntentFrom);
				}
			});
		}

		{
			Button v = (Button)vFragment.findViewById(R.id.ButtonActionTo);
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent activity= new Intent();
					activity.setAction("VelneLor.intent.action.PICK_RECEIVE_INTENT");
					activity.setType("intent/broadcast"); 
					String title = getString(VelneLor.android.R.string.title_chooser);
					Intent chooser = Intent.createChooser(activity,title);
					startActivityForResult(chooser,m_requestCode_PickIntentTo);
				}
			});
		}

		{
			Button v = (Button)vFragment.findViewById(R.id.ButtonSend);
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					send();
				}
			});
			m_vSend = v;
		}

		m_vEditActionFrom = (EditText)vFragment.findViewById(R.id.EditTextActionFrom);
		m_vEditActionTo = (EditText)vFragment.findViewById(R.id.EditTextActionTo);
		m_vEditExtraName = (EditText)vFragment.findViewById(R.id.EditTextExtraName);
		m_vEditExtraValue = (EditText)vFragment.findViewById(R.id.EditTextExtraValue);

		// Saved state replaces whatever setInit stored, but it holds data only when m_data was
		// non-null at save time.
		if (savedInstanceState != null)
		{
			m_data = savedInstanceState.getParcelable(m_keyData);
		}

		init();

		m_bCreated = true;

		return vFragment;
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		switch (requestCode)
		{
			case m_requestCode_PickIntentFrom:
				{
					onActivityResult_PickIntentFrom(resultCode,data);
				}break;
			case m_requestCode_PickIntentTo:
				{
					onActivityResult_PickIntentTo(resultCode,data);
				}break;
			// Any request code other than the two above throws AssertionError.
			default: throw new AssertionError();
		}
	}

	void onActivityResult_PickIntentFrom(int resultCode,Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			// Assumes a non-null result intent whenever the result is RESULT_OK.
			String action = data.getAction();
			m_vEditActionFrom.setText(action);
		}
	}

	void onActivityResult_PickIntentTo(int resultCode,Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			String action = data.getAction();
			m_vEditActionTo.setText(action);

			// The extras "extraName" and "extraValue" are optional; a missing one gives null,
			// which clears its field.
			String extraName = data.getStringExtra("extraName");
			m_vEditExtraName.setText(extraName);

			String extraValue = data.getStringExtra("extraValue");
			m_vEditExtraValue.setText(extraValue);
		}
	}

	void init()
	{
		if (m_data != null)
		{
			// A time of 0 marks an unsaved rule. Only a nonzero time makes Send visible, and this
			// method never hides it.
			if (m_data.m_info.m_time != 0) m_vSend.setVisibility(View.VISIBLE);

			ActionData.Info info = m_data.m_info;
			m_vEditActionFrom.setText(info.m_action_from);
			m_vEditActionTo.setText(info.m_action_to);
			m_vEditExtraName.setText(info.m_extra_name);
			m_vEditExtraValue.setText(info.m_extra_value);
		}
	}

	ActionData getActionData()
	{
		ActionData data = new ActionData();
		data.m_info = getInfo();

		return data;
	}

	ActionData getInitData()
	{
		return m_data;
	}

	/**
	 * The deprecated fields are set to empty strings, so rows written from this form store '' in
	 * those columns.
	 */
	ActionData.Info getInfo()
	{
		ActionData.Info info = new ActionData.Info();

		info.m_action_from = m_vEditActionFrom.getText().toString();

		info.m_action_to = m_vEditActionTo.getText().toString();
		info.m_extra_name = m_vEditExtraName.getText().toString();
		info.m_extra_value = m_vEditExtraValue.getText().toString();

		info.m_class = "";
		info.m_package = "";
		info.m_start_activity_type = "";
		info.m_method = "";

		return info;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (m_data != null)
		{
			outState.putParcelable(m_keyData,m_data);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Sends the data the form was opened with, not the edited fields, and needs m_data to be
	 * non-null.
	 */
	void send()
	{
		FragmentActivity activity = getActivity();
		ActionData data = getInitData();
		ActionService.sendIntent(activity,data.m_info);
	}
}
