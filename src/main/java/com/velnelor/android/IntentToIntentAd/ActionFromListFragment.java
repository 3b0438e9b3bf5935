/*
 * Shows the distinct incoming actions from ActionDatabase and passes taps and the add button to
 * the host activity, which must implement Action. A long press broadcasts an empty intent carrying
 * that action. The fragment opens its database and cursor in onCreateView; requery swaps in a
 * fresh cursor and onDestroyView closes both.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

public class ActionFromListFragment extends Fragment
{
	/**
	 * Callbacks the host activity must implement; getActivity() is cast to this type, so any other
	 * host fails with ClassCastException.
	 */
	interface Action
	{
		void onFromItemClick(String action_from);

		void onFromAddClick();
	}

	ListView m_vListView;

	ActionFromAdapter m_adapter;

	ActionDatabase m_db;
	Cursor m_cursor;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View vFragment = inflater.inflate(R.layout.action_from_list_fragment,container,false);

		{
			ListView v = (ListView)vFragment.findViewById(R.id.ListViewAction);
			m_vListView = v;
			v.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent,View view,int pos,long id)
				{
					Action action = (Action)getActivity();
					String action_from = m_adapter.getActionFrom(pos);
					action.onFromItemClick(action_from);
				}
			});
			v.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id)
				{
					String action_from = m_adapter.getActionFrom(position);
					Intent broadcast = new Intent();
					broadcast.setAction(action_from);

					Context context = getActivity();
					// A SecurityException from sendBroadcast is swallowed, and the long press is
					// still reported as handled, so no ordinary click follows it.
					try
					{
						context.sendBroadcast(broadcast);
					}
					catch (SecurityException e)
					{
					}
					return true;
				}
			});
		}

		{
			Button v = (Button)vFragment.findViewById(R.id.ButtonAdd);
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Action action = (Action)getActivity();
					action.onFromAddClick();
				}
			});
		}

		{
			// The listeners above read m_adapter only when an event fires, so the adapter can be
			// built after them.
			Context context = getActivity();

			m_db = new ActionDatabase(context);
			m_cursor = m_db.getCursorActionFrom();
			m_adapter = new ActionFromAdapter(context,m_cursor);
			m_vListView.setAdapter(m_adapter);
		}

		return vFragment;
	}

	/**
	 * Needs onCreateView to have run, because m_db is used directly. The new cursor is given to
	 * the adapter before the old field value is closed and replaced.
	 */
	void requery()
	{
		Cursor cursor = m_db.getCursorActionFrom();
		m_adapter.changeCursor(cursor);
		if (m_cursor != null)
		{
			m_cursor.close();
		}
		m_cursor = cursor;
	}

	/**
	 * Null checks and nulling the fields make repeated calls harmless.
	 */
	void closeDB()
	{
		if (m_cursor != null)
		{
			m_cursor.close();
			m_cursor = null;
		}
		if (m_db != null)
		{
			m_db.close();
			m_db = null;
		}
	}
	@Override
	public void onDestroyView()
	{
		closeDB();
		super.onDestroyView();
	}
}
