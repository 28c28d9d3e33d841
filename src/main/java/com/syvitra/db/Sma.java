/*
 * Defines the SQLite schema and content-provider contract for nine tables. Each nested class holds
 * a table name, column-name constants, a content URI under AUTHORITY, the directory and item MIME
 * types, and a CREATE TABLE statement built by concatenating those constants. The top-level
 * integer pairs are the UriMatcher codes that SmaContentProvider registers for each table path and
 * its path/#. Its getType switch turns those codes back into the nested classes' MIME types. Every
 * member is a static final value, and no state is kept.
 */
package com.syvitra.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Database contract: table schemas, content URIs and UriMatcher codes.
 *
 */
public class Sma {
	/**
	 * 条约相关信息
	 */
	public static final String AUTHORITY = "com.barrel.watch.provider";
	public static final String DATABASE_NAME = "sma.db";
	public static final int DATABASE_VERSION = 1;
	// 定义标识号，用以在UriMatcher中注册
	public static final int USER_ITEM = 0x10;
	/**
	 * Each table owns one high nibble: the code ending in 0 is for the whole-table path and the
	 * one ending in 1 for path/#, so users is 0x10 and users/5 matches 0x11. A new table needs an
	 * unused pair, because the provider's getType switch cannot repeat case labels.
	 */
	public static final int USER_ITEM_ID = 0x11;
	public static final int SWATCH_ITEM = 0x20;
	public static final int SWATCH_ITEM_ID = 0x21;
	public static final int SPORT_ITEM = 0x30;
	public static final int SPORT_ITEM_ID = 0x31;
	public static final int SLEEP_ITEM = 0x40;
	public static final int SLEEP_ITEM_ID = 0x41;
	public static final int FRIEND_ITEM = 0x60;
	public static final int FRIEND_ITEM_ID = 0x61;
	public static final int MESSAGE_ITEM = 0x50;
	public static final int MESSAGE_ITEM_ID = 0x51;
	public static final int AIM_ITEM = 0x70;
	public static final int AIM_ITEM_ID = 0x71;
	public static final int CLOCK_ITEM = 0x80;
	public static final int CLOCK_ITEM_ID = 0x81;
	public static final int TRACK_ITEM = 0x90;
	public static final int TRACK_ITEM_ID = 0x91;

	/**
	 * 用户信息表
	 * 
	 * 
	 */
	public static final class Users implements BaseColumns {
		public static final String USER_TABLE_NAME = "users";

		/**
		 * Same value as the _ID inherited from BaseColumns; here it is an INTEGER PRIMARY KEY, so
		 * it aliases SQLite's rowid and is the number the provider appends to the URI after an
		 * insert.
		 */
		public static final String ID = "_id";

		/**
		 * user_account and client_id are NOT NULL in createUserTBSQL, so an insert through the
		 * provider that omits either one fails and the provider throws SQLException.
		 */
		public static final String User_Account = "user_account";
		public static final String ClientID = "client_id";

		public static final String NICKNAME = "nickName";
		public static final String HIGHT = "hight";
		public static final String WEIGHT = "weight";
		public static final String SEX = "sex";
		public static final String Unit = "unit";
		public static final String Header_url = "header_url";
		public static final String MacAddress = "mac_Address";
		public static final String Age = "age";
		/**
		 * A sort clause, not a column; the provider's query uses it for users when the caller
		 * passes a null or empty sortOrder.
		 */
		public static final String DEFAULT_ORDER = "_id asc";
		public static final String Adrress = "Adrress";
		public static final String Device_type = "device_type";
		public static final String Aim_steps = "steps_Aim";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/users");
		/**
		 * Returned by the provider's getType: the dir form for the table path and the item form
		 * for path/#.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/users";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/users";
		/**
		 * Columns left out of an insert take the defaults given here, e.g. sex -1, unit 0, age 0
		 * and header_url NULL, while hight and weight, declared REAL without a default, stay NULL.
		 */
		public static final String createUserTBSQL = "create table "
				+ USER_TABLE_NAME
				+ "("
				+ ID
				+ " INTEGER primary key autoincrement,"
				+ User_Account
				+ " text not null,"
				+ ClientID
				+ " text not null,"
				+ NICKNAME
				+ " text,"
				+ HIGHT
				+ " REAL,"
				+ WEIGHT
				+ " REAL,"
				+ SEX
				+ " int default -1,"
				+ Unit
				+ " int default 0,"
				+ Age
				+ " int default 0,"
				+ Header_url
				+ " text default NULL," + Adrress + " text," + Device_type
				+ " text," + Aim_steps + " int" + ")";
	}

