package com.sylarex.thinkernewview.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * One remote's code file in the app's databases folder (ir_<n>.db, tv_<nnn>.db, stb_<nnn>.db):
 * table code (id INTEGER PRIMARY KEY, data TEXT), one row per key or state, id 0-based, data the
 * hex bytes ("04,FB,08,F7") that LibRcCodeUtil.codeTranslate puts into the format. A file that
 * cannot be opened as a database (e.g. a broken download) reads as having no table and no codes.
 */
public class IRLibRCDBManager {
	private static final String TAG = "IRLibRCDBManager";
	private String path;

	public IRLibRCDBManager(Context context, String fileName) {
		this.path = context.getDatabasePath(fileName).getPath();
	}

	/**
	 * Code data of a 0-based row, null if there is none.
	 */
	public String getIRLibKeyCode(int row) {
		String code = null;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			try {
				Cursor cursor = db.rawQuery("SELECT data FROM code WHERE id = ?", new String[]{String.valueOf(row)});
				if (cursor.moveToFirst()) {
					code = cursor.getString(0);
				}
				cursor.close();
			} finally {
				db.close();
			}
		} catch (SQLiteException e) {
			Log.e(TAG, path + ": " + e.getMessage());
		}
		return code;
	}

	public boolean isTableExist(String tableName) {
		boolean exist = false;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[]{tableName});
			if (cursor.moveToFirst()) {
				exist = cursor.getInt(0) > 0;
			}
			cursor.close();
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, path + ": " + e.getMessage());
		}
		return exist;
	}
}
