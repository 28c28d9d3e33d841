/*
 * Shares the app's SQLite tables with other components through a ContentProvider addressed by URI
 * paths. A static UriMatcher maps each path, in both its plain form and its "/#" numeric form, to
 * a code defined in Sma. Each CRUD method turns that code into a table name and runs the operation
 * on the database from the DataBaseHelper obtained in onCreate. Both forms of a path select the
 * same table, and rows are chosen only by the caller's selection. Insert, update and delete notify
 * content observers, except that deletes on the sport table send no notification.
 */
package com.syvitra.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 数据共享
 * 
 * 
 */
public class SmaContentProvider extends ContentProvider {
	/**
	 * Assigned in onCreate and used by every CRUD method, so those methods rely on onCreate having
	 * run first.
	 */
	private DataBaseHelper dbHelper;
	/**
	 * Built once when the class loads and shared by every instance of the provider.
	 */
	public static final UriMatcher uriMatcher;
	static {
		// NO_MATCH is the code for the root, so any URI not registered below also matches as
		// NO_MATCH.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(Sma.AUTHORITY, "users", Sma.USER_ITEM);
		// The "#" wildcard accepts only a numeric segment, so "users/5" yields USER_ITEM_ID while
		// "users/abc" yields NO_MATCH.
		uriMatcher.addURI(Sma.AUTHORITY, "users/#", Sma.USER_ITEM_ID);
		uriMatcher.addURI(Sma.AUTHORITY, "swatch", Sma.SWATCH_ITEM);
		uriMatcher.addURI(Sma.AUTHORITY, "swatch/#", Sma.SWATCH_ITEM_ID);
		uriMatcher.addURI(Sma.AUTHORITY, "sport", Sma.SPORT_ITEM);
		uriMatcher.addURI(Sma.AUTHORITY, "sport/#", Sma.SPORT_ITEM_ID);
		uriMatcher.addURI(Sma.AUTHORITY, "sleep", Sma.SLEEP_ITEM);
		uriMatcher.addURI(Sma.AUTHORITY, "sleep/#", Sma.SLEEP_ITEM_ID);
		uriMatcher.addURI(Sma.AUTHORITY, "friends", Sma.FRIEND_ITEM);
		uriMatcher.addURI(Sma.AUTHORITY, "friends/#", Sma.FRIEND_ITEM_ID);
		uriMatcher.addURI(Sma.AUTHORITY, "message", Sma.MESSAGE_ITEM);
		uriMatcher.addURI(Sma.AUTHORITY, "message/#", Sma.MESSAGE_ITEM_ID);
		uriMatcher.addURI(Sma.AUTHORITY, "aim_tb", Sma.AIM_ITEM);
		uriMatcher.addURI(Sma.AUTHORITY, "aim_tb/#", Sma.AIM_ITEM_ID);
		uriMatcher.addURI(Sma.AUTHORITY, "clock_tb", Sma.CLOCK_ITEM);
		uriMatcher.addURI(Sma.AUTHORITY, "clock_tb/#", Sma.CLOCK_ITEM_ID);
		uriMatcher.addURI(Sma.AUTHORITY, "track", Sma.TRACK_ITEM);
		uriMatcher.addURI(Sma.AUTHORITY, "track/#", Sma.TRACK_ITEM_ID);
	}

