/*
 * Binds cursor rows to list items. newView inflates the layout the subclass names, and bindView
 * fills the subclass's text view from the row's "message" column. getMessage reads that same
 * column from the row at a given position, so every cursor handed to the adapter is expected to
 * carry a column of that name.
 */
package VelneLor.android;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Shows the "message" column of each row in the subclass's layout and text view.
 */
public abstract class AbsPickAdapter extends CursorAdapter
{
	static final String m_keyMessage = "message";

	LayoutInflater m_inflater;

	public AbsPickAdapter(Context context, Cursor c)
	{
		super(context, c);

		m_inflater = LayoutInflater.from(context);
	}

	protected abstract int getIdLayout();

	protected abstract int getIdMessageView();

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// attachToRoot is false, so the list adds the view itself; the parent is passed only so
		// the layout parameters resolve.
		return m_inflater.inflate(getIdLayout(), parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		TextView vMessage = (TextView)view.findViewById(getIdMessageView());
		vMessage.setText(cursor.getString(cursor.getColumnIndex(m_keyMessage)));
	}

	public String getMessage(int position)
	{
		// On a CursorAdapter, getItem moves the cursor to the position and returns it, so the read
		// below gets that row.
		Cursor cursor = (Cursor)getItem(position);

		return cursor.getString(cursor.getColumnIndex(m_keyMessage));
	}
}
