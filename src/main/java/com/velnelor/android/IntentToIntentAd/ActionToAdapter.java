/*
 * Lists the rules stored for one source action. The constructor resolves every column index once,
 * so bindView and getActionData reuse the stored indexes. Any cursor later given through
 * changeCursor must therefore have the same columns. newView inflates a row and caches its two
 * TextViews in a ViewHolder tag, and bindView fills them with action_to and extra_value.
 * getActionData copies all nine columns at one position into a new ActionData for the list
 * fragment's click handlers.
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

public class ActionToAdapter extends CursorAdapter
{
	/**
	 * Obtained from the constructor's context and reused for every inflated row.
	 */
	LayoutInflater m_inflater;
	
	/**
	 * Column positions from getColumnIndex, which returns -1 for a column the cursor lacks.
	 */
	int m_index_time;
	int m_index_action_from;
	int m_index_method;
	int m_index_start_activity_type;
	int m_index_action_to;
	int m_index_package;
	int m_index_class;
	int m_index_extra_name;
	int m_index_extra_value;
	
	public ActionToAdapter(Context _context, Cursor _cursor)
	{
		super(_context, _cursor);
		
        m_inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        m_index_time = _cursor.getColumnIndex("time");
        m_index_action_from = _cursor.getColumnIndex("action_from");
        m_index_method = _cursor.getColumnIndex("method");
        m_index_start_activity_type = _cursor.getColumnIndex("start_activity_type");
        m_index_action_to = _cursor.getColumnIndex("action_to");
        m_index_package = _cursor.getColumnIndex("package");
        m_index_class = _cursor.getColumnIndex("class");
        m_index_extra_name = _cursor.getColumnIndex("extra_name");
        m_index_extra_value = _cursor.getColumnIndex("extra_value");
	}
	
    @Override
    public void bindView(View _vListItem, Context _context, Cursor _cursor)
    {
    	// The holder was attached in newView, so every view reaching here must have come from
    	// newView.
    	ViewHolder holder = (ViewHolder)_vListItem.getTag();
    	
    	String text = _cursor.getString(m_index_action_to);
    	holder.m_vMessage.setText(text);

    	text = _cursor.getString(m_index_extra_value);
    	holder.m_vExtraValue.setText(text);
    }
    
    @Override
    public View newView(Context _context, Cursor _cursor, ViewGroup _vParent)
    {
    	// Inflated without a parent, so the list view supplies the row's layout params when it
    	// adds the row.
    	View vListItem = m_inflater.inflate(R.layout.action_to_list_item, null);
    	ViewHolder holder = new ViewHolder();
    	
    	// The message view id comes from the shared VelneLor.android R class, not the app's own R.
    	holder.m_vMessage = (TextView)vListItem.findViewById(VelneLor.android.R.id.TextViewMessage);
    	holder.m_vExtraValue = (TextView)vListItem.findViewById(R.id.TextViewExtraValue);
    	vListItem.setTag(holder);
    	
    	return vListItem;
    }
    
	public ActionData getActionData(int _position)
	{
		// CursorAdapter.getItem moves the shared cursor to this position and returns it, so the
		// reads below take that row.
		Cursor cursor = (Cursor)getItem(_position);
		
		ActionData actionData = new ActionData();
		actionData.m_info = new ActionData.Info();
		
		// The time column is read as a long; the delete path later passes it to deleteAction to
		// choose the row.
		actionData.m_info.m_time = cursor.getLong(m_index_time);
		actionData.m_info.m_action_from = cursor.getString(m_index_action_from);
		actionData.m_info.m_method = cursor.getString(m_index_method);
		actionData.m_info.m_start_activity_type = cursor.getString(m_index_start_activity_type);
		actionData.m_info.m_action_to = cursor.getString(m_index_action_to);
		actionData.m_info.m_package = cursor.getString(m_index_package);
		actionData.m_info.m_class = cursor.getString(m_index_class);
		actionData.m_info.m_extra_name = cursor.getString(m_index_extra_name);
		actionData.m_info.m_extra_value = cursor.getString(m_index_extra_value);
		
		return actionData;
	}
    
    /**
     * Per-row cache of child views, so binding skips findViewById.
     */
    static class ViewHolder
    {
    	TextView m_vMessage;
    	TextView m_vExtraValue;
    }
}