	@Override
	public String getType(Uri uri) {
		// Plain paths report the collection MIME type and "/#" paths the single-item type.
		// Anything else, including NO_MATCH, falls to the exception.
		switch (uriMatcher.match(uri)) {
		case Sma.USER_ITEM:
			return Sma.Users.CONTENT_TYPE;
		case Sma.USER_ITEM_ID:
			return Sma.Users.CONTENT_ITEM_TYPE;
		case Sma.SWATCH_ITEM:
			return Sma.Swatch.CONTENT_TYPE;
		case Sma.SWATCH_ITEM_ID:
			return Sma.Swatch.CONTENT_ITEM_TYPE;
		case Sma.SPORT_ITEM:
			return Sma.Sport.CONTENT_TYPE;
		case Sma.SPORT_ITEM_ID:
			return Sma.Sport.CONTENT_ITEM_TYPE;
		case Sma.SLEEP_ITEM:
			return Sma.Sleep.CONTENT_TYPE;
		case Sma.SLEEP_ITEM_ID:
			return Sma.Sleep.CONTENT_ITEM_TYPE;
		case Sma.FRIEND_ITEM:
			return Sma.Friend.CONTENT_TYPE;
		case Sma.FRIEND_ITEM_ID:
			return Sma.Friend.CONTENT_ITEM_TYPE;
		case Sma.MESSAGE_ITEM:
			return Sma.Message.CONTENT_TYPE;
		case Sma.MESSAGE_ITEM_ID:
			return Sma.Message.CONTENT_ITEM_TYPE;
		case Sma.AIM_ITEM:
			return Sma.Aim.CONTENT_TYPE;
		case Sma.AIM_ITEM_ID:
			return Sma.Aim.CONTENT_ITEM_TYPE;
		case Sma.CLOCK_ITEM:
			return Sma.Clock.CONTENT_TYPE;
		case Sma.CLOCK_ITEM_ID:
			return Sma.Clock.CONTENT_ITEM_TYPE;
		case Sma.TRACK_ITEM:
			return Sma.Track.CONTENT_TYPE;
		case Sma.TRACK_ITEM_ID:
			return Sma.Track.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The plain code and the "/#" code of each path lead to the same table, so an id in the
		// URI does not limit the insert.
		int matchId = uriMatcher.match(uri);
		String tableName = null;
		if (matchId == Sma.USER_ITEM || matchId == Sma.USER_ITEM_ID) {
			tableName = Sma.Users.USER_TABLE_NAME;
		} else if (matchId == Sma.SWATCH_ITEM || matchId == Sma.SWATCH_ITEM_ID) {
			tableName = Sma.Swatch.SWATCH_TABLE_NAME;
		} else if (matchId == Sma.SPORT_ITEM || matchId == Sma.SPORT_ITEM_ID) {
			tableName = Sma.Sport.SPORT_TABLE_NAME;
		} else if (matchId == Sma.AIM_ITEM || matchId == Sma.AIM_ITEM_ID) {
			tableName = Sma.Aim.AIM_TABLE_NAME;
		} else if (matchId == Sma.SLEEP_ITEM || matchId == Sma.SLEEP_ITEM_ID) {
			tableName = Sma.Sleep.SLEEP_TABLE_NAME;
		} else if (matchId == Sma.CLOCK_ITEM || matchId == Sma.CLOCK_ITEM_ID) {
			tableName = Sma.Clock.CLOCK_TABLE_NAME;
		} else if (matchId == Sma.TRACK_ITEM || matchId == Sma.TRACK_ITEM_ID) {
			tableName = Sma.Track.TRACK_TABLE_NAME;
		} else if (matchId == Sma.FRIEND_ITEM || matchId == Sma.FRIEND_ITEM_ID) {
			tableName = Sma.Friend.FRIEND_TABLE_NAME;
		} else if (matchId == Sma.MESSAGE_ITEM || matchId == Sma.MESSAGE_ITEM_ID) {
			tableName = Sma.Message.MSG_TABLE_NAME;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, and SQLite row ids start at 1, so only a
		// real new row passes the check below.
		long rowId = db.insert(tableName, null, values);
		if (rowId > 0) {
			// For example, inserting through the plain users URI and getting rowId 7 returns that
			// URI with "/7" appended, and observers of that new URI are notified.
			Uri userUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(userUri, null);
			return userUri;
		}
		// SQLException here is Android's unchecked exception, so callers are not forced to catch
		// it.
		throw new SQLException("Failed to insert row into" + uri);
	}

	@Override
	public boolean onCreate() {
		// No database is opened here. Each CRUD method calls getWritableDatabase when it runs.
		dbHelper = DataBaseHelper
				.getDataHelperInstance(getContext());
		// Returning true tells the system that the provider loaded successfully.
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int matchId = uriMatcher.match(uri);
		String tableName = null;
		if (matchId == Sma.USER_ITEM || matchId == Sma.USER_ITEM_ID) {
			tableName = Sma.Users.USER_TABLE_NAME;
		} else if (matchId == Sma.SWATCH_ITEM || matchId == Sma.SWATCH_ITEM_ID) {
			tableName = Sma.Swatch.SWATCH_TABLE_NAME;
		} else if (matchId == Sma.SPORT_ITEM || matchId == Sma.SPORT_ITEM_ID) {
			tableName = Sma.Sport.SPORT_TABLE_NAME;
		} else if (matchId == Sma.AIM_ITEM || matchId == Sma.AIM_ITEM_ID) {
			tableName = Sma.Aim.AIM_TABLE_NAME;
		} else if (matchId == Sma.SLEEP_ITEM || matchId == Sma.SLEEP_ITEM_ID) {
			tableName = Sma.Sleep.SLEEP_TABLE_NAME;
		} else if (matchId == Sma.CLOCK_ITEM || matchId == Sma.CLOCK_ITEM_ID) {
			tableName = Sma.Clock.CLOCK_TABLE_NAME;
		} else if (matchId == Sma.TRACK_ITEM || matchId == Sma.TRACK_ITEM_ID) {
			tableName = Sma.Track.TRACK_TABLE_NAME;
		} else if (matchId == Sma.FRIEND_ITEM || matchId == Sma.FRIEND_ITEM_ID) {
			tableName = Sma.Friend.FRIEND_TABLE_NAME;
		} else if (matchId == Sma.MESSAGE_ITEM || matchId == Sma.MESSAGE_ITEM_ID) {
			tableName = Sma.Message.MSG_TABLE_NAME;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.delete removes every row of the table when selection is null, and it
		// returns the number of rows removed.
		int rt = db.delete(tableName, selection, selectionArgs);
		// Deletes on the sport table send no change notification, so observers of sport URIs are
		// not told about them. The removed-row count is returned in every case.
		if (!tableName.equals(Sma.Sport.SPORT_TABLE_NAME)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rt;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int matchId = uriMatcher.match(uri);
		String tableName = null;
		if (matchId == Sma.USER_ITEM || matchId == Sma.USER_ITEM_ID) {
			tableName = Sma.Users.USER_TABLE_NAME;
		} else if (matchId == Sma.SWATCH_ITEM || matchId == Sma.SWATCH_ITEM_ID) {
			tableName = Sma.Swatch.SWATCH_TABLE_NAME;
		} else if (matchId == Sma.SPORT_ITEM || matchId == Sma.SPORT_ITEM_ID) {
			tableName = Sma.Sport.SPORT_TABLE_NAME;
		} else if (matchId == Sma.AIM_ITEM || matchId == Sma.AIM_ITEM_ID) {
			tableName = Sma.Aim.AIM_TABLE_NAME;
		} else if (matchId == Sma.SLEEP_ITEM || matchId == Sma.SLEEP_ITEM_ID) {
			tableName = Sma.Sleep.SLEEP_TABLE_NAME;
		} else if (matchId == Sma.CLOCK_ITEM || matchId == Sma.CLOCK_ITEM_ID) {
			tableName = Sma.Clock.CLOCK_TABLE_NAME;
		} else if (matchId == Sma.TRACK_ITEM || matchId == Sma.TRACK_ITEM_ID) {
			tableName = Sma.Track.TRACK_TABLE_NAME;
		} else if (matchId == Sma.FRIEND_ITEM || matchId == Sma.FRIEND_ITEM_ID) {
			tableName = Sma.Friend.FRIEND_TABLE_NAME;
		} else if (matchId == Sma.MESSAGE_ITEM || matchId == Sma.MESSAGE_ITEM_ID) {
			tableName = Sma.Message.MSG_TABLE_NAME;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the number of rows changed. The notification below is sent even when that number
		// is zero.
		int rt = db.update(tableName, values, selection, selectionArgs);
		// Notifies observers of the URI exactly as given, not of a per-row URI as insert does.
		getContext().getContentResolver().notifyChange(uri, null);
		return rt;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int matchId = uriMatcher.match(uri);
		String tableName = null;
		// only users and swatch define an ordering
		String orderBy = null;
		if (matchId == Sma.USER_ITEM || matchId == Sma.USER_ITEM_ID) {
			// A null or empty sortOrder falls back to the table's default. For every other table
			// the caller's sortOrder is ignored and orderBy stays null, so SQLite chooses the row
			// order.
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = Sma.Users.DEFAULT_ORDER;
			} else {
				orderBy = sortOrder;
			}
			tableName = Sma.Users.USER_TABLE_NAME;
		} else if (matchId == Sma.SWATCH_ITEM || matchId == Sma.SWATCH_ITEM_ID) {
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = Sma.Swatch.DEFAULT_ORDER;
			} else {
				orderBy = sortOrder;
			}
			tableName = Sma.Swatch.SWATCH_TABLE_NAME;
		} else if (matchId == Sma.SPORT_ITEM || matchId == Sma.SPORT_ITEM_ID) {
			tableName = Sma.Sport.SPORT_TABLE_NAME;
		} else if (matchId == Sma.AIM_ITEM || matchId == Sma.AIM_ITEM_ID) {
			tableName = Sma.Aim.AIM_TABLE_NAME;
		} else if (matchId == Sma.SLEEP_ITEM || matchId == Sma.SLEEP_ITEM_ID) {
			tableName = Sma.Sleep.SLEEP_TABLE_NAME;
		} else if (matchId == Sma.CLOCK_ITEM || matchId == Sma.CLOCK_ITEM_ID) {
			tableName = Sma.Clock.CLOCK_TABLE_NAME;
		} else if (matchId == Sma.TRACK_ITEM || matchId == Sma.TRACK_ITEM_ID) {
			tableName = Sma.Track.TRACK_TABLE_NAME;
		} else if (matchId == Sma.FRIEND_ITEM || matchId == Sma.FRIEND_ITEM_ID) {
			tableName = Sma.Friend.FRIEND_TABLE_NAME;
		} else if (matchId == Sma.MESSAGE_ITEM || matchId == Sma.MESSAGE_ITEM_ID) {
			tableName = Sma.Message.MSG_TABLE_NAME;
		}
		// A writable handle is used for reads as well, which gives queries the same database
		// connection as the writes.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// No grouping or having clause is applied. The caller owns the returned Cursor and must
		// close it.
		return db.query(tableName, projection, selection, selectionArgs, null, null,
				orderBy);
	}
}
