package com.syvoto.onlinesportsiptv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for the "canales" table. Call open() before any other instance method, because
 * database is only assigned there.
 */
public class CanalAddDao {

	//TABLA
	private static final String DATABASE_TABLE = "canales";
	
	//CAMPOS
	private static final String CAMPO_CODIGO = "codigo",
			CAMPO_NOMBRE = "nombre", CAMPO_URL = "url";
	
	private Context context;
	private SQLiteDatabase database;
	private ListaSqlHelper dbHelper;

	public CanalAddDao(Context context) {
		this.context = context;
	}
	
	@SuppressWarnings("unused")
	public CanalAddDao open() throws SQLException {
		// Both DAOs pass version 1. Raising it here makes the helper's onUpgrade drop and recreate
		// both tables, which erases every saved list and channel.
		dbHelper = new ListaSqlHelper(context, null, 1);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close() {
		// Only valid after open(), because dbHelper stays null until then.
		dbHelper.close();
	}
	
	/**
	 * Obtiene el nombre del campo codigo
	 * @return
	 */
	public static String getCampoCodigo() {
		return CAMPO_CODIGO;
	}

	/**
	 * Obtiene el nombre del campo nombre
	 * @return
	 */
	public static String getCampoNombre() {
		return CAMPO_NOMBRE;
	}

	/**
	 * Obtiene el nombre del campo url
	 * @return
	 */
	public static String getCampoUrl() {
		return CAMPO_URL;
	}

	/**
	 * @return the databaseTable
	 */
	public static String getDatabaseTable() {
		return DATABASE_TABLE;
	}
	
	//CONSULTA
	/**
	 * Inserta un canal en la tabla canales
	 * @param nombre
	 * @param url
	 * @return
	 */
	public long createCanal(String nombre, String url) {
		ContentValues initialValues = createContentValues(nombre, url);
		// SQLite returns the new row id, or -1 if the insert fails.
		return database.insert(DATABASE_TABLE, null, initialValues);
	}
	
	/**
	 * Actualiza la tabla canales
	 * @param codigo
	 * @param nombre
	 * @param url
	 * @return
	 */
	public boolean updateCanal(int codigo, String nombre, String url) {
		ContentValues updateValues = createContentValues(nombre, url);
		// True only when a row with this codigo existed. update() returns the number of rows
		// changed.
		return database.update(DATABASE_TABLE, updateValues, CAMPO_CODIGO + " = " + codigo, null) > 0;
	}
	
	/**
	 * Actualiza un campo en la tabla canales por condicion
	 * @param condicion
	 * @param url
	 * @return
	 */
	public boolean updatePorCondicion(String condicion, String url) {
		ContentValues updateValues = createContentValueUrl(url);
		// condicion is used as the raw WHERE clause, for example "codigo = 3". Only the url column
		// changes. A null condicion updates every row.
		return database.update(DATABASE_TABLE, updateValues, condicion, null) > 0;
	}
	
	/**
	 * Recupera todos los datos de la tabla canales
	 * @return
	 */
	public Cursor selectAll() {
		return database.query(DATABASE_TABLE, new String[] { CAMPO_CODIGO,
				CAMPO_NOMBRE, CAMPO_URL }, null, null, null, null, null);
	}
	
	/**
	 * Recupera los datos desde la tabla canales filtrado por condicion
	 * @param condicion
	 * @return
	 * @throws SQLException
	 */
	public Cursor selectPorCondicion(String condicion) throws SQLException {
		// Distinct query, so identical rows come back once.
		Cursor mCursor =
				database.query(true, DATABASE_TABLE, new String[] {
						CAMPO_CODIGO, CAMPO_NOMBRE, CAMPO_URL }, condicion, null,
						null, null, null, null);
		if (mCursor != null) {
			// The cursor comes back already on the first row. A caller loop that starts with
			// moveToNext() would skip that row. On an empty result, check getCount().
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Borra un canal de la tabla canales dado su codigo
	 * @param codigo
	 * @return
	 */
	public int deleteCanal(int codigo) {
		// Returns the number of deleted rows, so 0 means no row had that codigo.
		return database.delete(DATABASE_TABLE, CAMPO_CODIGO
				+ " = " + codigo, null);
	}
	
	/**
	 * Nombre de campos e insercion de los mismos en la tabla canales
	 * @param nombre
	 * @param url
	 * @return
	 */
	private ContentValues createContentValues(String nombre, String url) {
		ContentValues values = new ContentValues();
		// codigo is left out so the autoincrement key assigns it.
		values.put(CAMPO_NOMBRE, nombre);
		values.put(CAMPO_URL, url);
		return values;
	}
	
	/**
	 * Nombre de campo url, con valor para insercion en la tabla canales
	 * @param url
	 * @return
	 */
	private ContentValues createContentValueUrl(String url) {
		ContentValues values = new ContentValues();
		values.put(CAMPO_URL, url);
		return values;
	}
}
