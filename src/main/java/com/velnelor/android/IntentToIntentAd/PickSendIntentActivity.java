/*
 * Lists the send actions stored in ActionDatabase and returns the tapped one as the action of a
 * result intent. The database and its cursor stay open while the adapter reads them and are closed
 * when the activity is destroyed.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.android.AbsPickAdapter;
import VelneLor.android.AbsPickAndAdActivity;
import VelneLor.android.R;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

public class PickSendIntentActivity extends AbsPickAndAdActivity
{
	PickXAdapter m_adapter;
	
	ActionDatabase m_db = null;
	
	Cursor m_cursor = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The cursor and adapter exist before super.onCreate, so getAdapter never returns null
		// during base-class setup.
		m_db = new ActionDatabase(this);
		m_cursor = m_db.getSendActions();
		
		m_adapter = new PickXAdapter(this, m_cursor);
		
		super.onCreate(savedInstanceState);
	}

	void closeDB()
	{
		// Each field is nulled after closing, which makes repeated calls harmless.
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
	protected void onDestroy()
	{
		closeDB();		
		super.onDestroy();
	}
	
	@Override
	protected AbsPickAdapter getAdapter()
	{
		return m_adapter;
	}

	@Override
	protected int getIdLayout()
	{
		return R.layout.pick_x_and_ad_activity;
	}

	@Override
	protected int getIdListView()
	{
		return R.id.ListViewList;
	}

	@Override
	protected void onListItemClick(int position)
	{
		Intent 	intent = new Intent();
		// The row's message text is the action name handed back to the caller.
		String 	action = m_adapter.getMessage(position);
  		
  		intent.setAction(action);
  		
  		setResult(RESULT_OK, intent);
		finish();
	}
}
