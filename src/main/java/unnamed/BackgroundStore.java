/*
 * Stores background image records in a "backgrounds" SQLite table. The constructor hands the table
 * name and its creation SQL to DatabaseTable, which creates the table. findByRemoteUrl looks up
 * rows by image URL, and insertFromJson maps the fields of a JSON object to columns and inserts a
 * row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.json.JSONObject;

public final class BackgroundStore extends DatabaseTable{
	protected static String tableName =  "backgrounds";

	/**
	 * These column names must match the ones insertFromJson fills.
	 */
	protected static String createTableSql = "CREATE TABLE IF NOT EXISTS " + BackgroundStore.tableName
				+ " (" + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
					",remote_url VARCHAR NOT NULL" +
					", author VARCHAR" +
					", description VARCHAR" +
					", link VARCHAR" +
					",ts_insert INTEGER NOT NULL DEFAULT 0" +
					",ts_update INTEGER NOT NULL DEFAULT 0" +
					",local_path VARCHAR)";
	
	public BackgroundStore(Context context, String dbName) {
		super(context, dbName, BackgroundStore.tableName, idColumn, createTableSql);
	}
	
	/**
	 * Returns every column of the rows whose remote_url equals url. Call openDatabase first,
	 * because the DatabaseTable constructor closes the database after creating the table.
	 */
	public final Cursor findByRemoteUrl(String url){
		return this.database.query(BackgroundStore.tableName, null, "remote_url = ?", new String[]{url}, null, null, null);
	}
	
	/**
	 * Any key missing from the JSON is stored as an empty string. The keys map to columns as
	 * follows: imgUrl to remote_url, powerBy to author, and powerByDesc to description.
	 */
	public final void insertFromJson(JSONObject jsonObj){
		ContentValues values = new ContentValues();
		
		values.put("remote_url",jsonObj.optString("imgUrl",""));
		values.put("author",jsonObj.optString("powerBy",""));
		values.put("description",jsonObj.optString("powerByDesc",""));
		values.put("link", jsonObj.optString("link",""));
		values.put("ts_insert", jsonObj.optString("dtd_INS",""));
		values.put("ts_update",jsonObj.optString("dtd_UPDATE",""));
		values.put("local_path", jsonObj.optString("local_path",""));
		
		this.insert(values);
		
	}
}
