/*
 * Shows the rules for one source action and owns the database and cursor behind the list. The
 * source action arrives through setInit, which may run before or after onCreateView, and
 * m_bCreated decides whether setInit queries at once or leaves the query to onCreateView. Clicks
 * read a row through the adapter and call back into the host's Action methods, while a long click
 * broadcasts the row directly through ActionService.sendIntent. requery swaps in a fresh cursor
 * after an edit and asks the host to finish once the list is empty.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class ActionToListFragment extends Fragment
{
	/**
	 * Callbacks the host activity must implement, since getActivity is cast to this type.
	 */
	interface Action
	{
		void onToItemClick(ActionData _actionData);
		void onToAddClick(ActionData _actionData);
		void onToListFinish();
	}
	
	/**
	 * Becomes true after onCreateView has run init; before that, setInit only stores the value
	 * because the views do not exist yet.
	 */
	boolean m_bCreated			= false;
	
	static final String m_keyActionFrom			= "action_from";
	
	String m_action_from;
	
	TextView m_vActionFrom;
	ListView m_vListView;
	ActionDatabase m_db;
	Cursor m_cursor;
	ActionToAdapter m_adapter;
	
	public void setInit(String _action_from)
	{
		m_action_from = _action_from;
		
		if (m_bCreated)
		{
			init();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _vContainer, Bundle _savedInstanceState)
	{
		View vFragment = _inflater.inflate(R.layout.action_to_list_fragment, _vContainer, false);
		
        m_vActionFrom = (TextView)vFragment.findViewById(R.id.TextViewActionFrom);
        ListView listView = (ListView)vFragment.findViewById(R.id.ListViewAction);
        
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id)
			{
				ActionData actionData = m_adapter.getActionData(_position);
				// The row is not edited here; the host opens the editor.
				Action action = (Action)getActivity();
				action.onToItemClick(actionData);
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> _parent, View _view, int _position, long _id)
			{
				ActionData actionData = m_adapter.getActionData(_position);
				Context context = getActivity();
				// A long click sends the rule's broadcast at once, with no editor.
				ActionService.sendIntent(context, actionData.m_info);
				
				// consume the long click
				return true;
			}
		});
		m_vListView = listView;
        
        Button addButton = (Button)vFragment.findViewById(R.id.ButtonAdd);
        addButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View _v)
			{
				Action action = (Action)getActivity();
				
				// A new rule starts with only the source action filled in.
				ActionData actionData = new ActionData();
				actionData.m_info = new ActionData.Info();
				actionData.m_info.m_action_from = m_action_from;
				
				action.onToAddClick(actionData);
			}
		});

        // On recreation the host does not call setInit, so the source action comes from saved
        // state.
        if (_savedInstanceState != null)
        {
			m_action_from = _savedInstanceState.getString(m_keyActionFrom);
        }

        // Does nothing while m_action_from is still null; a later setInit then runs the query.
        init();
        
    	m_bCreated = true;
        
		return vFragment;
	}
	
	void init()
	{
		if (m_action_from != null)
		{
			queryData(m_action_from);
		}
	}
	
	/**
	 * Sets the header text, then replaces any open database and cursor with a new query and
	 * adapter.
	 */
	void queryData(String _action_from)
	{
		m_vActionFrom.setText(_action_from);
		
		Context context = getActivity();
		// The database and cursor stay open while the list is shown and are closed in
		// onDestroyView, or here when the list is queried again.
		closeDB();
		m_db = new ActionDatabase(context);
		m_cursor = m_db.getActionCursorForList(_action_from);
		m_adapter = new ActionToAdapter(context, m_cursor);
		m_vListView.setAdapter(m_adapter);
	}
	
	@Override
	public void onDestroyView()
	{
		closeDB();
		super.onDestroyView();
	}
	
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
	
	/**
	 * Requeries with the open database. moveToFirst returning false means no rule is left for this
	 * source action.
	 */
	void requery()
	{
		boolean bFinish = false;
		
		Cursor cursor = m_db.getActionCursorForList(m_action_from);
		boolean b = cursor.moveToFirst();
		if (!b)
		{
			bFinish = true;
		}
		
		// The adapter switches to the new cursor before the old one is released, and m_cursor then
		// tracks the new one so closeDB closes it later.
		m_adapter.changeCursor(cursor);
		
		if (m_cursor != null)
		{
			m_cursor.close();
		}
		
		m_cursor = cursor;
		
		// The host is asked to finish only after the cursor swap, so the list never holds a
		// released cursor.
		if (bFinish)
		{
			Action action = (Action)getActivity();
			action.onToListFinish();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle _outState)
	{
        // Saved only when set; a null value leaves the key absent, and restoring it yields null.
        if (m_action_from != null)
        {
        	_outState.putString(m_keyActionFrom, m_action_from);
        }
        
		super.onSaveInstanceState(_outState);
	}
}
