/*
 * Parcelable pair holding a rule as first opened and as edited. writeToParcel writes the old info
 * then the new, and the private constructor reads them in that same order. Both fields must be set
 * before writing.
 */
package com.velnelor.android.IntentToIntentAd;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeActionData implements Parcelable
{
	ActionData.Info m_infoOld;
	ActionData.Info m_infoNew;
	
	public ChangeActionData()
	{
	}
	
	private ChangeActionData(Parcel _in)
	{
		// The read order must match the write order in writeToParcel.
		m_infoOld = ActionData.Info.CREATOR.createFromParcel(_in);
		m_infoNew = ActionData.Info.CREATOR.createFromParcel(_in);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel _out, int _flags)
	{
		m_infoOld.writeToParcel(_out, _flags);
		m_infoNew.writeToParcel(_out, _flags);
	}
	
	public static final Parcelable.Creator<ChangeActionData> CREATOR = new Parcelable.Creator<ChangeActionData>()
	{
		@Override
		public ChangeActionData createFromParcel(Parcel _in)
		{
			return new ChangeActionData(_in);
		}
		
		@Override
		public ChangeActionData[] newArray(int _size)
		{
			return new ChangeActionData[_size];
		}
	};
}