	/**
	 * 设备信息表
	 * 
	 * 
	 */
	public static final class Swatch implements BaseColumns {
		public static final String SWATCH_TABLE_NAME = "swatch";

		public static final String ID = "_id";

		public static final String DeviceName = "deviceName";
		public static final String DeviceMac = "device_mac";
		public static final String Verison = "verison";
		public static final String UpdateTime = "update_time";

		/**
		 * Used by the provider's query when sortOrder is null or empty; update_time is a text
		 * column, so desc compares the stored strings character by character.
		 */
		public static final String DEFAULT_ORDER = "update_time desc";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/swatch");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/swatch";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/swatch";

		public static final String createSWatchTBSQL = "create table "
				+ SWATCH_TABLE_NAME
				+ "("
				+ ID
				+ " INTEGER primary key autoincrement,"
				+ DeviceMac
				+ " text not null,"
				+ DeviceName
				+ " text,"
				+ Verison
				+ " text," + UpdateTime + " text)";
	}

	/**
	 * 运动记录 表
	 * 
	 * 
	 */
	public static final class Sport implements BaseColumns {
		public static final String SPORT_TABLE_NAME = "sport";
		/**
		 * Declared "long primary key": only the exact type INTEGER makes a primary key a rowid
		 * alias, so SQLite does not generate this value, and the provider's insert returns the
		 * hidden rowid rather than sport_id. The table also has no _id column, although the class
		 * inherits BaseColumns._ID.
		 */
		public static final String Sport_ID = "sport_id";
		public static final String UserAccount = "user_account";
		public static final String Distance = "distance";
		public static final String Calorie = "calorie";
		public static final String Steps = "steps";
		public static final String CountDate = "count_date";
		public static final String MacAddress = "mac_Address";
		public static final String Sync = "sync_status";
		// 用户当前的时区
		public static final String OffSet = "offset";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/sport");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/sport";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/sport";

		/**
		 * An insert must supply user_account, mac_Address, count_date and offset, which are NOT
		 * NULL; sync_status defaults to 0.
		 */
		public static final String createSportTBSQL = "create table "
				+ SPORT_TABLE_NAME + "(" + Sport_ID + " long primary key,"
				+ UserAccount + " text not null," + MacAddress
				+ " text not null," + CountDate + " text not null," + Distance
				+ " float," + OffSet + " int not null," + Calorie + " float,"
				+ Steps + " int," + Sync + " int default 0" + ")";
	}

	/**
	 * 睡眠数据保存 表
	 * 
	 * 
	 */
	public static final class Sleep implements BaseColumns {
		public static final String SLEEP_TABLE_NAME = "sleep";
		/**
		 * Like sport_id, this is a "long primary key" and not a rowid alias, so SQLite does not
		 * fill it in.
		 */
		public static final String Sleep_id = "sleep_id";
		public static final String User_account = "user_account";
		public static final String Sleep_date = "sleep_date";
		/**
		 * The Java name and the column name differ; cursors and ContentValues only ever see
		 * time_type.
		 */
		public static final String Sleep_model = "time_type";
		// action_time插入的睡眠状态数据发生的时间 按分钟记录 0到24*60-1
		public static final String Action_time = "action_time";
		// sleep_type 睡眠状态 0入睡 1睡眠 2醒
		public static final String sleep_type = "sleep_type";
		// 插入数据的时间
		public static final String Insert_time = "insert_time";

		public static final String MacAddress = "mac_Address";
		public static final String Sync = "sync_status";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/sleep");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/sleep";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/sleep";

