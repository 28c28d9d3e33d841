/*
 * Runs insert, update and delete round trips through the application's ContentResolver for each
 * Sma table, then checks default sort orders, MIME types and rejected input. The row builders make
 * ContentValues for any table, and count and first read results back through queries, closing each
 * cursor they open.
 */
package com.syvitra.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmaContentProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Takes alternating column names and values and stores each value as its String.valueOf text,
	 * so row("x", 8) holds "8".
	 */
	private static ContentValues row(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return values;
	}

	/** A row of each table, with its required columns; the first column is the one updated. */
	private static ContentValues row(Uri table, int n) {
		// Tables are matched by reference to the CONTENT_URI constants, so any other Uri gets the
		// Message row at the end. The value n goes into the Sport and Sleep id columns, so rows 1
		// and 2 differ there.
		if (table == Sma.Users.CONTENT_URI) return row(Sma.Users.User_Account, "a", Sma.Users.ClientID, "c");
		if (table == Sma.Swatch.CONTENT_URI) return row(Sma.Swatch.DeviceMac, "a");
		if (table == Sma.Sport.CONTENT_URI) return row(Sma.Sport.UserAccount, "a", Sma.Sport.Sport_ID, n, Sma.Sport.MacAddress, "m",
				Sma.Sport.CountDate, "d", Sma.Sport.OffSet, 8);
		if (table == Sma.Sleep.CONTENT_URI) return row(Sma.Sleep.User_account, "a", Sma.Sleep.Sleep_id, n, Sma.Sleep.Sleep_date, "d",
				Sma.Sleep.Action_time, 1410, Sma.Sleep.sleep_type, 1, Sma.Sleep.Sleep_model, 0, Sma.Sleep.MacAddress, "m");
		if (table == Sma.Aim.CONTENT_URI) return row(Sma.Aim.User_Account, "a");
		if (table == Sma.Clock.CONTENT_URI) return row(Sma.Clock.User_Account, "a");
		if (table == Sma.Track.CONTENT_URI) return row(Sma.Track.UserAccount, "a", Sma.Track.TrackName, "t");
		if (table == Sma.Friend.CONTENT_URI) return row(Sma.Friend.User_Account, "a", Sma.Friend.Friend_Account, "f", Sma.Friend.FriendName, "n");
		return row(Sma.Message.Sender, "a", Sma.Message.Content, "hi", Sma.Message.Receiver, "r", Sma.Message.Send_time, "t");
	}

	private int count(Uri table, String selection, String... args) {
		// With no arguments, selectionArgs is null rather than an empty array.
		Cursor c = resolver.query(table, null, selection, args.length == 0 ? null : args, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void rowsGoInChangeAndLeaveEachTable() {
		Uri[] tables = { Sma.Users.CONTENT_URI, Sma.Swatch.CONTENT_URI, Sma.Sport.CONTENT_URI, Sma.Sleep.CONTENT_URI,
				Sma.Aim.CONTENT_URI, Sma.Friend.CONTENT_URI, Sma.Clock.CONTENT_URI, Sma.Message.CONTENT_URI, Sma.Track.CONTENT_URI };
		for (Uri table : tables) {
			ContentValues first = row(table, 1);
			// Whichever key the ContentValues yields first becomes the column the update sets to
			// "b" and the second count filters on.
			String column = first.keySet().iterator().next();
			// The returned Uri ends in the new row id, which the rowid selections below use.
			long firstId = Long.parseLong(resolver.insert(table, first).getLastPathSegment());
			long secondId = Long.parseLong(resolver.insert(table, row(table, 2)).getLastPathSegment());
			// The table must be empty when the loop reaches it for the two inserts to count 2.
			assertEquals(table.toString(), 2, count(table, null));

			// Only the first row changes, so exactly one row holds "b". Deleting the second row
			// then leaves one.
			assertEquals(1, resolver.update(table, row(column, "b"), "rowid=?", new String[] { "" + firstId }));
			assertEquals(table.toString(), 1, count(table, column + "=?", "b"));

			assertEquals(1, resolver.delete(table, "rowid=?", new String[] { "" + secondId }));
			assertEquals(table.toString(), 1, count(table, null));
		}
	}

	/**
	 * Every caller inserts rows before reading the first one.
	 */
	private String first(Uri table, String column, String sortOrder) {
		Cursor c = resolver.query(table, new String[] { column }, null, null, sortOrder);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	@Test
	public void usersAndSwatchFallBackToTheirDefaultOrder() {
		resolver.insert(Sma.Swatch.CONTENT_URI, row(Sma.Swatch.DeviceMac, "old", Sma.Swatch.UpdateTime, "2026-01-01 10:00:00"));
		resolver.insert(Sma.Swatch.CONTENT_URI, row(Sma.Swatch.DeviceMac, "new", Sma.Swatch.UpdateTime, "2026-02-01 10:00:00"));
		// With a null sort order, the row with the later UpdateTime is expected first.
		assertEquals("new", first(Sma.Swatch.CONTENT_URI, Sma.Swatch.DeviceMac, null));

		resolver.insert(Sma.Users.CONTENT_URI, row(Sma.Users.User_Account, "first", Sma.Users.ClientID, "c"));
		resolver.insert(Sma.Users.CONTENT_URI, row(Sma.Users.User_Account, "second", Sma.Users.ClientID, "c"));
		// An empty sort order is expected to keep insertion order, as null does, while "_id desc"
		// puts the later row first.
		assertEquals("first", first(Sma.Users.CONTENT_URI, Sma.Users.User_Account, ""));
		assertEquals("second", first(Sma.Users.CONTENT_URI, Sma.Users.User_Account, "_id desc"));
	}

	@Test
	public void getTypeAnswersEachTableAndRowUri() {
		// Path segments differ from some Sma class names, such as friends, aim_tb and clock_tb.
		String[] tables = { "users", "swatch", "sport", "sleep", "friends", "message", "aim_tb", "clock_tb", "track" };
		for (String table : tables) {
			Uri uri = Uri.parse("content://" + Sma.AUTHORITY + "/" + table);
			assertEquals("vnd.android.cursor.dir/" + table, resolver.getType(uri));
			// Appending a row id, here 7, turns the directory type into the item type.
			assertEquals("vnd.android.cursor.item/" + table, resolver.getType(Uri.withAppendedPath(uri, "7")));
		}
	}

	@Test
	public void unknownUriAndRejectedInsertThrow() {
		try (ContentProviderClient client = resolver.acquireContentProviderClient(Sma.AUTHORITY)) {
			// getType is called on the provider object itself, and the try block closes the
			// client. The path users/abc has a segment that is not numeric, and the test expects
			// it to throw.
			assertThrows(IllegalArgumentException.class, () -> client.getLocalContentProvider().getType(Uri.parse("content://" + Sma.AUTHORITY + "/users/abc")));
		}
		// A Users row without User_Account is expected to fail.
		assertThrows(SQLException.class, () -> resolver.insert(Sma.Users.CONTENT_URI, row(Sma.Users.ClientID, "c")));
	}
}
