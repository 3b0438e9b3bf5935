/*
 * Stores forwarding rules in one SQLite table keyed by a creation time, each row mapping an
 * incoming action string to an outgoing action plus one optional string extra. onCreate builds the
 * current schema and onUpgrade migrates older files step by step. addAction, changeAction and
 * deleteAction write rows and throw RuntimeException when the insert fails or the update or delete
 * does not touch exactly one row. The readers return either cursors for list adapters, with a
 * constant 0 aliased as _id, or a plain list. The file name and directory are handed to the base
 * class through getFileName and getDirName.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.android.AbsBackupAbleDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class ActionDatabase extends AbsBackupAbleDatabase
{
	/**
	 * Primary-key column, so the time value also identifies a row: a second insert with the same
	 * time fails and addAction throws.
	 */
	static final String		m_keyTime			= "time";
	static final String		m_keyActionFrom		= "action_from";
	/**
	 * Still written by addAction and changeAction, so the column keeps receiving whatever the
	 * caller puts in the info.
	 */
	@Deprecated
	static final String		m_keyMethod			= "method";
	@Deprecated
	static final String		m_keyStartActivityType	= "start_activity_type";
	static final String		m_keyActionTo		= "action_to";
	@Deprecated
	static final String		m_keyPackage		= "package";
	@Deprecated
	static final String		m_keyClass			= "class";
	static final String		m_keyExtraName		= "extra_name";
	static final String		m_keyExtraValue		= "extra_value";

	static final String		m_filename			= "ActionData.db";

	/**
	 * Raising this makes onUpgrade run on existing files with their older version number.
	 */
	static final int	m_defaultVersion	= 4;

	static final String	m_tableAction		= "action";

	public ActionDatabase(Context context)
	{
		super(context,m_filename,null,m_defaultVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Full current schema; the two indexes below match the ones onUpgrade adds for files older
		// than version 4.
		String table_action_create =
				"create table action (" +
						"time integer," +
						"action_from text," +
						"method text," +
						"start_activity_type text," +
						"action_to text," +
						"package text," +
						"class text," +
						"extra_name text," +
						"extra_value text," +
						"primary key(time)" +
						")";
		db.execSQL(table_action_create);
		db.execSQL("create index index_action_action_from on action(action_from)");
		db.execSQL("create index index_action_action_to on action(action_to)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The steps are separate ifs, not else-ifs, so they add up: version 1 rewrites 'URI' types
		// and then gets the indexes; version 2 gets the added columns and the indexes; version 3
		// gets only the indexes.
		if (oldVersion <= 1)
		{
			String sql = "update action set start_activity_type = 'action' where start_activity_type = 'URI'";
			db.execSQL(sql);
		}
		if (oldVersion == 2)
		{
			// Each column addition is wrapped on its own, so an SQLiteException, for example from
			// a column that already exists, skips only that block's backfill and the later steps
			// still run.
			try
			{
				String sql = "alter table action add start_activity_type text";
				db.execSQL(sql);
				sql = "update action set start_activity_type = 'package and class' where start_activity_type is null";
				db.execSQL(sql);
			}
			catch (SQLiteException e)
			{
			}
			try
			{
				String sql = "alter table action add extra_name text";
				db.execSQL(sql);
				sql = "update action set extra_name = '' where extra_name is null";
				db.execSQL(sql);
			}
			catch (SQLiteException e)
			{
			}
			try
			{
				String sql = "alter table action add extra_value text";
				db.execSQL(sql);
				sql = "update action set extra_value = '' where extra_value is null";
				db.execSQL(sql);
			}
			catch (SQLiteException e)
			{
			}
		}
		// Uses the same index names as onCreate, since version 3 and older files were created
		// without them.
		if (oldVersion <= 3)
		{
			db.execSQL("create index index_action_action_from on action(action_from)");
			db.execSQL("create index index_action_action_to on action(action_to)");
		}
	}

	/**
	 * The caller supplies m_time; insert returns -1 on failure, such as a duplicate time, which is
	 * turned into a RuntimeException.
	 */
	public void addAction(ActionData.Info info)
	{
		ContentValues values = new ContentValues();
		values.put(m_keyTime,info.m_time);
		values.put(m_keyActionFrom,info.m_action_from);
		values.put(m_keyMethod,info.m_method);
		values.put(m_keyStartActivityType,info.m_start_activity_type);
		values.put(m_keyActionTo,info.m_action_to);
		values.put(m_keyPackage,info.m_package);
		values.put(m_keyClass,info.m_class);
		values.put(m_keyExtraName,info.m_extra_name);
		values.put(m_keyExtraValue,info.m_extra_value);

		SQLiteDatabase db = getWritableDatabase();
		long nRow = db.insert(m_tableAction,null,values);
		if (nRow < 0) throw	new RuntimeException();
	}

	public Cursor getCursorActionFrom()
	{
		// The constant 0 fills the _id column that CursorAdapter requires, so every row has the
		// same id and positions, not ids, tell rows apart. The caller owns and must close the
		// cursor.
		String sql = "select distinct action_from, 0 as _id from action";
		Cursor cursor = getReadableDatabase().rawQuery(sql,null);
		return cursor;
	}

	/**
	 * Reads and closes its own cursor; row order is whatever SQLite returns for the distinct
	 * query.
	 */
	public List<String> getListActionFrom()
	{
		List<String> data = new ArrayList<String>();
		String sql = "select distinct action_from from action";
		Cursor cursor = getReadableDatabase().rawQuery(sql,null);
		int index_action_from = cursor.getColumnIndex(m_keyActionFrom);
		for (boolean bLoop = cursor.moveToFirst();bLoop;bLoop = cursor.moveToNext())
		{
			String action = cursor.getString(index_action_from);
			data.add(action);
		}
		cursor.close();
		return data;
	}

	/**
	 * The value is put into the SQL text after escapeText doubles its single quotes, e.g. it's
	 * becomes it''s.
	 */
	public Cursor getActionCursorForList(String action_from_org)
	{
		String action_from = escapeText(action_from_org);
		String sql = "select * , 0 as _id from action" + " where " + m_keyActionFrom + " = '" + action_from + "'";
		Cursor cursor = getReadableDatabase().rawQuery(sql,null);
		return cursor;
	}

	/**
	 * Binds the value as an argument instead of escaping it, and returns every column with no _id
	 * alias.
	 */
	public Cursor getActionCursorForBridge(String action_from)
	{
		SQLiteDatabase db = getReadableDatabase();
		String[] selectionArgs = {action_from};
		Cursor cursor = db.query(m_tableAction,null,m_keyActionFrom + " = ?",selectionArgs,null,null,null);
		return cursor;
	}

	/**
	 * Finds the row by the old info's time; time is not among the values, so the key stays the
	 * same. Exactly one row must match or a RuntimeException is thrown.
	 */
	public void changeAction(ChangeActionData data)
	{
		ContentValues values = new ContentValues();
		values.put(m_keyActionFrom,data.m_infoNew.m_action_from);
		values.put(m_keyMethod,data.m_infoNew.m_method);
		values.put(m_keyStartActivityType,data.m_infoNew.m_start_activity_type);
		values.put(m_keyActionTo,data.m_infoNew.m_action_to);
		values.put(m_keyPackage,data.m_infoNew.m_package);
		values.put(m_keyClass,data.m_infoNew.m_class);
		values.put(m_keyExtraName,data.m_infoNew.m_extra_name);
		values.put(m_keyExtraValue,data.m_infoNew.m_extra_value);

		SQLiteDatabase db = getWritableDatabase();
		String[] whereArgs = {String.valueOf(data.m_infoOld.m_time)};
		int nRow = db.update(m_tableAction,values,m_keyTime + " = ?",whereArgs);
		if (nRow != 1) throw	new RuntimeException();
	}

	/**
	 * Same exactly-one-row rule as changeAction, so an unknown time throws.
	 */
	public void deleteAction(long time)
	{
		SQLiteDatabase db = getWritableDatabase();
		String[] whereArgs = {String.valueOf(time)};
		int nRow = db.delete(m_tableAction,m_keyTime + " = ?",whereArgs);
		if (nRow != 1) throw	new RuntimeException();
	}

	/**
	 * replaceAll treats "'" as a regex that matches a literal quote, e.g. a'b becomes a''b; a null
	 * argument throws NullPointerException.
	 */
	String escapeText(String textOrg)
	{
		String text = textOrg.replaceAll("'","''");
		return text;
	}

	/**
	 * Both this and getSendActions alias their column as message, so one consumer can show either
	 * list of distinct actions.
	 */
	public Cursor getReceiveActions()
	{
		String sql = "select distinct action_from as message, 0 as _id from action";
		Cursor cursor = getReadableDatabase().rawQuery(sql,null);
		return cursor;
	}

	public Cursor getSendActions()
	{
		String sql = "select distinct action_to as message, 0 as _id from action";
		Cursor cursor = getReadableDatabase().rawQuery(sql,null);
		return cursor;
	}

	@Override
	protected String getFileName()
	{
		return m_filename;
	}

	@Override
	protected String getDirName()
	{
		return "IntentToIntentAd";
	}
}
