/*
 * Creates the SQLite database db_onlinetv with the listas and canales tables. onCreate runs both
 * CREATE statements on first open, and onUpgrade drops and rebuilds both tables, so all stored
 * rows are lost.
 */
package com.syvoto.onlinesportsiptv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ListaSqlHelper extends SQLiteOpenHelper {

	String sqlCreateTableListas = "CREATE TABLE listas (codigo integer primary key autoincrement, " 
			+ "nombre TEXT, " + "url TEXT, " + "actual integer, " + "local integer)";
	String sqlCreateTableCanales = "CREATE TABLE canales (codigo integer primary key autoincrement, " 
			+ "nombre TEXT, " + "url TEXT)";
	private static final String DB_NAME = "db_onlinetv";

	public ListaSqlHelper(Context contexto, SQLiteDatabase.CursorFactory factory, int version) {
		super(contexto, DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlCreateTableListas);
		db.execSQL(sqlCreateTableCanales);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables are dropped first because the CREATE statements have no IF NOT EXISTS and
		// would fail on tables that already exist.
		db.execSQL("DROP TABLE IF EXISTS listas");
		db.execSQL("DROP TABLE IF EXISTS canales");
		db.execSQL(sqlCreateTableListas);
		db.execSQL(sqlCreateTableCanales);
	}
}
