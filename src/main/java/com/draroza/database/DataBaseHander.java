/*
 * Defines and opens the SQLite file baza.db at schema version 1, whose single presets table holds
 * an autoincrement id, a title and seven required text columns.
 */
package com.draroza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHander extends SQLiteOpenHelper {
	DataBaseHander(Context context)
	{
		super(context,"baza.db",null, 1);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		 // Runs only when the database file does not exist yet.
		 db.execSQL("create table presets (_id integer primary key autoincrement, title text not null, F60 text not null,F230 text not null,F910 text not null,F3 text not null,F14 text not null,BASS text not null,VIRT text not null);");
		
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion)
	{
	}
}
