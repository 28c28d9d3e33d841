/*
 * One helper is kept in a static field and creates every table on the first open.
 * getDataHelperInstance always hands out a helper bound to the application context.
 */
package com.syvitra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLiteOpenHelper of the app's database, sma.db, with every table of Sma.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static DataBaseHelper dataHelper;
	private final Context context;

	private DataBaseHelper(Context context) {
		super(context, Sma.DATABASE_NAME, null, Sma.DATABASE_VERSION);
		this.context = context;
	}

	public static synchronized DataBaseHelper getDataHelperInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Only the application context is held, never an activity; a different application context
		// than the cached helper's builds a new helper.
		if (dataHelper == null || dataHelper.context != appContext) {
			dataHelper = new DataBaseHelper(appContext);
		}
		return dataHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Sma.Users.createUserTBSQL);
		db.execSQL(Sma.Swatch.createSWatchTBSQL);
		db.execSQL(Sma.Sport.createSportTBSQL);
		db.execSQL(Sma.Sleep.createSleepTBSQL);
		db.execSQL(Sma.Message.createMsgTBSQL);
		db.execSQL(Sma.Friend.createFriendTBSQL);
		db.execSQL(Sma.Aim.createAIMTBSQL);
		db.execSQL(Sma.Clock.createCLOCKTBSQL);
		db.execSQL(Sma.Track.createTrackTBSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
