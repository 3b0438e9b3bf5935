/*
 * Tests the add and change forms. Each form activity is started with an ActionData under the
 * "data" extra, and its text fields are filled by id. Results are checked in three places: toasts
 * for refused input, rows read back through a fresh ActionDatabase, and the activity's result code
 * and intent. UpdateCounter counts the local update broadcasts a successful save sends. The pick
 * buttons are exercised by feeding results back through the shadow as if from the chooser.
 */
package com.velnelor.android.IntentToIntentAd;

import static com.velnelor.android.IntentToIntentAd.RuleListTest.lastBroadcast;
import static com.velnelor.android.IntentToIntentAd.RuleListTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import VelneLor.IntentToIntentAd.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RuleFormTest
{
	/**
	 * Sets the text of the EditText with the given id anywhere in the activity's view tree.
	 */
	static void fill(Activity activity, int id, String text)
	{
		((EditText)activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id)
	{
		return ((EditText)activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns how many rows getActionCursorForList gives for the source, closing the cursor and
	 * its own helper before returning.
	 */
	static int count(String action_from)
	{
		ActionDatabase db = new ActionDatabase(RuntimeEnvironment.getApplication());
		Cursor cursor = db.getActionCursorForList(action_from);
		int n = cursor.getCount();
		cursor.close();
		db.close();
		return n;
	}

	/** Counts the UPDATE local broadcasts that reach the service's receiver. */
	static class UpdateCounter extends BroadcastReceiver
	{
		int m_count;

		UpdateCounter()
		{
			// Registers on construction with the application's LocalBroadcastManager for
			// RegisterService's update action, so it counts only broadcasts sent after it exists.
			LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(this, new IntentFilter(RegisterService.m_actionUpdate));
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			m_count++;
		}

		int count()
		{
			// LocalBroadcastManager delivers through the main looper, so the looper is drained
			// before the count is read.
			shadowOf(Looper.getMainLooper()).idle();
			return m_count;
		}
	}

	/**
	 * Starts the activity with data under the "data" extra; data may be null, which the pick test
	 * uses to get an empty add form.
	 */
	static <T extends Activity> T start(Class<T> cls, ActionData data)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("data", data);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Wraps an Info in a new ActionData so it can go into the extra.
	 */
	static ActionData data(ActionData.Info info)
	{
		ActionData data = new ActionData();
		data.m_info = info;
		return data;
	}

	@Test
	public void addRefusesEmptyOrSameActionsAndStoresAGoodRule()
	{
		UpdateCounter updates = new UpdateCounter();
		ActionData.Info prefilled = new ActionData.Info();
		prefilled.m_action_from = "a.FROM";
		// A prefilled source fills the source field, and the add form hides the send button.
		AddActionActivity activity = start(AddActionActivity.class, data(prefilled));
		assertEquals("a.FROM", text(activity, R.id.EditTextActionFrom));
		assertEquals(View.GONE, activity.findViewById(R.id.ButtonSend).getVisibility());

		// An empty source is refused with its own toast.
		fill(activity, R.id.EditTextActionFrom, "");
		activity.findViewById(R.id.ButtonAdd).performClick();
		assertEquals(activity.getString(R.string.message_empty_action_from), ShadowToast.getTextOfLatestToast());

		fill(activity, R.id.EditTextActionFrom, "a.FROM");
		// A source and a target both equal to a.FROM are refused with the same-action toast; no
		// row is stored and the form stays open.
		fill(activity, R.id.EditTextActionTo, "a.FROM");
		activity.findViewById(R.id.ButtonAdd).performClick();
		assertEquals(activity.getString(R.string.message_same_action), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("a.FROM"));
		assertFalse(activity.isFinishing());

		fill(activity, R.id.EditTextActionTo, "a.TO");
		fill(activity, R.id.EditTextExtraName, "n");
		fill(activity, R.id.EditTextExtraValue, "v");
		// The clock is read before the click, so a time stamped during the add must be at least
		// this value.
		long before = System.currentTimeMillis();
		activity.findViewById(R.id.ButtonAdd).performClick();

		ActionDatabase db = new ActionDatabase(activity);
		Cursor cursor = db.getActionCursorForBridge("a.FROM");
		assertTrue(cursor.moveToFirst());
		assertEquals("a.TO", cursor.getString(cursor.getColumnIndex("action_to")));
		assertEquals("v", cursor.getString(cursor.getColumnIndex("extra_value")));
		assertTrue(cursor.getLong(cursor.getColumnIndex("time")) >= before);
		cursor.close();
		db.close();
		// A stored rule finishes the form with RESULT_OK and exactly one update broadcast; the two
		// refused clicks sent none.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, updates.count());
	}

	@Test
	public void changeRewritesTheRowAndRefusesTheSameAction()
	{
		UpdateCounter updates = new UpdateCounter();
		// store writes a row with time 7 and returns its Info, which the change form is opened
		// with.
		ActionData.Info info = store(7, "a.FROM", "a.TO", "n", "v");
		ChangeActionActivity activity = start(ChangeActionActivity.class, data(info));
		assertEquals("a.TO", text(activity, R.id.EditTextActionTo));

		fill(activity, R.id.EditTextActionTo, "a.FROM");
		activity.findViewById(R.id.ButtonChange).performClick();
		assertEquals(activity.getString(R.string.message_same_action), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		fill(activity, R.id.EditTextActionTo, "a.NEW");
		fill(activity, R.id.EditTextExtraValue, "w");
		// The change keeps the row count at one and the time at 7, rewriting the target and the
		// extra value in place.
		activity.findViewById(R.id.ButtonChange).performClick();

		ActionDatabase db = new ActionDatabase(activity);
		Cursor cursor = db.getActionCursorForList("a.FROM");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(7, cursor.getLong(cursor.getColumnIndex("time")));
		assertEquals("a.NEW", cursor.getString(cursor.getColumnIndex("action_to")));
		assertEquals("w", cursor.getString(cursor.getColumnIndex("extra_value")));
		cursor.close();
		db.close();
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result intent's "action" extra tells the caller which edit happened: change here,
		// delete in the next test.
		assertEquals("change", result.getStringExtra("action"));
		assertEquals(1, updates.count());
	}

	@Test
	public void sendSendsTheStoredRuleAndDeleteRemovesIt()
	{
		ActionData.Info info = store(8, "a.FROM", "a.TO", "n", "v");
		ChangeActionActivity activity = start(ChangeActionActivity.class, data(info));
		View vSend = activity.findViewById(R.id.ButtonSend);
		assertEquals(View.VISIBLE, vSend.getVisibility());

		// Send uses the stored rule, not the edited field: the broadcast still goes to a.TO with
		// extra n set to v.
		fill(activity, R.id.EditTextActionTo, "a.EDITED");
		vSend.performClick();
		assertEquals("a.TO", lastBroadcast().getAction());
		assertEquals("v", lastBroadcast().getStringExtra("n"));

		activity.findViewById(R.id.ButtonDelete).performClick();
		assertEquals(0, count("a.FROM"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("delete", shadowOf(activity).getResultIntent().getStringExtra("action"));
	}

	@Test
	public void pickButtonsOpenChoosersAndFillTheForm()
	{
		// No data extra, so the add form starts empty.
		AddActionActivity activity = start(AddActionActivity.class, null);

		activity.findViewById(R.id.ButtonActionFrom).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Each pick button wraps a pick intent of type intent/broadcast in a chooser; the result
		// is then delivered as if it came from that chooser.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("VelneLor.intent.action.PICK_SEND_INTENT", pick.getAction());
		assertEquals("intent/broadcast", pick.getType());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent("picked.FROM"));
		assertEquals("picked.FROM", text(activity, R.id.EditTextActionFrom));

		activity.findViewById(R.id.ButtonActionTo).performClick();
		chooser = shadowOf(activity).getNextStartedActivity();
		pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("VelneLor.intent.action.PICK_RECEIVE_INTENT", pick.getAction());
		// The receive-side pick returns the target action plus extraName and extraValue extras,
		// which fill three fields.
		Intent result = new Intent("picked.TO").putExtra("extraName", "n").putExtra("extraValue", "v");
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
		assertEquals("picked.TO", text(activity, R.id.EditTextActionTo));
		assertEquals("n", text(activity, R.id.EditTextExtraName));
		assertEquals("v", text(activity, R.id.EditTextExtraValue));

		activity.findViewById(R.id.ButtonActionTo).performClick();
		// A cancelled pick leaves the field unchanged.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("picked.TO", text(activity, R.id.EditTextActionTo));
	}
}
