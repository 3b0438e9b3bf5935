/*
 * Tests the pick screens that let other apps choose a stored action, and the tablet editor, whose
 * source, target and form fragments are found by tag. Rules are written through
 * RuleListTest.store. After each click the main looper is drained so that any fragment transaction
 * the click posted has run before fragments are looked up.
 */
package com.velnelor.android.IntentToIntentAd;

import static com.velnelor.android.IntentToIntentAd.RuleFormTest.fill;
import static com.velnelor.android.IntentToIntentAd.RuleListTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import VelneLor.IntentToIntentAd.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PickAndTabletTest
{
	/**
	 * Resolves the action with the default category and the intent/broadcast type to check that
	 * the manifest routes it to the expected screen, then starts that screen with the resolved
	 * intent. Finally it clicks the row at the given position and returns the action of the result
	 * intent.
	 */
	static String pick(String action, Class<? extends Activity> expected, int position)
	{
		Intent intent = new Intent(action);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("intent/broadcast");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(expected.getName(), info.activityInfo.name);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

		Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
		ListView vList = (ListView)activity.findViewById(R.id.ListViewList);
		assertEquals(2, vList.getAdapter().getCount());
		vList.performItemClick(null, position, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getAction();
	}

	@Test
	public void pickScreensAnswerWithTheStoredActions()
	{
		store(1, "a.FROM", "a.TO", "n", "v");
		store(2, "a.FROM", "b.TO", "n", "v");
		store(3, "b.FROM", "b.TO", "n", "v");

		// The sources a.FROM, a.FROM and b.FROM give two distinct entries, as do the targets a.TO,
		// b.TO and b.TO. Position 1 therefore yields b.TO on the send side and b.FROM on the
		// receive side.
		assertEquals("b.TO", pick("VelneLor.intent.action.PICK_SEND_INTENT", PickSendIntentActivity.class, 1));
		assertEquals("b.FROM", pick("VelneLor.intent.action.PICK_RECEIVE_INTENT", PickReceiveIntentActivity.class, 1));
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView list(ActionInfosActivity activity, String tag)
	{
		// Each list lives inside the fragment with the given tag, so this works only while that
		// fragment is attached and has its view.
		return (ListView)activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.ListViewAction);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletEditorChoosesChangesDeletesAndAdds()
	{
		store(1, "a.FROM", "a.TO1", "n", "v");
		store(2, "a.FROM", "a.TO2", "n", "v");
		store(3, "b.FROM", "b.TO", "n", "v");
		ActionInfosActivity activity = Robolectric.setupActivity(ActionInfosActivity.class);
		FragmentManager manager = activity.getSupportFragmentManager();
		ListView vFrom = list(activity, "From");

		// Choosing a.FROM opens the fragment tagged To, listing that source's two targets.
		vFrom.performItemClick(null, 0, 0);
		idle();
		ListView vTo = list(activity, "To");
		assertEquals(2, vTo.getAdapter().getCount());

		vTo.performItemClick(null, 0, 0);
		idle();
		assertNotNull(manager.findFragmentByTag("Change"));
		fill(activity, R.id.EditTextActionTo, "a.NEW");
		activity.findViewById(R.id.ButtonChange).performClick();
		idle();
		// Saving the change removes the fragment tagged Info, and the same To adapter's first
		// entry now reads a.NEW.
		assertNull(manager.findFragmentByTag("Info"));
		assertEquals("a.NEW", ((ActionToAdapter)vTo.getAdapter()).getActionData(0).m_info.m_action_to);

		vTo.performItemClick(null, 1, 0);
		idle();
		activity.findViewById(R.id.ButtonDelete).performClick();
		idle();
		assertEquals(1, vTo.getAdapter().getCount());

		// Deleting the last remaining target of a.FROM removes the To fragment and leaves b.FROM
		// alone in the source list.
		vTo.performItemClick(null, 0, 0);
		idle();
		activity.findViewById(R.id.ButtonDelete).performClick();
		idle();
		assertNull(manager.findFragmentByTag("To"));
		assertEquals(1, vFrom.getAdapter().getCount());

		// Two views carry the id ButtonAdd, so each one is found through its own fragment's view
		// rather than through the activity.
		manager.findFragmentByTag("From").getView().findViewById(R.id.ButtonAdd).performClick();
		idle();
		assertNotNull(manager.findFragmentByTag("Add"));
		fill(activity, R.id.EditTextActionFrom, "c.FROM");
		fill(activity, R.id.EditTextActionTo, "c.TO");
		manager.findFragmentByTag("Add").getView().findViewById(R.id.ButtonAdd).performClick();
		idle();
		assertNull(manager.findFragmentByTag("Add"));
		assertEquals(2, vFrom.getAdapter().getCount());
	}
}
