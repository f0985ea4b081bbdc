/*
 * Keeps Entry records in a single SQLite table, where every numeric field is turned into a string
 * by ByteCodec and DeviceInfo on write and parsed back by fromCursor on read. open must run once
 * before any other method, since all of them use the static database it sets.
 */
package com.solbelor.kps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbelor.util.DeviceInfo;

import java.util.ArrayList;

// data store for entries
public final class EntryStore {

	private static SQLiteDatabase database = null;

	/**
	 * Returns the new row id, or -1 on failure; the passed Entry keeps its old rowId.
	 */
	public final static long insert(Entry e) {
		ContentValues vs = EntryStore.toValues(e);
		return EntryStore.database.insert("kps", null, vs);
	}

	public final static boolean update(Entry e) {
		ContentValues vs = EntryStore.toValues(e);
		// Matches on rowId, so the Entry must come from findAll or findByPackage; a freshly built
		// one has rowId 0, matches no row and returns false.
		int result = EntryStore.database.update("kps", vs, "_id=?",
				new String[] { "" + e.rowId });
		return result == 1;
	}

	public final static Entry findByPackage(String pkg) {
		Cursor cursor = EntryStore.database.query("kps", null,
				"package_name=?", new String[] { "" + pkg }, null, null,
				"_id ASC");
		try {
			// With several rows for one package, the lowest _id wins; no row gives null.
			if (cursor.moveToFirst())
				return EntryStore.fromCursor(cursor);
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public final static ArrayList<Entry> findAll() {
		Cursor cursor = null;
		ArrayList<Entry> entries = null;
		try {
			cursor = EntryStore.database.query("kps", null, null, null, null,
					null, "_id ASC");
			final int size = cursor.getCount();
			entries = new ArrayList<Entry>();
			ArrayList<Entry> more_entries = new ArrayList<Entry>();
			if (size > 0) {
				while (cursor.moveToNext()) {
					Entry e = EntryStore.fromCursor(cursor);
					// Entries whose positive days have reached goalDays move after all others,
					// keeping _id order inside each group: rows A 2/5, B 5/5, C -1/3 come back as
					// A, C, B.
					if (e.days > 0 && e.goalDays == e.days)
						more_entries.add(e);
					else
						entries.add(e);
				}
			}
			cursor.close();
			entries.addAll(more_entries);
			return entries;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private static ContentValues toValues(Entry e) {
		ContentValues vs = new ContentValues();
		vs.put("package_name", e.packageName);
		vs.put("name", e.name);
		vs.put("days", ByteCodec.intToString(e.days));
		vs.put("goal_days", ByteCodec.intToString(e.goalDays));
		vs.put("icon_path", e.iconPath);
		vs.put("last_check_time",
				DeviceInfo.bytesToString(ByteCodec.longToBytes(e.lastCheckTime)));
		vs.put("start_time", DeviceInfo.bytesToString(ByteCodec.longToBytes(e.startTime)));
		vs.put("market_link", e.marketLink);
		return vs;
	}

	private static Entry fromCursor(Cursor c) {
		Entry e = new Entry();
		// Column indexes follow the create-table order because the query asks for all columns;
		// adding or reordering a column means updating these indexes.
		e.rowId = c.getLong(0);
		e.packageName = c.getString(1);
		e.name = c.getString(2);
		e.days = ByteCodec.stringToInt(c.getString(3));
		e.goalDays = ByteCodec.stringToInt(c.getString(4));
		e.iconPath = c.getString(5);
		e.lastCheckTime = ByteCodec.stringToLong(c.getString(6));
		e.startTime = ByteCodec.stringToLong(c.getString(7));
		e.marketLink = c.getString(8);
		return e;
	}

	// {{{ database helper
	private static final class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, "kps.db", null, 1);
		}

		@Override
		public final void onCreate(SQLiteDatabase database) {
			database
					.execSQL("create table kps (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "package_name TEXT," + "name TEXT,"
							+ "days TEXT," + "goal_days TEXT,"
							+ "icon_path TEXT," + "last_check_time TEXT,"
							+ "start_time TEXT, market_link TEXT)");
		}

		@Override
		public final void onUpgrade(SQLiteDatabase database, int oldVer,
				int newVer) {

		}
	}

	// }}}
	public static void open(Context context) {
		// Only the first call opens the database; the context of later calls is ignored.
		if (EntryStore.database == null)
			EntryStore.database = new DbHelper(context)
					.getWritableDatabase();
	}
	
}
