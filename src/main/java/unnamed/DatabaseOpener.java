/*
 * Opens a named SQLite database at schema version 1 for DatabaseTable. onCreate and onUpgrade do
 * nothing, because DatabaseTable runs its own CREATE TABLE IF NOT EXISTS statement after opening.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseOpener extends SQLiteOpenHelper {
	final DatabaseTable owner;

	public DatabaseOpener(DatabaseTable owner,Context context, String name) {
		super(context, name, null, 1);
		this.owner = owner;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