		/**
		 * When an insert omits insert_time, it gets datetime('now','localtime'), local-time text
		 * of the form YYYY-MM-DD HH:MM:SS. The other columns except sync_status are NOT NULL, and
		 * action_time minutes run from 0 to 1439, since 24*60-1 = 1439.
		 */
		public static final String createSleepTBSQL = "create table "
				+ SLEEP_TABLE_NAME
				+ "("
				+ Sleep_id
				+ " long  primary key,"
				+ Sleep_date
				+ " text not null,"
				+ Sync
				+ " int default 0,"
				+ Action_time
				+ " int not null,"
				+ sleep_type
				+ " int not null,"
				+ Sleep_model
				+ " int not null,"
				+ Insert_time
				+ " DATETIME not null  DEFAULT (datetime('now','localtime')),"
				+ MacAddress + " text not null," + User_account
				+ " text not null " + ")";
	}

	/**
	 * 消息列表
	 * 
	 * 
	 */
	public static final class Message implements BaseColumns {
		public static final String MSG_TABLE_NAME = "message";

		public static final String ID = "_id";

		public static final String Content = "contentString";
		/**
		 * msgType and isuccess are NOT NULL but default to 0, so an insert may omit them but may
		 * not set them to null.
		 */
		public static final String Type = "msgType";
		public static final String Sender = "sender";
		public static final String Receiver = "receiver";
		public static final String Send_time = "send_time";
		public static final String Isuccess = "isuccess";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/message");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/message";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/message";

		public static final String createMsgTBSQL = "create table "
				+ MSG_TABLE_NAME
				+ "("
				+ ID
				+ " INTEGER primary key autoincrement,"
				+ Content
				+ " text not null,"
				+ Type
				+ " int not null default 0," + Sender + " text not null,"
				+ Receiver + " text not null," + Send_time + " text not null,"
				+ Isuccess + " int not null default 0 " + ")";
	}

	/**
	 * 好友列表
	 * 
	 * 
	 */
	public static final class Friend implements BaseColumns {
		public static final String FRIEND_TABLE_NAME = "friends";

		/**
		 * The autoincrement key here is friend_Id rather than _id, so BaseColumns._ID names no
		 * column of this table.
		 */
		public static final String Friend_Id = "friend_Id";

		public static final String User_Account = "user_account";
		public static final String Friend_Account = "friend_account";
		public static final String FriendName = "friendName";
		// 1已同意0未同意2同意但未确认
		public static final String isFriend = "isFriend";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/friends");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/friends";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/friends";

		/**
		 * isFriend is declared text, so the numeric states noted above are stored with TEXT
		 * affinity; an inserted 1 is kept as the string "1".
		 */
		public static final String createFriendTBSQL = "create table "
				+ FRIEND_TABLE_NAME
				+ "("
				+ Friend_Id
				+ " INTEGER primary key autoincrement,"
				+ User_Account
				+ " text not null,"
				+ Friend_Account
				+ " text not null,"
				+ FriendName
				+ " text not null," + isFriend + " text" + ")";
	}

	/**
	 * 运动目标表
	 * 
	 * 
	 */
	public static final class Aim implements BaseColumns {
		public static final String AIM_TABLE_NAME = "aim_tb";

		public static final String ID = "_id";

		/**
		 * The account column is userAccount here, unlike the user_account used by every other
		 * table that has an account column.
		 */
		public static final String User_Account = "userAccount";
		public static final String Distance = "distance";
		public static final String Calories = "calories";
		public static final String Steps = "steps";
		public static final String Sleeplong = "sleep_long";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/aim_tb");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/aim_tb";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/aim_tb";

		/**
		 * INTEGER PRIMARY KEY ASC still aliases the rowid; each goal defaults to 0 when omitted,
		 * and userAccount may be null.
		 */
		public static final String createAIMTBSQL = "create table "
				+ AIM_TABLE_NAME
				+ "("
				+ ID
				+ " INTEGER PRIMARY KEY ASC AUTOINCREMENT,"
				+ User_Account
				+ " TEXT,"
				+ Distance
				+ " REAL    DEFAULT ( 0 ),"
				+ Calories
				+ " REAL    DEFAULT ( 0 ),"
				+ Steps
				+ " INTEGER DEFAULT ( 0 )," + Sleeplong
				+ " REAL    DEFAULT ( 0 ))";
	}

