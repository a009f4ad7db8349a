package com.sylarex.thinkernewview.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylarex.thinkernewview.util.FormatsTableData;
import com.sylarex.thinkernewview.util.ModelTableData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 红外码库: brands and models of each device type (1 air conditioner, 2 TV, 3 set-top box, 7 IPTV),
 * the code formats with their smart-match data, and the tables that turn a key or an air
 * conditioner state into the row of a remote's code file (see IRLibRCDBManager).
 * <p>
 * Built on first open from assets/irlib/irlib.sql. The code files that ship with the app
 * (assets/irlib/code/*.sql, e.g. tv_101.sql gives databases/tv_101.db) are built at the same
 * time; air conditioner code files are downloaded instead.
 */
public class IRLibDBManager extends SQLiteOpenHelper {
	private static final String DB_NAME = "irlib.db";
	private Context context;

	public IRLibDBManager(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execScript(db, "irlib/irlib.sql");
		try {
			for (String file : context.getAssets().list("irlib/code")) {
				SQLiteDatabase codeDb = context.openOrCreateDatabase(file.replace(".sql", ".db"),
						Context.MODE_PRIVATE, null);
				codeDb.beginTransaction();
				try {
					execScript(codeDb, "irlib/code/" + file);
					codeDb.setTransactionSuccessful();
				} finally {
					codeDb.endTransaction();
					codeDb.close();
				}
			}
		} catch (IOException e) {
			throw new SQLException("irlib/code", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	/**
	 * Runs an SQL script from the assets: one statement per ';' at a line end, "--" lines skipped.
	 */
	private void execScript(SQLiteDatabase db, String assetName) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(assetName), "UTF-8"));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.trim().startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new SQLException(assetName, e);
		}
	}

	/**
	 * Brands of one device type, in library order; modeList is the comma-separated model names.
	 */
	public List<IRLibBrandData> getAllBrand(int devType) {
		List<IRLibBrandData> brands = new ArrayList<IRLibBrandData>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name, ename, models FROM brands WHERE dev_type = ? ORDER BY _id",
				new String[]{String.valueOf(devType)});
		while (cursor.moveToNext()) {
			IRLibBrandData brand = new IRLibBrandData();
			brand.brandName = cursor.getString(0);
			brand.brandEName = cursor.getString(1);
			brand.modeList = cursor.getString(2);
			brands.add(brand);
		}
		cursor.close();
		db.close();
		return brands;
	}

	/**
	 * Key file, key sequence and format of a model; all 0 for an unknown model.
	 */
	public ModelTableData getFormatId(String model, int devType) {
		return getModel("SELECT keyfile, key_sequence, format_id FROM models WHERE dev_type = ? AND name = ?",
				new String[]{String.valueOf(devType), model});
	}

	/**
	 * The model data of a format id (fid as getAllMatchs gives it); all 0 for an unknown format.
	 */
	public ModelTableData getKeyfile(String fid, int devType) {
		return getModel("SELECT keyfile, key_sequence, format_id FROM models WHERE dev_type = ? AND format_id = ? ORDER BY _id LIMIT 1",
				new String[]{String.valueOf(devType), fid});
	}

	private ModelTableData getModel(String sql, String[] args) {
		ModelTableData model = new ModelTableData();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.moveToFirst()) {
			model.m_keyfile = cursor.getInt(0);
			model.m_key_sequence = cursor.getInt(1);
			model.m_format_id = cursor.getInt(2);
		}
		cursor.close();
		db.close();
		return model;
	}

	/**
	 * Code frame (format_string) and data rule (crv3) of a format; both null for an unknown format.
	 */
	public FormatsTableData getFormatString(int formatId, int devType) {
		FormatsTableData format = new FormatsTableData();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT format_string, crv3 FROM formats WHERE dev_type = ? AND format_id = ?",
				new String[]{String.valueOf(devType), String.valueOf(formatId)});
		if (cursor.moveToFirst()) {
			format.format_string = cursor.getString(0);
			format.crv3 = cursor.getString(1);
		}
		cursor.close();
		db.close();
		return format;
	}

	/**
	 * Every format of a device type with its match data, for LibRcCodeUtil.getID.
	 */
	public ArrayList<IntelligentMatchBeen> getAllMatchs(int devType) {
		ArrayList<IntelligentMatchBeen> matchs = new ArrayList<IntelligentMatchBeen>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT format_id, name, format_string, crv3, match_data FROM formats"
						+ " WHERE dev_type = ? AND match_data IS NOT NULL ORDER BY format_id",
				new String[]{String.valueOf(devType)});
		while (cursor.moveToNext()) {
			IntelligentMatchBeen been = new IntelligentMatchBeen();
			been.setFid(cursor.getString(0));
			been.setFormatName(cursor.getString(1));
			been.setFormatString(cursor.getString(2));
			been.setC3rv(cursor.getString(3));
			been.setMatch(cursor.getString(4));
			matchs.add(been);
		}
		cursor.close();
		db.close();
		return matchs;
	}

	/** IPTV key -> 1-based code row, -1 if none. */
	public int getP12Index(int key) {
		return getIndex("p12", key);
	}

	/** TV key -> 1-based code row, -1 if none. */
	public int getP38Index(int key) {
		return getIndex("p38", key);
	}

	/** Set-top box key -> 1-based code row, -1 if none. */
	public int getP64Index(int key) {
		return getIndex("p64", key);
	}

	/** Air conditioner state index (getP3000ACIndex) -> 0-based code row, -1 if none. */
	public int getP3000Index(int index) {
		return getIndex("p3000", index);
	}

	/** Air conditioner state index (getP15000ACIndex) -> 0-based code row, -1 if none. */
	public int getP15000Index(int index) {
		return getIndex("p15000", index);
	}

	private int getIndex(String table, int key) {
		int index = -1;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT code_index FROM " + table + " WHERE key_index = ?",
				new String[]{String.valueOf(key)});
		if (cursor.moveToFirst()) {
			index = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return index;
	}
}
