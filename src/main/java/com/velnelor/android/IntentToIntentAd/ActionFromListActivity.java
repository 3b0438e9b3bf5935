/*
 * Hosts the incoming-action list. An item tap opens ActionToListActivity for that action, the add
 * button opens AddActionActivity, and each is started for a result.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ActionFromListActivity extends	FragmentActivity implements ActionFromListFragment.Action
{
	static final int m_idRequest_AddAction = 1;
	static final int m_idRequest_ActionToList = 2;

	/**
	 * Any RESULT_OK, whatever the request code, is passed on to this activity's caller and
	 * refreshes the list. This relies on the layout holding the fragment under
	 * FragmentActionFromList.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent)
	{
		super.onActivityResult(requestCode,resultCode,intent);

		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			ActionFromListFragment vFragment = (ActionFromListFragment)getSupportFragmentManager().findFragmentById(
					R.id.FragmentActionFromList);
			vFragment.requery();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.action_from_list_activity);
	}

	@Override
	public void onFromItemClick(final String action_from)
	{
		Intent intent = new Intent(this,ActionToListActivity.class);
		intent.putExtra(ActionDatabase.m_keyActionFrom,action_from);
		startActivityForResult(intent,m_idRequest_ActionToList);
	}

	@Override
	public void onFromAddClick()
	{
		Intent intent = new Intent(this,AddActionActivity.class);
		startActivityForResult(intent,m_idRequest_AddAction);
	}
}
