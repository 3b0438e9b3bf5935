/*
 * Rebroadcasts stored rules when a wrapped intent arrives. onHandleIntent runs on the
 * IntentService worker thread, takes the inner intent from EXTRA_INTENT and dispatches on the
 * outer action. The bridge path looks up the rows stored for the inner intent's action and sends
 * one broadcast per row. The action path handles a custom boot-completed action: it starts
 * RegisterService when Settings report the feature enabled, then bridges a synthetic
 * ACTION_BOOT_COMPLETED. sendIntent is static so the list fragment can send a single rule by hand.
 */
package com.velnelor.android.IntentToIntentAd;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class ActionService extends IntentService
{
	/**
	 * Outer actions this service accepts; the intent to act on travels inside as the EXTRA_INTENT
	 * parcelable.
	 */
	final static String m_actionBridge	= "VelneLor.IntentToIntentProAd.intent.action.BRIDGE";
	final static String m_actionAction	= "VelneLor.IntentToIntentProAd.intent.action.ACTION";
	
	public ActionService()
	{
		// Name IntentService gives its worker thread.
		super("IntentToIntentAd");
	}
	
	@Override
	protected void onHandleIntent(Intent _receiveIntent)
	{
    	// A null intent is ignored.
    	if (_receiveIntent != null)
    	{
        	String action = _receiveIntent.getAction();
        	Intent intent = _receiveIntent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT);
        	
        	if (action.equals(m_actionBridge))
        	{
        		bridge(intent);
        	}
        	else
        	if (action.equals(m_actionAction))
        	{
        		action(intent);
        	}
        	else
        	{
        		// Any outer action other than the two constants ends the handler with an
        		// AssertionError.
        		throw new AssertionError();
        	}
    	}
	}
	
	// INTERNAL METHODS (called from handlers)
	
	void action(Intent _sourceIntent)
	{
		String sourceAction = _sourceIntent.getAction();
		
		if (sourceAction.equals("VelneLor.BootCompletedManager.intent.action.BOOT_COMPLETED"))
		{
			boot();
		}
		else
		{
			// Only the one boot action is handled; any other inner action raises AssertionError.
			throw new AssertionError();
		}
	}
	
	/**
	 * Each matching row becomes one broadcast. With no rows, moveToFirst returns false, the loop
	 * never runs and nothing is sent.
	 */
	void bridge(Intent _sourceIntent)
	{
		String action = _sourceIntent.getAction();
		ActionDatabase db = new ActionDatabase(this);
		Cursor cursor = db.getActionCursorForBridge(action);
		
    	int index_action_to = cursor.getColumnIndex("action_to");
    	int index_extra_name = cursor.getColumnIndex("extra_name");
    	int index_extra_value = cursor.getColumnIndex("extra_value");
    	
    	for (boolean bLoop=cursor.moveToFirst(); bLoop; bLoop=cursor.moveToNext())
    	{
    		ActionData.Info info = new ActionData.Info();
    		
    		info.m_action_to = cursor.getString(index_action_to);
    		info.m_extra_name = cursor.getString(index_extra_name);
    		info.m_extra_value = cursor.getString(index_extra_value);
    		
    		sendIntent(this, info);
    	}
    	// The cursor is closed before the database that produced it.
    	cursor.close();
    	db.close();
	}
	
	void boot()
	{
		// Registration depends on the setting, but the boot event is bridged either way.
		boolean bEnable = Settings.getEnable(this);
		if (bEnable)
		{
			Intent registerIntent = new Intent();
			registerIntent.setClass(this, RegisterService.class);
			startService(registerIntent);
		}
		
		// Rules stored under the standard boot action string fire through the same bridge path as
		// any other source action.
		Intent bootIntent = new Intent();
		bootIntent.setAction(Intent.ACTION_BOOT_COMPLETED);
		bridge(bootIntent);
	}
	
	// STATIC METHODS
	
	static void sendIntent(Context _context, ActionData.Info _actionInfo)
	{
		// The broadcast action is action_to, with one string extra named extra_name holding
		// extra_value.
		Intent intent = new Intent();
		intent.setAction(_actionInfo.m_action_to);
		intent.putExtra(_actionInfo.m_extra_name, _actionInfo.m_extra_value);
		
		try
		{
			_context.sendBroadcast(intent);
		}
		catch (SecurityException exception)
		{
			// abort broadcast since it does not have the proper permission.
		}
	}
}
