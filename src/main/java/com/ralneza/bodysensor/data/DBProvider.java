/*
 * Exposes seven tables of the shared database to other components through a ContentProvider. Each
 * content URI path is matched to an integer code, and each code to one table name. onCreate
 * initializes the DBHelper singleton and keeps its writable database for insert and update. query
 * builds a strict SQLiteQueryBuilder over the helper's readable database. Insert and update notify
 * observers of the request URI, and query registers its cursor on that same URI. Deletes throw
 * UnsupportedOperationException.
 */
package com.ralneza.bodysensor.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DBProvider extends ContentProvider {

	/**
	 * Maps each path under the provider's authority to codes 1 to 7; any other URI matches
	 * NO_MATCH and falls through every switch below.
	 */
	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.mxx.bodysensor.data.DBProvider", "DB15MinutesRecord", 1);
		uriMatcher.addURI("com.mxx.bodysensor.data.DBProvider", "DBDailyRecord", 2);
		uriMatcher.addURI("com.mxx.bodysensor.data.DBProvider", "DBDevice", 3);
		uriMatcher.addURI("com.mxx.bodysensor.data.DBProvider", "DBHourlyRecord", 4);
		uriMatcher.addURI("com.mxx.bodysensor.data.DBProvider", "DBProfile", 5);
		uriMatcher.addURI("com.mxx.bodysensor.data.DBProvider", "DBSleepLog", 6);
		uriMatcher.addURI("com.mxx.bodysensor.data.DBProvider", "DBDailySleepScoreRecord", 7);
	}

	/**
	 * Taken from the DBHelper singleton in onCreate. query reads through it, while insert and
	 * update use the cached writable database.
	 */
	private DBHelper dbHelper = null;
	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Implement this to handle requests to delete one or more rows.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stays null when the URI matches no table, yet observers are still notified below.
		Uri newUri = null;
		switch (uriMatcher.match(uri)) {
			case 1: {
				long newDevice = database.insert("DB15MinutesRecord", null, values);
				// The returned URI holds only the table name and the new row id, with no scheme or
				// authority. For example, row 12 in DBDevice gives "DBDevice/12", and a failed
				// insert, for which SQLiteDatabase.insert returns -1, gives "DBDevice/-1".
				newUri = Uri.parse("DB15MinutesRecord/" + newDevice);
				break;
			}
			case 2: {
				long newDevice = database.insert("DBDailyRecord", null, values);
				newUri = Uri.parse("DBDailyRecord/" + newDevice);
				break;
			}
			case 3: {
				long newDevice = database.insert("DBDevice", null, values);
				newUri = Uri.parse("DBDevice/" + newDevice);
				break;
			}
			case 4: {
				long newDevice = database.insert("DBHourlyRecord", null, values);
				newUri = Uri.parse("DBHourlyRecord/" + newDevice);
				break;
			}
			case 5: {
				long newDevice = database.insert("DBProfile", null, values);
				newUri = Uri.parse("DBProfile/" + newDevice);
				break;
			}
			case 6: {
				long newDevice = database.insert("DBSleepLog", null, values);
				newUri = Uri.parse("DBSleepLog/" + newDevice);
				break;
			}
			case 7: {
				long newDevice = database.insert("DBDailySleepScoreRecord", null, values);
				newUri = Uri.parse("DBDailySleepScoreRecord/" + newDevice);
				break;
			}
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return newUri;
	}

	@Override
	public boolean onCreate() {
		// Calls init but not openDatabases, so the provider works on the raw database alone,
		// without the helper's stores.
		DBHelper.init(getContext());
		dbHelper = DBHelper.getInstance();
		database = dbHelper.getWritableDatabase();
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Strict mode makes the builder validate the query's selection before it runs.
		qb.setStrict(true);

		switch (uriMatcher.match(uri)) {
			case 1:
				qb.setTables("DB15MinutesRecord");
				break;
			case 2:
				qb.setTables("DBDailyRecord");
				break;
			case 3:
				qb.setTables("DBDevice");
				break;
			case 4:
				qb.setTables("DBHourlyRecord");
				break;
			case 5:
				qb.setTables("DBProfile");
				break;
			case 6:
				qb.setTables("DBSleepLog");
				break;
			case 7:
				qb.setTables("DBDailySleepScoreRecord");
				break;
		}

		// Group-by and having are passed as null, so filtering comes only from the caller's
		// selection and arguments.
		Cursor cursor = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the request URI, the same URI that insert and update notify, so the
		// cursor is told when those calls change the table.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Stays 0 for an unmatched URI; otherwise it holds the row count that
		// SQLiteDatabase.update reports for the caller's selection.
		int count = 0;
		switch (uriMatcher.match(uri)) {
			case 1:
				count = database.update("DB15MinutesRecord", values, selection, selectionArgs);
				break;
			case 2:
				count = database.update("DBDailyRecord", values, selection, selectionArgs);
				break;
			case 3:
				count = database.update("DBDevice", values, selection, selectionArgs);
				break;
			case 4:
				count = database.update("DBHourlyRecord", values, selection, selectionArgs);
				break;
			case 5:
				count = database.update("DBProfile", values, selection, selectionArgs);
				break;
			case 6:
				count = database.update("DBSleepLog", values, selection, selectionArgs);
				break;
			case 7:
				count = database.update("DBDailySleepScoreRecord", values, selection, selectionArgs);
				break;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
