/*
 * Handles the add button: reads the edited rule from the fragment tagged "Info", checks it, stores
 * it, notifies RegisterService and tells the host through Action.onAdd. On a failed check a toast
 * is shown and nothing is stored.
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

public class AddActionFragment extends Fragment
{
	interface Action
	{
		void onAdd();
	}
	
	/**
	 * Holds the last toast shown.
	 */
	Toast m_toast;
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _vContainer, Bundle _savedInstanceState)
	{
		View vFragment = _inflater.inflate(R.layout.add_action_fragment, _vContainer, false);
		
		Button addButton = (Button)vFragment.findViewById(R.id.ButtonAdd);
		addButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View _v)
			{
				Context context = getActivity();
				FragmentActivity activity = (FragmentActivity)context;
				
				ActionInfoFragment infoFragment = (ActionInfoFragment)activity.getSupportFragmentManager().findFragmentByTag("Info");
				
				ActionData actionData = infoFragment.getActionData();

				// An empty source action is rejected.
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
					// The add time is stamped here; the delete path later uses this value to pick
					// the row.
					actionData.m_info.m_time = System.currentTimeMillis();
				
					ActionDatabase db = new ActionDatabase(context);
					db.addAction(actionData.m_info);
					db.close();
					
					// Sent only after the row is written and the database closed.
					RegisterService.sendUpdate(context);
					
					Action action = (Action)context;
					action.onAdd();
				}
			}
		});
		
		return vFragment;
	}
}
