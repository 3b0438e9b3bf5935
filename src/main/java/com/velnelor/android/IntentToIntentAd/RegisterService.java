/*
 * Runs as a foreground service. A receiver listens for every "from" action stored in
 * ActionDatabase and passes each matching broadcast on to ActionService, wrapped in EXTRA_INTENT.
 * A second receiver listens for a local update broadcast, which sendUpdate fires after the
 * database changes. It then re-registers the action receiver so its filter matches the current
 * rows. Both receivers are set up in onCreate and removed in onDestroy, and the ongoing
 * notification opens Main.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;
import VelneLor.android.AbsForegroundService;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

public class RegisterService extends AbsForegroundService
{
	final static String m_actionUpdate = "VelneLor.IntentToIntentAd.intent.action.UPDATE";

	BroadcastReceiver m_receiverUpdate = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intentData)
		{
			// Posts the rebuild to the handler instead of doing it inside onReceive, so the
			// receivers change only after this callback returns.
			m_handler.post(m_runnableUpdate);
		}
	};

	BroadcastReceiver m_receiverAction = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intentData)
		{
			Intent intent = new Intent();

			// Explicit intent to ActionService with the bridge action; the original broadcast
			// rides along as an extra.
			intent.setClass(RegisterService.this, ActionService.class);
			intent.setAction(ActionService.m_actionBridge);

			// Pass on the received intent
			intent.putExtra(Intent.EXTRA_INTENT, intentData);

			startService(intent);
		}
	};

	Handler m_handler = new Handler();

	Runnable m_runnableUpdate = new Runnable()
	{
		@Override
		public void run()
		{
			// The receiver is removed first and then registered with a filter rebuilt from the
			// database, so actions deleted from the database stop matching.
			unregisterReceiver();
			registerReceiver();
		}
	};

	public RegisterService()
	{}

	// m_receiverAction

	void unregisterReceiver()
	{
		// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so each call must follow a registerReceiver.
		unregisterReceiver(m_receiverAction);
	}

	// registerReceiver

	void registerReceiver()
	{
		ActionDatabase db = new ActionDatabase(this);

		IntentFilter filterIntent = new IntentFilter();

		// With an empty list the filter has no actions and the receiver matches nothing until the
		// next update.
		List<String> listActionFrom = db.getListActionFrom();

		for (String action : listActionFrom)
			filterIntent.addAction(action);

		registerReceiver(m_receiverAction, filterIntent);

		db.close();
	}

	// Override

	@Override
	public void onCreate()
	{
		super.onCreate();

		Notification notification = getNotification(R.drawable.notification);

		// The service goes to the foreground before any receiver is registered.
		startForeground(notification);

		// Receiver update

		LocalBroadcastManager	manager = LocalBroadcastManager.getInstance(this);

		IntentFilter filterIntent = new IntentFilter();

		// A local broadcast, delivered only inside this app's process.
		filterIntent.addAction(m_actionUpdate);

		manager.registerReceiver(m_receiverUpdate, filterIntent);

		// Receiver actions

		registerReceiver();
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver();

		LocalBroadcastManager	manager = LocalBroadcastManager.getInstance(this);	
		manager.unregisterReceiver(m_receiverUpdate);
		
		stopForeground();

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intentData)
	{
		return null;
	}

	@Override
	protected Notification getNotification(int idIcon)
	{
		Notification notification = new Notification();

		notification.icon = idIcon;
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		Intent intent = new Intent();
		intent.setClass(this, Main.class);

		// Request code 0 with no flags; tapping the notification opens Main.
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent, 0);

		String strTitle = getString(R.string.app_name);
		String strText = getString(R.string.app_name);

		notification.setLatestEventInfo(this, strTitle, strText, pending);

		return notification;
	}

	// sendUpdate

	static void sendUpdate(Context context)
	{
		LocalBroadcastManager	manager = LocalBroadcastManager.getInstance(context);	

		Intent	intent = new Intent();
		intent.setAction(m_actionUpdate);

		manager.sendBroadcast(intent);
	}
}
