/*
 * Editor for an existing rule. It starts from the ActionData extra and finishes with RESULT_OK, so
 * the list requeries after either a change or a delete. The result intent says which one happened
 * through the action extra and carries the matching payload.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class ChangeActionActivity extends AbsActionActivity implements ChangeActionFragment.Action
{
	/**
	 * Result extra naming the operation, with value change or delete.
	 */
	static final String m_keyExtra_Action	= "action";
	
	static final String m_valueExtra_Action_Change	= "change";
	static final String m_valueExtra_Action_Delete	= "delete";
	
	Toast m_toast;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.change_action_activity);
		
		if (_savedInstanceState == null)
		{
			Intent intent = getIntent();
			ActionData actionData = intent.<ActionData>getParcelableExtra(m_keyExtra_Data);
			
			ActionInfoFragment vFragment = (ActionInfoFragment)getSupportFragmentManager().findFragmentById(R.id.FragmentActionInfo);
			vFragment.setInit(actionData);
		}
	}
	
	// IMPLEMENTS Action
	
	@Override
	public void onChange(ChangeActionData _changeData)
	{
		// For a change the payload is the old/new pair.
		Intent intent = new Intent();
		intent.putExtra(m_keyExtra_Data, _changeData);
		intent.putExtra(m_keyExtra_Action, m_valueExtra_Action_Change);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onDelete(ActionData _actionData)
	{
		// For a delete the payload is the rule as first opened.
		Intent intent = new Intent();
		intent.putExtra(m_keyExtra_Data, _actionData);
		intent.putExtra(m_keyExtra_Action, m_valueExtra_Action_Delete);
		setResult(RESULT_OK, intent);
		finish();
	}
}