	/**
	 * 定时表
	 * 
	 * 
	 */
	public static final class Clock implements BaseColumns {
		public static final String CLOCK_TABLE_NAME = "clock_tb";

		public static final String Clock_ID = "clock_id";

		public static final String User_Account = "user_account";
		public static final String CTime = "clock_time";
		public static final String YEAR = "year";
		public static final String MONTH = "month";
		public static final String DAY = "day";
		public static final String ClockName = "name";
		public static final String MacAddress = "mac_Address";
		public static final String REPEAT = "repeat";
		public static final String ClockOpen = "clockOpen";
		// 表示是否同步到手表
		public static final String Sync = "sync";
		/**
		 * One INTEGER column per weekday, each defaulting to 0; the column names are used as
		 * spelled, e.g. wes_day and sta_day.
		 */
		public static final String MONDAY = "mon_day";
		public static final String TUESDAY = "tues_day";
		public static final String WESDAY = "wes_day";
		public static final String THURDAY = "thur_day";
		public static final String FRIDDAY = "frid_day";
		public static final String STADAY = "sta_day";
		public static final String SUNDAY = "sun_day";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/clock_tb");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/clock_tb";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/clock_tb";

		/**
		 * No column apart from the key is NOT NULL, so any subset may be inserted. sync, repeat,
		 * clockOpen and the seven day columns default to 0, and the rest stay NULL.
		 */
		public static final String createCLOCKTBSQL = "create table "
				+ CLOCK_TABLE_NAME
				+ "("
				+ Clock_ID
				+ " INTEGER PRIMARY KEY ASC AUTOINCREMENT,"
				+ User_Account
				+ " TEXT,"
				+ CTime
				+ " REAL,"
				+ ClockName
				+ " REAL ,"
				+ YEAR
				+ " REAL,"
				+ MONTH
				+ " REAL,"
				+ DAY
				+ " REAL,"
				+ MacAddress
				+ " REAL,"
				+ Sync
				+ " INTEGER DEFAULT(0),"
				+ REPEAT
				+ " INTEGER DEFAULT ( 0 ),"
				+ ClockOpen
				+ " INTEGER DEFAULT ( 0 ),"
				+ MONDAY
				+ " INTEGER DEFAULT ( 0 ),"
				+ TUESDAY
				+ " INTEGER DEFAULT ( 0 ),"
				+ WESDAY
				+ " INTEGER DEFAULT ( 0 ),"
				+ THURDAY
				+ " INTEGER DEFAULT ( 0 ),"
				+ FRIDDAY
				+ " INTEGER DEFAULT ( 0 ),"
				+ STADAY
				+ " INTEGER DEFAULT ( 0 ),"
				+ SUNDAY + " INTEGER DEFAULT ( 0 ))";
	}

	/**
	 * 轨迹表
	 * 
	 * 
	 */
	public static final class Track implements BaseColumns {
		public static final String TRACK_TABLE_NAME = "track";

		/**
		 * _id is the rowid alias; track_id is a separate long column with no key or unique
		 * constraint, so several rows may share one track_id.
		 */
		public static final String ID = "_id";

		public static final String Track_ID = "track_id";

		public static final String UserAccount = "user_account";
		public static final String TrackName = "trackName";
		public static final String Sport_status = "sport_status";
		public static final String Latitude = "latitude";
		public static final String Longitude = "longitude";
		public static final String Speed = "speed";
		public static final String Distance = "distance";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/track");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/track";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/track";

		/**
		 * user_account and trackName are NOT NULL and sport_status defaults to 0; the double
		 * columns get SQLite's REAL affinity.
		 */
		public static final String createTrackTBSQL = "create table "
				+ TRACK_TABLE_NAME + "(" + ID
				+ " INTEGER primary key  autoincrement," + Track_ID
				+ " long ," + UserAccount + " text not null," + TrackName
				+ " text not null," + Sport_status + " int default 0,"
				+ Latitude + " double," + Longitude + " double," + Speed
				+ " float," + Distance + " float" + ")";
	}
}
