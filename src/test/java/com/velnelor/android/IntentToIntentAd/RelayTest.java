/*
 * Tests the relay path. RegisterService runs in the foreground, listens for the stored source
 * actions and forwards each one to ActionService as a bridge intent that wraps the original.
 * ActionService sends every target rule of that source. ActionReceiver turns the boot manager's
 * broadcast into an action intent for ActionService, which also starts RegisterService when the
 * stored flag is on.
 */
package com.velnelor.android.IntentToIntentAd;

import static com.velnelor.android.IntentToIntentAd.RuleListTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import VelneLor.IntentToIntentAd.R;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RelayTest
{
	/**
	 * Action of the broadcast the separate boot manager app sends; the boot test checks that the
	 * manifest routes it to ActionReceiver.
	 */
	static final String m_bootManager = "VelneLor.BootCompletedManager.intent.action.BOOT_COMPLETED";

	Application m_app = RuntimeEnvironment.getApplication();

	/** Broadcasts the action and returns the service that the broadcast started, or null. */
	Intent broadcast(String action)
	{
		// Draining the main looper delivers the broadcast to registered receivers before the
		// started service is read.
		m_app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(m_app).getNextStartedService();
	}

	@Test
	public void registerServiceListensForStoredSourcesAndReloads()
	{
		store(1, "a.FROM", "a.TO", "n", "v");
		ServiceController<RegisterService> controller = Robolectric.buildService(RegisterService.class).create();
		RegisterService service = controller.get();

		// Creation alone puts the service in the foreground; the checks cover the notification's
		// icon, its title, the ongoing flag and the pending intent back to Main.
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.drawable.notification, notification.icon);
		assertEquals(m_app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		Intent bridge = broadcast("a.FROM");
		assertEquals(ActionService.class.getName(), bridge.getComponent().getClassName());
		assertEquals(ActionService.m_actionBridge, bridge.getAction());
		assertEquals("a.FROM", ((Intent)bridge.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// b.FROM has no stored rule yet, so the service does not listen for it and nothing starts.
		assertNull(broadcast("b.FROM"));

		store(2, "b.FROM", "b.TO", "n", "v");
		// sendUpdate makes the running service reload its sources; the looper is drained so the
		// reload happens before b.FROM is broadcast.
		RegisterService.sendUpdate(m_app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("b.FROM", ((Intent)broadcast("b.FROM").getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// Destroying the service leaves the foreground and stops the listening, so a.FROM no
		// longer starts anything.
		controller.destroy();
		assertTrue(shadowOf(service).isForegroundStopped());
		assertNull(broadcast("a.FROM"));
	}

	/**
	 * Calls onHandleIntent directly on the test thread and returns only the broadcasts it added,
	 * by slicing the shadow's list past the count taken before.
	 */
	List<Intent> handle(String action, Intent wrapped)
	{
		Intent intent = new Intent(m_app, ActionService.class).setAction(action).putExtra(Intent.EXTRA_INTENT, wrapped);
		int before = shadowOf(m_app).getBroadcastIntents().size();
		Robolectric.buildIntentService(ActionService.class).create().get().onHandleIntent(intent);
		List<Intent> all = shadowOf(m_app).getBroadcastIntents();
		return all.subList(before, all.size());
	}

	@Test
	public void bridgeSendsEveryRuleOfTheSourceWithItsExtra()
	{
		store(1, "a.FROM", "a.TO1", "n1", "v1");
		store(2, "a.FROM", "a.TO2", "n2", "v2");

		List<Intent> sent = handle(ActionService.m_actionBridge, new Intent("a.FROM"));
		// Two rules for a.FROM yield two broadcasts, TO1 then TO2, each carrying its own extra
		// name and value.
		assertEquals(2, sent.size());
		assertEquals("a.TO1", sent.get(0).getAction());
		assertEquals("v1", sent.get(0).getStringExtra("n1"));
		assertEquals("a.TO2", sent.get(1).getAction());
		assertEquals("v2", sent.get(1).getStringExtra("n2"));

		// A source with no stored rule sends nothing.
		assertTrue(handle(ActionService.m_actionBridge, new Intent("b.FROM")).isEmpty());
	}

	@Test
	public void bootStartsTheRelayOnlyWhenEnabledAndRelaysBootRules()
	{
		store(1, Intent.ACTION_BOOT_COMPLETED, "boot.TO", "n", "v");
		Intent bootIntent = new Intent(m_bootManager);
		// Checks that the manifest routes the boot manager's broadcast to ActionReceiver.
		List<android.content.pm.ResolveInfo> receivers = m_app.getPackageManager().queryBroadcastReceivers(bootIntent, 0);
		assertEquals(ActionReceiver.class.getName(), receivers.get(0).activityInfo.name);

		// Calling onReceive directly yields an ActionService start with the action intent; the
		// intent it wraps is then handled below.
		new ActionReceiver().onReceive(m_app, bootIntent);
		Intent action = shadowOf(m_app).getNextStartedService();
		assertEquals(ActionService.class.getName(), action.getComponent().getClassName());
		assertEquals(ActionService.m_actionAction, action.getAction());

		List<Intent> sent = handle(action.getAction(), (Intent)action.getParcelableExtra(Intent.EXTRA_INTENT));
		// With the flag off, handling relays the boot rule but starts no RegisterService.
		assertNull(shadowOf(m_app).getNextStartedService());
		assertEquals("boot.TO", sent.get(sent.size() - 1).getAction());

		// With the flag on, the same handling also starts RegisterService and still relays the
		// boot rule.
		Settings.setEnable(m_app, true);
		sent = handle(action.getAction(), (Intent)action.getParcelableExtra(Intent.EXTRA_INTENT));
		assertEquals(RegisterService.class.getName(), shadowOf(m_app).getNextStartedService().getComponent().getClassName());
		assertEquals("boot.TO", sent.get(sent.size() - 1).getAction());
	}
}
