/*
 * Creates the app's two tables the first time the database is opened. onCreate runs only when the
 * database does not exist yet, so changes to these statements do not reach an existing database
 * while the version stays 1 and onUpgrade is empty.
 */
package com.zalrivan.care.location.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the terminal messages and the system notices in "care_location.db".
 */
class AppDb extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "care_location.db";
	private static final int DATABASE_VERSION = 1;

	AppDb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table terminal_msg(id text primary key, terminal_id text, type text, content text,"
				+ " time text, unread integer)");
		db.execSQL("create table system_notify(id text primary key, content text, timestamp text, unread integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
