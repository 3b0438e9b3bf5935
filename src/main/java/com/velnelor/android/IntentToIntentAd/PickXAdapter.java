/*
 * Points the shared pick-list adapter at this app's list row layout and at the TextView in it that
 * shows each row's message.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.android.AbsPickAdapter;
import VelneLor.android.R;

import android.content.Context;
import android.database.Cursor;

public class PickXAdapter extends AbsPickAdapter
{
  	public PickXAdapter(Context context, Cursor c)
 	{
		  super(context, c);
	}

	@Override
	protected int getIdLayout()
	{
		return R.layout.pick_x_and_ad_list_item;
	}
	
	@Override
	protected int getIdMessageView()
	{
		return R.id.TextViewMessage;
	}
}
