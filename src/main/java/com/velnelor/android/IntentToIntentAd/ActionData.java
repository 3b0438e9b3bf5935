/*
 * Wraps one action-table row in a Parcelable so it can travel in intent extras. ActionData writes
 * nothing of its own, only its nested Info. Info writes the time as a long, then its eight string
 * columns. The read order in Info's parcel constructor must match the write order in its
 * writeToParcel exactly, or every later field is shifted.
 */
package com.velnelor.android.IntentToIntentAd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored rule, passed between the screens as a parcel.
 */
public class ActionData implements Parcelable
{
	ActionData.Info m_info;

	public ActionData()
	{
	}

	private ActionData(Parcel _in)
	{
		// Info is read inline, not as a nested parcelable with a marker, matching writeToParcel
		// below, which writes its fields straight into the same parcel.
		m_info = Info.CREATOR.createFromParcel(_in);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel _out, int _flags)
	{
		// Requires m_info to be set; the no-argument constructor leaves it null.
		m_info.writeToParcel(_out, _flags);
	}

	public static final Parcelable.Creator<ActionData> CREATOR = new Parcelable.Creator<ActionData>()
	{
		@Override
		public ActionData createFromParcel(Parcel _in)
		{
			return new ActionData(_in);
		}

		@Override
		public ActionData[] newArray(int _size)
		{
			return new ActionData[_size];
		}
	};

	/**
	 * The columns of one row of the action table.
	 */
	static class Info implements Parcelable
	{
		long m_time;
		String m_action_from;
		String m_method;
		String m_start_activity_type;
		String m_action_to;
		String m_package;
		String m_class;
		String m_extra_name;
		String m_extra_value;

		public Info()
		{
		}

		private Info(Parcel _in)
		{
			// Same order as writeToParcel: the long time first, then the strings from action_from
			// to extra_value; readString gives back null wherever null was written.
			m_time = _in.readLong();
			m_action_from = _in.readString();
			m_method = _in.readString();
			m_start_activity_type = _in.readString();
			m_action_to = _in.readString();
			m_package = _in.readString();
			m_class = _in.readString();
			m_extra_name = _in.readString();
			m_extra_value = _in.readString();
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel _out, int _flags)
		{
			_out.writeLong(m_time);
			_out.writeString(m_action_from);
			_out.writeString(m_method);
			_out.writeString(m_start_activity_type);
			_out.writeString(m_action_to);
			_out.writeString(m_package);
			_out.writeString(m_class);
			_out.writeString(m_extra_name);
			_out.writeString(m_extra_value);
		}

		public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>()
		{
			@Override
			public Info createFromParcel(Parcel _in)
			{
				return new Info(_in);
			}

			@Override
			public Info[] newArray(int _size)
			{
				return new Info[_size];
			}
		};
	}
}
