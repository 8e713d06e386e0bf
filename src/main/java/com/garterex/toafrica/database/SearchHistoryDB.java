/*
 * SQLite helper for a database file at schema version 3 with three tables of the same shape: an
 * autoincrement integer id and a name column declared varchar(50). onCreate uses "if not exists",
 * and onUpgrade drops all three tables and rebuilds them, so any upgrade discards every stored
 * row.
 */
package com.garterex.toafrica.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDB extends SQLiteOpenHelper {

	public SearchHistoryDB(Context context) {
		super(context, "search_history.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists serarchinfo (id integer primary key autoincrement,name varchar(50))");
		db.execSQL("create table if not exists articlebanner (id integer primary key autoincrement,name varchar(50))");
		db.execSQL("create table if not exists quotesearchinfo (id integer primary key autoincrement,name varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists serarchinfo");
		db.execSQL("drop table if exists articlebanner");
		db.execSQL("drop table if exists quotesearchinfo");
		onCreate(db);
	}
}
