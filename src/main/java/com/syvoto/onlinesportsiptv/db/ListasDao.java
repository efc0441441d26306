package com.syvoto.onlinesportsiptv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Esta clase permite ejecutar transacciones sobre la base de datos
 * 
 */
public class ListasDao {

	//TABLA
	private static final String DATABASE_TABLE = "listas";
	
	//CAMPOS
	private static final String CAMPO_CODIGO = "codigo", CAMPO_NOMBRE = "nombre",
			CAMPO_URL = "url", CAMPO_ACTUAL = "actual", CAMPO_LOCAL = "local";
	
	/**
	 * Call open() before any other instance method, because database is only assigned there.
	 */
	private Context context;
	private SQLiteDatabase database;
	private ListaSqlHelper dbHelper;

	public ListasDao(Context context) {
		this.context = context;
	}
	
	@SuppressWarnings("unused")
	public ListasDao open() throws SQLException {
		// Must keep the same version as CanalAddDao. Both open the same file, and a higher number
		// makes onUpgrade wipe both tables.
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
	 * Obtiene el nombre del campo estado actual (es la lista seleccionada por el usuario para mostrar los canales)
	 * @return
	 */
	public static String getCampoActual() {
		return CAMPO_ACTUAL;
	}

	/**
	 * @return the databaseTable
	 */
	public static String getDatabaseTable() {
		return DATABASE_TABLE;
	}
	
	/**
	 * Inserta una lista en la tabla listas
	 * @param nombre
	 * @param url
	 * @param actual
	 * @param local
	 * @return
	 */
	public long createLista(String nombre, String url, int actual, int local) {
		ContentValues initialValues = createContentValues(nombre, url, actual, local);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return database.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Actualiza una lista en la tabla listas
	 * @param codigo
	 * @param nombre
	 * @param url
	 * @param actual
	 * @param local
	 * @return
	 */
	public boolean updateLista(int codigo, String nombre, String url, int actual, int local) {
		ContentValues updateValues = createContentValues(nombre, url, actual, local);
		// Rewrites all four columns of the row with this codigo. True only when that row existed.
		return database.update(DATABASE_TABLE, updateValues, CAMPO_CODIGO + " = " + codigo, null) > 0;
	}
	
	/**
	 * Actualiza el campo actual (estado de la lista)  de la tabla listas indicando el codigo de la fila que contiene la lista seleccionada
	 * @param condicion
	 * @param actual
	 * @return
	 */
	public boolean updatePorCondicion(String condicion, int actual) {
		ContentValues updateValues = createContentValueActual(actual);
		// Only the actual column changes, and condicion is the raw WHERE clause. With a null
		// condicion every list gets the same actual value, which is how all lists can be
		// deactivated at once.
		return database.update(DATABASE_TABLE, updateValues, condicion, null) > 0;
	}
	
	/**
	 * Busca todos los listas insertadas en la tabla listas
	 * @return
	 */
	public Cursor selectAll() {
		// Column order is codigo, nombre, url, actual, local. Callers reading by index depend on
		// it.
		return database.query(DATABASE_TABLE, new String[] { CAMPO_CODIGO,
				CAMPO_NOMBRE, CAMPO_URL, CAMPO_ACTUAL, CAMPO_LOCAL }, null, null, null, null, null);
	}
	
	/**
	 * Borra una lista dado el codigo de la misma
	 * @param codigo
	 * @return
	 */
	public int deleteLista(int codigo) {
		// Returns the number of deleted rows, so 0 means the codigo was not present.
		return database.delete(DATABASE_TABLE, CAMPO_CODIGO
				+ " = " + codigo, null);
	}
	
	/**
	 * Recupera las listas de la tabla listas filtradas por condicion
	 * @param condicion
	 * @return
	 * @throws SQLException
	 */
	public Cursor selectPorCondicion(String condicion) throws SQLException {
		Cursor mCursor =
				database.query(true, DATABASE_TABLE, new String[] {
						CAMPO_CODIGO, CAMPO_NOMBRE, CAMPO_URL, CAMPO_ACTUAL, CAMPO_LOCAL }, condicion, null,
						null, null, null, null);
		// The cursor is returned on its first row. On an empty result moveToFirst() fails, so
		// callers should check getCount().
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Contiene los campos a insertar en la tabla listas
	 * @param nombre
	 * @param url
	 * @param actual
	 * @param local
	 * @return
	 */
	private ContentValues createContentValues(String nombre, String url, int actual, int local) {
		ContentValues values = new ContentValues();
		values.put(CAMPO_NOMBRE, nombre);
		values.put(CAMPO_URL, url);
		// actual and local are stored as integers because the table has no boolean column type.
		values.put(CAMPO_ACTUAL, actual);
		values.put(CAMPO_LOCAL, local);
		return values;
	}
	
	/**
	 * Recibe el valor del campo actual a insertar
	 * @param actual
	 * @return
	 */
	private ContentValues createContentValueActual(int actual) {
		ContentValues values = new ContentValues();
		values.put(CAMPO_ACTUAL, actual);
		return values;
	}
}
