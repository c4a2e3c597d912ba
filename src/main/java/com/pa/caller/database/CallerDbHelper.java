/*
 * Creates the app's SQLite schema: a contacts_details table of per-contact settings and a
 * custom_apps table of unique package names, each with a selected flag defaulting to 0.
 * ContactStore constructs it with version 3, so the platform calls onCreate for a new file and
 * onUpgrade for older ones.
 */
package com.pa.caller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CallerDbHelper extends SQLiteOpenHelper {

	private String createContactsTableSql = "CREATE TABLE "
			+ "contacts_details"
			+ "(_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "contact_id NUMERIC, " + "custom_name TEXT NOT NULL , "
			+ "mute_contact INTEGER NOT NULL  DEFAULT 0, "
			+ "name_custom_flag INTEGER DEFAULT 0, "
			+ "contact_number TEXT)";

	private String createCustomAppsTableSql = "CREATE  TABLE "
			+ "custom_apps"
			+ " (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, "
			+ "pkg_name VARCHAR NOT NULL  UNIQUE , " + "selected BOOL DEFAULT 0)";

	final ContactStore store;

	public CallerDbHelper(ContactStore store, Context ctx, String dbName,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(ctx, dbName, factory, version);
		this.store = store;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createCustomAppsTableSql);
		db.execSQL(createContactsTableSql);
		// Rows get fixed _id values such as 0, 10 and 30 instead of autoincrement ones, and
		// pkg_name is UNIQUE, so these inserts only succeed on an empty table.
		db.execSQL("INSERT INTO " + "custom_apps"
				+ " VALUES(0, 'com.whatsapp',0)");
		db.execSQL("INSERT INTO " + "custom_apps"
				+ " VALUES(10,'com.google.android.gm',0)");

		db.execSQL("INSERT INTO " + "custom_apps"
				+ " VALUES(30, 'org.telegram.messenger',0)");

		db.execSQL("INSERT INTO " + "custom_apps"
				+ " VALUES(40, 'com.imo.android.imoim',0)");

		db.execSQL("INSERT INTO " + "custom_apps"
				+ " VALUES(50, 'jp.naver.line.android',0)");

		db.execSQL("INSERT INTO " + "custom_apps"
				+ " VALUES(60, 'com.tencent.mm',0)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 files have no contacts_details table and version 2 files already do, so only
		// version 1 creates it. Both versions then receive the four package rows that follow the
		// first two, with the same _id values onCreate uses.
		if (oldVersion == 1) {
			db.execSQL(createContactsTableSql);
		}

		if (oldVersion <= 2) {

			db.execSQL("INSERT INTO " + "custom_apps"
					+ " VALUES(30, 'org.telegram.messenger',0)");

			db.execSQL("INSERT INTO " + "custom_apps"
					+ " VALUES(40, 'com.imo.android.imoim',0)");

			db.execSQL("INSERT INTO " + "custom_apps"
					+ " VALUES(50, 'jp.naver.line.android',0)");

			db.execSQL("INSERT INTO " + "custom_apps"
					+ " VALUES(60, 'com.tencent.mm',0)");
		}
	}
}
