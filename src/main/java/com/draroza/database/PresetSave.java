/*
 * Wraps the presets table for inserting, deleting and reading saved rows. open() must run first,
 * since it alone creates the helper and the writable database that every other method uses;
 * close() then releases the helper.
 */
package com.draroza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PresetSave
{
	private SQLiteDatabase database;
	private DataBaseHander dbHelper;
	private final Context context;
	
	public PresetSave(Context context)
	{
		this.context = context;
	}
	
	public final void close()
	{
		this.dbHelper.close();
	}
	
	public final boolean deleteById(long id)
	{
		// True only when a row with this id existed and was removed.
		return database.delete("presets","_id=" + id, null) > 0;
	}
	
	public final long insert(String title,String f60,String f230, String f910,String f3,String f14,String bass, String virt)
	{
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("F60", f60);
		values.put("F230", f230);
		values.put("F910", f910);
		values.put("F3", f3);
		values.put("F14", f14);
		values.put("BASS", bass);
		values.put("VIRT", virt);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return database.insert("presets", null, values);
	}
	
	public final PresetSave open()
	{
		this.dbHelper = new DataBaseHander(this.context);
		this.database=this.dbHelper.getWritableDatabase();
		return this;
	}
	
	public final Cursor queryAll()
	{
		return this.database.query("presets", new String[]{"_id","title","F60","F230","F910","F3","F14","BASS","VIRT"},null, null, null, null, null);
	}
	
	public final Cursor queryById(long id)
	{
		Cursor cursor = this.database.query(true, "presets", new String[] {"_id","title","F60","F230","F910","F3","F14","BASS","VIRT"}, "_id=" + id, null, null, null, null,null);
		// Positions on the first row so callers can read columns at once; with no matching id the
		// cursor is empty and moveToFirst just returns false.
		if(cursor != null)
			cursor.moveToFirst();
		return cursor;
		
	}
}
