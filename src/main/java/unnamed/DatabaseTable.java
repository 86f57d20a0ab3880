/*
 * Serves as the base for stores that each hold one SQLite table. The constructor opens the
 * database through DatabaseOpener, runs the table's creation SQL and closes the database again, so
 * callers must call openDatabase before inserting or querying. The table name, id column and
 * creation SQL are static, so each construction overwrites them for all instances, and insert
 * targets the table of the most recent construction.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseTable {
	protected static String idColumn = "_id";
	protected static String tableName = "";
	protected static String createSql = "";

	Context context;
	SQLiteDatabase database;
	DatabaseOpener helper;

	// When true, insert failures are caught and stored in lastError
	protected static boolean throwOnError = true;

	/**
	 * Holds the message of the last caught insert failure and is not cleared when an insert
	 * succeeds.
	 */
	public static String lastError;
	
	public DatabaseTable(Context context, String dbName, String tableName,
			String pKeyColumn, String createSql) {
		idColumn = pKeyColumn;
		DatabaseTable.tableName = tableName;
		DatabaseTable.createSql = createSql;
		this.context = context;
		helper = new DatabaseOpener(this, context, dbName);
		this.openDatabase();
		database.execSQL(createSql);
		closeDatabase();
	}

	// INSERT
	public final long insert(ContentValues values) {
		// Returns the new row id, or -1 on failure. With throwOnError true, the SQLException is
		// caught and its message kept in lastError; otherwise database.insert reports failure only
		// through -1.
		long insertId = -1;
		if (!throwOnError)
			insertId = database.insert(tableName, null, values);
		else {
			try {
				insertId = database.insertOrThrow(tableName, null, values);
			} catch (SQLException e) {
				e.printStackTrace();
				lastError = e.getMessage();
			}
		}
		return insertId;
	}
	
	/**
	 * A new handle comes from the helper only when there is none or it has been closed, so
	 * repeated calls reuse the open handle.
	 */
	public final void openDatabase() {
		if (database == null || !database.isOpen())
			database = helper.getWritableDatabase();
	}

	/**
	 * Requires that openDatabase has run at least once, which the constructor ensures.
	 */
	public final void closeDatabase() {
		if (database.isOpen())
			database.close();
	}
	
}
