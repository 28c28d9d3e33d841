package com.syvitra.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The screens' access to the data, through SmaContentProvider.
 */
public class SmaDao {
	private ContentResolver resolver;

	public SmaDao(Context context) {
		resolver = context.getContentResolver();
	}

	/** The account's daily step goal, 0 while none is saved. */
	public int getAimSteps(String account) {
		Cursor c = resolver.query(Sma.Aim.CONTENT_URI, new String[] { Sma.Aim.Steps }, Sma.Aim.User_Account + "=?",
				new String[] { account }, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Updates the account's row of aim_tb, or inserts one when there is none. */
	public void saveAimSteps(String account, int steps) {
		ContentValues values = new ContentValues();
		values.put(Sma.Aim.Steps, steps);
		if (resolver.update(Sma.Aim.CONTENT_URI, values, Sma.Aim.User_Account + "=?", new String[] { account }) == 0) {
			values.put(Sma.Aim.User_Account, account);
			resolver.insert(Sma.Aim.CONTENT_URI, values);
		}
	}
}
