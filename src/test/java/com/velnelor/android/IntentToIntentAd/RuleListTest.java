/*
 * Drives the two list screens of stored rules through Robolectric. Each test seeds the database
 * with store, builds a screen, then clicks, long-presses and feeds back activity results. It
 * checks the row count, the activities started and the broadcasts sent. A click opens the next
 * screen, a long press broadcasts an intent for that row, the Add button opens the add form, and a
 * RESULT_OK result makes the screen reload from the database.
 */
package com.velnelor.android.IntentToIntentAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import VelneLor.IntentToIntentAd.R;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuleListTest
{
	/**
	 * Writes one rule straight through ActionDatabase and closes it, so any screen built
	 * afterwards reads it back. The method, start type, package and class are set to empty
	 * strings, and the returned Info lets a caller keep the rule it stored; StorageTest also seeds
	 * its rules here.
	 */
	static ActionData.Info store(long time, String from, String to, String name, String value)
	{
		ActionData.Info info = new ActionData.Info();
		info.m_time = time;
		info.m_action_from = from;
		info.m_action_to = to;
		info.m_extra_name = name;
		info.m_extra_value = value;
		info.m_method = info.m_start_activity_type = info.m_package = info.m_class = "";
		ActionDatabase db = new ActionDatabase(RuntimeEnvironment.getApplication());
		db.addAction(info);
		db.close();
		return info;
	}

	/**
	 * Returns the newest broadcast the application has sent; with none sent, the index is -1 and
	 * get throws.
	 */
	static Intent lastBroadcast()
	{
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return broadcasts.get(broadcasts.size() - 1);
	}

	/**
	 * Calls the long-click listener directly, with no row view and id 0, so only the position
	 * matters.
	 */
	static void longPress(ListView vList, int position)
	{
		vList.getOnItemLongClickListener().onItemLongClick(vList, null, position, 0);
	}

	@Test
	public void sourceListShowsEachSourceOnceAndLeadsOn()
	{
		store(1, "a.FROM", "a.TO1", "n", "v1");
		store(2, "a.FROM", "a.TO2", "n", "v2");
		store(3, "b.FROM", "b.TO", "n", "v3");
		ActionFromListActivity activity = Robolectric.setupActivity(ActionFromListActivity.class);
		ListView vList = (ListView)activity.findViewById(R.id.ListViewAction);
		// Three rules but two distinct sources, a.FROM twice and b.FROM once, give two rows, with
		// a.FROM at position 0 and b.FROM at 1.
		assertEquals(2, vList.getAdapter().getCount());

		vList.performItemClick(null, 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActionToListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("b.FROM", started.getStringExtra("action_from"));

		// A long press on a source row broadcasts that source action itself.
		longPress(vList, 0);
		assertEquals("a.FROM", lastBroadcast().getAction());

		activity.findViewById(R.id.ButtonAdd).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddActionActivity.class.getName(), add.getComponent().getClassName());

		// The new rule is written before the result arrives, so the reload sees three sources, and
		// the screen then sets RESULT_OK for its own caller.
		store(4, "c.FROM", "c.TO", "n", "v4");
		shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals(3, vList.getAdapter().getCount());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void rulesOfOneSourceAreListedSentEditedAndCloseWhenGone()
	{
		store(1, "a.FROM", "a.TO1", "n1", "v1");
		store(2, "a.FROM", "a.TO2", "n2", "v2");
		store(3, "b.FROM", "b.TO", "n", "v3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionToListActivity.class);
		intent.putExtra("action_from", "a.FROM");
		ActionToListActivity activity = Robolectric.buildActivity(ActionToListActivity.class, intent).setup().get();
		ListView vList = (ListView)activity.findViewById(R.id.ListViewAction);
		// Only the two a.FROM rules are listed, b.FROM's rule is left out, and the header shows
		// the source.
		assertEquals(2, vList.getAdapter().getCount());
		assertEquals("a.FROM", ((TextView)activity.findViewById(R.id.TextViewActionFrom)).getText().toString());

		vList.performItemClick(null, 1, 0);
		Intent change = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChangeActionActivity.class.getName(), change.getComponent().getClassName());
		// Row 0 holds the rule stored at time 1 and row 1 the one at time 2, which the change form
		// receives as a parcelled ActionData.
		ActionData data = change.getParcelableExtra("data");
		assertEquals(2, data.m_info.m_time);
		assertEquals("a.TO2", data.m_info.m_action_to);

		// A long press on a rule row sends its target action, with the stored extra name and value
		// as a string extra.
		longPress(vList, 0);
		Intent sent = lastBroadcast();
		assertEquals("a.TO1", sent.getAction());
		assertEquals("v1", sent.getStringExtra("n1"));

		activity.findViewById(R.id.ButtonAdd).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddActionActivity.class.getName(), add.getComponent().getClassName());
		// The add form is handed an ActionData already filled with this screen's source.
		assertEquals("a.FROM", ((ActionData)add.getParcelableExtra("data")).m_info.m_action_from);

		ActionDatabase db = new ActionDatabase(activity);
		// Deleting one rule before the result arrives leaves one row after the reload, and the
		// screen stays open.
		db.deleteAction(1);
		shadowOf(activity).receiveResult(change, Activity.RESULT_OK, null);
		assertEquals(1, vList.getAdapter().getCount());
		assertTrue(!activity.isFinishing());

		// Once no rule of this source remains, the same result finishes the screen and passes
		// RESULT_OK on to its caller.
		db.deleteAction(2);
		db.close();
		shadowOf(activity).receiveResult(change, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
