/*
 * Binds the distinct action_from cursor to list rows, each row showing one action string in its
 * TextView. A ViewHolder stored in the row tag saves repeated findViewById calls in bindView, and
 * getActionFrom reads the string back by position.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class ActionFromAdapter extends CursorAdapter
{
	int m_index_action_from;

	static class ViewHolder
	{
		TextView m_vMessage;
	}

	LayoutInflater m_inflater;

	public ActionFromAdapter(Context context,Cursor c)
	{
		super(context,c);
		m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The column index is resolved once from the first cursor; any cursor passed later to
		// changeCursor must keep action_from at the same index.
		m_index_action_from = c.getColumnIndex(ActionDatabase.m_keyActionFrom);
	}

	@Override
	public void bindView(View view,Context context,Cursor cursor)
	{
		final ViewHolder holder = (ViewHolder)view.getTag();
		String text = cursor.getString(m_index_action_from);
		holder.m_vMessage.setText(text);
	}

	@Override
	public View newView(Context context,Cursor cursor,ViewGroup parent)
	{
		View v = m_inflater.inflate(R.layout.action_from_list_item,null);
		ViewHolder holder = new ViewHolder();
		holder.m_vMessage = (TextView)v.findViewById(VelneLor.android.R.id.TextViewMessage);
		v.setTag(holder);
		return v;
	}

	/**
	 * For a CursorAdapter, getItem returns the cursor moved to that position.
	 */
	public String getActionFrom(int position)
	{
		Cursor c = (Cursor)getItem(position);
		String action_from = c.getString(m_index_action_from);
		return action_from;
	}
}
