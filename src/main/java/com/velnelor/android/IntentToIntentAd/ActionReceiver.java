/*
 * Hands every broadcast it receives to ActionService, starting it with a fixed action and the
 * original intent in EXTRA_INTENT.
 */
package com.velnelor.android.IntentToIntentAd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context,Intent intent)
	{
		Intent service = new Intent(context,ActionService.class);
		service.setAction(ActionService.m_actionAction);
		service.putExtra(Intent.EXTRA_INTENT,intent);
		context.startService(service);
	}
}
