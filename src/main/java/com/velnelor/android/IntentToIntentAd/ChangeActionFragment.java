/*
 * Handles the change and delete buttons for one rule, with both reading the fragment tagged
 * "Info". Change checks the edited form as the add screen does, then stores the form's initial
 * values as old and the edited values as new. Delete uses only the initial values and removes the
 * row by its time stamp. Both paths notify RegisterService after the database closes and then
 * report to the host through Action.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class ChangeActionFragment extends Fragment
{
	interface Action
	{
		void onChange(ChangeActionData _changeData);
		void onDelete(ActionData _actionData);
	}
	
	Toast m_toast;
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _vContainer, Bundle _savedInstanceState)
	{
		View vFragment = _inflater.inflate(R.layout.change_action_fragment, _vContainer, false);
		
		Button changeButton = (Button)vFragment.findViewById(R.id.ButtonChange);
		changeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View _v)
			{
				Context context = getActivity();
				FragmentActivity activity = (FragmentActivity)context;
				
				ActionInfoFragment infoFragment = (ActionInfoFragment)activity.getSupportFragmentManager().findFragmentByTag("Info");
				
				ActionData actionData = infoFragment.getActionData();

				// Same rules as when adding: the source action may not be empty, and a rule may not
				// target its own source action.
				if (actionData.m_info.m_action_from.equals(""))
				{
					m_toast = Toast.makeText(context, R.string.message_empty_action_from, Toast.LENGTH_SHORT);
					m_toast.show();
				}
				else
				if (actionData.m_info.m_action_from.equals(actionData.m_info.m_action_to))
				{
					m_toast = Toast.makeText(context, R.string.message_same_action, Toast.LENGTH_SHORT);
					m_toast.show();
				}
				else
				{
					ChangeActionData changeData = new ChangeActionData();
					// Holds the values the form opened with, so the database can match the row as
					// it was before the edit.
					ActionData actionDataInit = infoFragment.getInitData();
					
					changeData.m_infoOld = actionDataInit.m_info;
					changeData.m_infoNew = actionData.m_info;
				
					ActionDatabase db = new ActionDatabase(context);
					// The database receives both the old and the new info.
					db.changeAction(changeData);
					db.close();
					
					RegisterService.sendUpdate(context);
					
					Action action = (Action)context;
					action.onChange(changeData);
				}
			}
		});
		
		Button deleteButton = (Button)vFragment.findViewById(R.id.ButtonDelete);
		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View _v)
			{
				Context context = getActivity();
				FragmentActivity activity = (FragmentActivity)context;
				
				ActionInfoFragment infoFragment = (ActionInfoFragment)activity.getSupportFragmentManager().findFragmentByTag("Info");
				
				// Uses the initial data, so edits not yet saved do not change which row is
				// removed.
				ActionData actionData = infoFragment.getInitData();
				
				ActionDatabase db = new ActionDatabase(context);
				// The row is chosen by the time stamped when the rule was added.
				db.deleteAction(actionData.m_info.m_time);
				db.close();
				
				RegisterService.sendUpdate(context);
				
				Action action = (Action)context;
				action.onDelete(actionData);
			}
		});
		
		return vFragment;
	}
}
