/*
 * Checks the database layer and the maintenance screen under Robolectric: backup and restore of
 * the database file, opening files of older schema versions, and the queries that read rules back.
 * Rules are seeded with RuleListTest.store and counted with RuleFormTest.count. runMaintenance
 * bridges the maintenance screen's worker thread by polling until a toast or a reload appears. The
 * upgrade tests write an old-format file by hand under the app's database path, so opening it
 * through ActionDatabase brings it up to date; cursorText flattens any result into one comparable
 * string.
 */
package com.velnelor.android.IntentToIntentAd;

import static com.velnelor.android.IntentToIntentAd.RuleFormTest.count;
import static com.velnelor.android.IntentToIntentAd.RuleListTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import VelneLor.IntentToIntentAd.R;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageTest
{
	Application m_app = RuntimeEnvironment.getApplication();

	/** Clicks the button and waits for the worker thread to end in a toast or a reload. */
	void runMaintenance(MaintenanceActivity activity, int idButton, RuleFormTest.UpdateCounter updates) throws InterruptedException
	{
		// Both counts are taken before the click, so the loop can tell a new toast or reload from
		// earlier ones.
		int toasts = ShadowToast.shownToastCount();
		int reloads = updates.count();
		activity.findViewById(idButton).performClick();
		// Polls at most 100 times, 50 ms apart, about five seconds; on timeout it just returns and
		// the caller's assertions fail instead.
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts && updates.count() == reloads; i++)
			Thread.sleep(50);
	}

	@Test
	public void backupAndRestoreBringBackADeletedRule() throws InterruptedException
	{
		RuleFormTest.UpdateCounter updates = new RuleFormTest.UpdateCounter();
		MaintenanceActivity activity = Robolectric.setupActivity(MaintenanceActivity.class);

		// With no backup file yet, restore ends in the error toast.
		runMaintenance(activity, R.id.ButtonRestore, updates);
		assertEquals(activity.getString(R.string.message_error), ShadowToast.getTextOfLatestToast());
		// A backup of the empty database also ends in a toast, making two in all.
		runMaintenance(activity, R.id.ButtonBackup, updates);
		assertEquals(2, ShadowToast.shownToastCount());

		store(1, "a.FROM", "a.TO", "n", "v");
		// With one rule stored, backup writes ActionData.db under the IntentToIntentAd folder of
		// external storage.
		runMaintenance(activity, R.id.ButtonBackup, updates);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "IntentToIntentAd/ActionData.db").isFile());
		assertEquals(1, updates.count());

		ActionDatabase db = new ActionDatabase(activity);
		db.deleteAction(1);
		db.close();
		assertEquals(0, count("a.FROM"));

		// Restore brings the deleted rule back and ends in a reload: the update count rises to 2,
		// the rule is counted again, and the toast count stays at 2.
		runMaintenance(activity, R.id.ButtonRestore, updates);
		assertEquals(2, updates.count());
		assertEquals(1, count("a.FROM"));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/** Writes a file of the given version with the given table, then opens it as the app does. */
	SQLiteDatabase upgrade(int version, String columns, String row)
	{
		// The databases directory may not exist before the app first opens a database, so it is
		// created first.
		File file = m_app.getDatabasePath(ActionDatabase.m_filename);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table action (" + columns + ", primary key(time))");
		// One row is inserted so each test can check how existing data is carried across.
		old.execSQL("insert into action values (" + row + ")");
		// A version below the app's current one is what makes the next open upgrade this file.
		old.setVersion(version);
		old.close();
		// getReadableDatabase on ActionDatabase opens the file and brings it up to the current
		// version, 4 as version3GainsTheIndexes shows.
		return new ActionDatabase(m_app).getReadableDatabase();
	}

	static String query(SQLiteDatabase db, String sql)
	{
		return cursorText(db.rawQuery(sql, null));
	}

	/**
	 * Lists the action table's index names in name order; through cursorText each name is followed
	 * by '|'.
	 */
	static final String m_indexes = "select name from sqlite_master where type = 'index' and name like 'index_action%' order by name";

	@Test
	public void version3GainsTheIndexes()
	{
		SQLiteDatabase db = upgrade(3, "time integer, action_from text, method text, start_activity_type text, action_to text, package text, class text, extra_name text, extra_value text", "1, 'a', '', 'action', 'b', '', '', 'n', 'v'");
		assertEquals("index_action_action_from|index_action_action_to|", query(db, m_indexes));
		assertEquals(4, db.getVersion());
	}

	@Test
	public void version2GainsTheColumnsWithDefaults()
	{
		SQLiteDatabase db = upgrade(2, "time integer, action_from text, method text, action_to text, package text, class text", "1, 'a', '', 'b', 'p', 'c'");
		// Rows from version 2 get start_activity_type 'package and class' and empty extras, not
		// null ones, since a null column would read as the text null.
		assertEquals("package and class|||", query(db, "select start_activity_type, extra_name, extra_value from action"));
		assertEquals("index_action_action_from|index_action_action_to|", query(db, m_indexes));
	}

	@Test
	public void version1HasItsUriStartTypesRewritten()
	{
		SQLiteDatabase db = upgrade(1, "time integer, action_from text, method text, start_activity_type text, action_to text, package text, class text, extra_name text, extra_value text", "1, 'a', '', 'URI', 'b', '', '', 'n', 'v'");
		// The stored 'URI' start type is rewritten to 'action'.
		assertEquals("action|", query(db, "select start_activity_type from action"));
	}

	@Test
	public void storedRulesReadBackThroughEveryCursorAndMissingTimesThrow()
	{
		// The apostrophe in a'FROM checks that every query copes with a quote character in a
		// source.
		store(1, "a'FROM", "a.TO", "n", "v");
		store(2, "a'FROM", "b.TO", "n", "v");
		store(3, "b.FROM", "b.TO", "n", "v");
		ActionDatabase db = new ActionDatabase(m_app);

		// Each source comes back once: a'FROM, then b.FROM.
		assertEquals(Arrays.asList("a'FROM", "b.FROM"), db.getListActionFrom());
		// These cursors carry a second column, which reads 0 for each source here.
		assertEquals("a'FROM|0|b.FROM|0|", cursorText(db.getCursorActionFrom()));
		assertEquals(2, db.getActionCursorForList("a'FROM").getCount());
		assertEquals(2, db.getActionCursorForBridge("a'FROM").getCount());
		assertEquals("a'FROM|0|b.FROM|0|", cursorText(db.getReceiveActions()));
		// Targets are distinct too: b.TO appears once though two rules use it.
		assertEquals("a.TO|0|b.TO|0|", cursorText(db.getSendActions()));

		ChangeActionData change = new ChangeActionData();
		// The same Info serves as old and new rule. Its row is deleted first, so both the change
		// and a second delete meet a missing time and must throw a RuntimeException.
		change.m_infoOld = store(4, "x", "y", "n", "v");
		change.m_infoNew = change.m_infoOld;
		db.deleteAction(4);
		try
		{
			db.changeAction(change);
			fail();
		}
		catch (RuntimeException e)
		{
		}
		try
		{
			db.deleteAction(4);
			fail();
		}
		catch (RuntimeException e)
		{
		}
		db.close();
	}

	/**
	 * Appends every column of every row, each followed by '|', and closes the cursor. An empty
	 * cursor gives an empty string and a NULL column gives the text null. For example, rows
	 * (a'FROM, 0) and (b.FROM, 0) give a'FROM|0|b.FROM|0|.
	 */
	static String cursorText(Cursor cursor)
	{
		StringBuilder text = new StringBuilder();
		for (boolean bLoop = cursor.moveToFirst(); bLoop; bLoop = cursor.moveToNext())
			for (int i = 0; i < cursor.getColumnCount(); i++)
				text.append(cursor.getString(i)).append('|');
		cursor.close();
		return text.toString();
	}
}
