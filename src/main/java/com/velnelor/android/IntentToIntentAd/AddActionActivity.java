/*
 * Screen for adding a rule. On first creation it passes the ActionData extra to the info fragment;
 * from the list that extra holds only the source action. When the add fragment reports a stored
 * rule, it returns RESULT_OK so the list requeries.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.content.Intent;
import android.os.Bundle;

public class AddActionActivity extends AbsActionActivity implements AddActionFragment.Action
{
	@Override
	protected void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.add_action_activity);
		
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
	public void onAdd()
	{
		// RESULT_OK is what makes ActionToListActivity refresh.
		setResult(RESULT_OK);
		finish();
	}
}
