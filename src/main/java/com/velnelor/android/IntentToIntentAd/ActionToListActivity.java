/*
 * Hosts the rule list for one source action, given as the action_from extra. On first creation it
 * passes that value to the list fragment; after recreation the fragment restores it from its own
 * saved state. Item clicks open ChangeActionActivity and the add button opens AddActionActivity,
 * both for a result. Any RESULT_OK sets this activity's own result to OK and requeries the list.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ActionToListActivity extends FragmentActivity implements ActionToListFragment.Action
{
	/**
	 * Request codes for the two editors; onActivityResult checks only the result code, not which
	 * request returned.
	 */
	final static int m_idRequest_ChangeAction		= 1;
	final static int m_idRequest_AddAction			= 2;
	
	static final String m_keyExtra_ActionFrom		= "action_from";
	static final String m_tagTo = "To";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.action_to_list_activity);
		
		// Only on a fresh start, because the fragment keeps action_from across recreation.
		if (_savedInstanceState == null)
		{
			Intent intent = getIntent();
			String action_from = intent.getStringExtra(m_keyExtra_ActionFrom);
			
			ActionToListFragment vFragment = (ActionToListFragment)getSupportFragmentManager().findFragmentById(R.id.FragmentActionToList);
			vFragment.setInit(action_from);
		}
	}
	
	@Override
	public void onToItemClick(ActionData _actionData)
	{
		Intent intent = new Intent();
		intent.setClass(this, ChangeActionActivity.class);
		intent.putExtra(ChangeActionActivity.m_keyExtra_Data, _actionData);
		startActivityForResult(intent, m_idRequest_ChangeAction);
	}
	
	@Override
	public void onToAddClick(ActionData _actionData)
	{
		Intent intent = new Intent();
		intent.setClass(this, AddActionActivity.class);
		intent.putExtra(AddActionActivity.m_keyExtra_Data, _actionData);
		startActivityForResult(intent, m_idRequest_AddAction);
	}
	
	@Override
	public void onToListFinish()
	{
		finish();
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _intent)
	{
		super.onActivityResult(_requestCode, _resultCode, _intent);

		if (_resultCode == RESULT_OK)
		{
			// Passes the change up to whichever screen started this list.
			setResult(RESULT_OK);
			
			ActionToListFragment vFragment = (ActionToListFragment)getSupportFragmentManager().findFragmentByTag(m_tagTo);
			// The requery may end this activity through onToListFinish when no rows remain.
			vFragment.requery();
		}
	}
}
