/*
 * Keeps one process-wide SQLite database of bound devices, stored in an app config directory and
 * keyed in practice by the address column. getInstance builds the single helper lazily; its
 * constructor makes the directory, opens or creates the file and runs the table creation, and
 * every other method then shares the one sqliteDb handle. Reads turn each row into a Device, and
 * writes use parameterized SQL matched on address. Most methods do nothing when sqliteDb is null.
 */
package com.zalrivan.care.location.telecontroller.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrivan.care.location.telecontroller.common.AppUtils;
import com.zalrivan.care.location.telecontroller.data.Device;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备数据库
 * 
 */
public class SqliteHelper {
	public final static String TABLE_DEVICE_NAME = "devices";

	public static final String DEVICE_KEY_NAME = "_id";
	public static final String DEVICE_ADDRESS = "address";// 设备mac地址
	public static final String DEVICE_NAME = "name";// 设备名称
	public static final String DEVICE_ANTI_LOST_STATUS = "anti_lost_status";// 防丢失开关状态
	public static final String DEVICE_ANTI_LOST_DISTANCE = "distance";// 防丢失距离
	public static final String DEVICE_RINGING_TONE_TITLE = "ringing_tone_title"; //铃声名
	public static final String DEVICE_RINGING_TONE = "ringing_tone";// 铃声备份值
	public static final String DEVICE_STATUS = "status"; //连接状态

	/**
	 * _id is INTEGER PRIMARY KEY, so SQLite assigns it when insertDevice leaves it out;
	 * ringing_tone is not written on insert and stays NULL until updateDeviceInfo sets it.
	 */
	private static final String CREATE_DEVICE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_DEVICE_NAME + " (" + DEVICE_KEY_NAME + " INTEGER PRIMARY KEY,"
			+ DEVICE_NAME + " TEXT," + DEVICE_ADDRESS
			+ " TEXT," + DEVICE_ANTI_LOST_STATUS + " INTEGER," + DEVICE_ANTI_LOST_DISTANCE
			+ " INTEGER," + DEVICE_RINGING_TONE_TITLE + " TEXT," + DEVICE_STATUS + " INTEGER," + DEVICE_RINGING_TONE
			+ " TEXT)";

	private static final String DB_NAME = "LianYunDeviceDb.db";
	private static SqliteHelper mInstance;
	private static final int SQLITE_VERSION = 1;
	private SQLiteDatabase sqliteDb;
	private SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private Context mContext;
	private String mDbPath;

	private SqliteHelper(Context ctx) {
		mContext = ctx;
		// The directory comes from AppUtils with the sub-name "LianYunDb"; the database file sits
		// directly inside it.
		mDbPath = AppUtils.getAppConfigFilePath(ctx, "LianYunDb");
		createOrOpenDb();
	}

	private void createOrOpenDb() {
		boolean needUpgeade = false;
		File directory = new File(mDbPath);
		if (!directory.exists()) {
			
			directory.mkdirs();
		}

		// Existence is checked before openOrCreateDatabase because that call creates the file,
		// after which the check could no longer tell a new database from an old one.
		File dbFile = new File(mDbPath + File.separator + DB_NAME);
		if( dbFile == null || !dbFile.exists()){
			needUpgeade = true;
		}
		
		sqliteDb = mContext.openOrCreateDatabase(mDbPath + File.separator + DB_NAME, Context.MODE_PRIVATE, null);
		// IF NOT EXISTS lets this run on every open while leaving an existing table and its rows
		// untouched.
		sqliteDb.execSQL(CREATE_DEVICE_TABLE);

		// 新建的数据库写入版本号
		if(needUpgeade){
			// Only a freshly created file gets version 1; an existing file keeps whatever version
			// it already had.
			sqliteDb.setVersion(SQLITE_VERSION);
		}
	}

	/**
	 * 获取数据库实例
	 * 
	 * @param ctx
	 * @return SqliteHelper
	 */
	public static SqliteHelper getInstance(Context ctx) {
		// The context from the first call is kept for the singleton's whole life; contexts passed
		// on later calls are ignored.
		if (mInstance == null) {
			mInstance = new SqliteHelper(ctx);
		}
		return mInstance;
	}

	/**
	 * 查看数据库实例
	 * 
	 * @return SqliteHelper
	 */
	public static SqliteHelper peekInstance() {
		// Returns null until getInstance has been called once.
		return mInstance;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDb() {
		if (sqliteDb != null) {
			sqliteDb.close();
		}
	}

	/**
	 * 根据MAC删除数据
	 * 
	 * @param mac
	 */
	public void deleteDevice(String mac) {
		if (sqliteDb != null) {
			// Removes every row whose address equals mac; no match leaves the table unchanged.
			sqliteDb.execSQL("DELETE FROM " + TABLE_DEVICE_NAME
					+ " WHERE address=?", new String[] { mac });
		}
	}

	/**
	 * 获取绑定设备
	 * 
	 * @return List<Device>
	 */
	public List<Device> getBoundDevice() {
		// Stays null when there is no database handle, while an empty table yields an empty list,
		// so callers must tell these apart.
		List<Device> deviceList = null;

		if (sqliteDb != null) {
			String sql = "SELECT * FROM " + TABLE_DEVICE_NAME + " ";
			Cursor cursor = sqliteDb.rawQuery(sql, null);
			deviceList = new ArrayList<Device>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Device device = new Device();
					device.setAddress(cursor.getString(cursor.getColumnIndex(DEVICE_ADDRESS)));
					device.setName(cursor.getString(cursor.getColumnIndex(DEVICE_NAME)));
					device.setAntiLostStatus(cursor.getInt(cursor.getColumnIndex(DEVICE_ANTI_LOST_STATUS)));
					// getInt reads the distance as a whole number before it is widened into the
					// Device's double.
					device.setDistance(cursor.getInt(cursor.getColumnIndex(DEVICE_ANTI_LOST_DISTANCE)));
					device.setRingToneTitle(cursor.getString(cursor.getColumnIndex(DEVICE_RINGING_TONE_TITLE)));
					device.setRingToneUriStr(cursor.getString(cursor.getColumnIndex(DEVICE_RINGING_TONE)));
					// The status column fills deviceStatus; the Device's String status is left
					// null here.
					device.setDeviceStatus(cursor.getInt(cursor.getColumnIndex(DEVICE_STATUS)));
					deviceList.add(device);
				}
				cursor.close();
			}
		}
		return deviceList;
	}

	/**
	 * 根据MAC获取设备
	 * 
	 * @param address
	 * @return Device
	 */
	public Device getDeviceByAddress(String address) {
		// Loads every row and scans them in order, returning the first with an equal address or
		// null if none matches.
		List<Device> deviceList = getBoundDevice();
		if (deviceList != null) {
			for (Device device : deviceList) {
				if (device.getAddress().equals(address)) {
					return device;
				}
			}
		}
		return null;
	}

	/**
	 * 发现绑定设备
	 * 
	 * @return boolean
	 */
	public boolean hasBoundDevices() {
		boolean hasDevice = false;
		if (sqliteDb != null) {
			String sql = "SELECT count(*) AS countNum FROM " + TABLE_DEVICE_NAME;
			Cursor cursor = sqliteDb.rawQuery(sql, null);
			if (cursor != null) {
				// count(*) always returns one row, so moveToNext only fails on an unexpected
				// cursor; a count of 0 leaves the result false.
				if (cursor.moveToNext()
						&& cursor.getInt(cursor.getColumnIndex("countNum")) > 0) {
					hasDevice = true;
				}
				cursor.close();
			}
		}
		return hasDevice;
	}

	/**
	 * 插入绑定device
	 * 
	 * @param name
	 * @param address
	 * @param distance
	 * @param status
	 */
	public void insertDevice(String name, String address, double distance,
			int status) {
		// An address already present makes the call do nothing, so an existing row's name,
		// distance and status are not overwritten.
		if (!isDeviceBound(address)) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(DEVICE_NAME, name);
			contentValues.put(DEVICE_ADDRESS, address);
			// New rows start with anti-lost status 2 and ring tone title "default" regardless of
			// the arguments.
			contentValues.put(DEVICE_ANTI_LOST_STATUS, 2);
			contentValues.put(DEVICE_ANTI_LOST_DISTANCE, distance);
			contentValues.put(DEVICE_RINGING_TONE_TITLE, "default");
			contentValues.put(DEVICE_STATUS, status);
			sqliteDb.insert(TABLE_DEVICE_NAME, null, contentValues);
		}
	}

	/**
	 * 查看device是否已经绑定
	 * 
	 * @param address
	 * @return boolean
	 */
	public boolean isDeviceBound(String address) {
		boolean bounded = false;
		if (sqliteDb != null) {
			String sql = "SELECT count(*) AS countNum FROM "
					+ TABLE_DEVICE_NAME + " WHERE address= ?";
			Cursor cursor = sqliteDb
					.rawQuery(sql, new String[] { address });
			if (cursor != null) {
				if (cursor.moveToNext()
						&& cursor.getInt(cursor.getColumnIndex("countNum")) > 0) {
					bounded = true;
				}
				cursor.close();
			}
		}
		return bounded;
	}

	/**
	 * 更新防丢开关状态
	 * 
	 * @param address
	 * @param antiLostEnable
	 */
	public void updateDeviceAntiLostEnable(String address, int antiLostEnable) {
		if (sqliteDb != null) {
			String sql = "UPDATE " + TABLE_DEVICE_NAME + " SET "
					+ DEVICE_ANTI_LOST_STATUS + "=?" + "WHERE "
					+ DEVICE_ADDRESS + "=?";
			// The int is bound as text; the column's INTEGER affinity stores it back as a number,
			// e.g. "1" becomes 1.
			sqliteDb.execSQL(sql, new String[] { antiLostEnable+"", address });
		}
	}

	/**
	 * 更新设备信息
	 * 
	 * @param address
	 * @param name
	 * @param distance
	 * @param ringing
	 * @param title
	 */
	public void updateDeviceInfo(String address, String name, int distance, String ringing, String title) {
		if (sqliteDb != null) {
			String sql = "UPDATE " + TABLE_DEVICE_NAME + " SET "
					+ DEVICE_NAME + "=?," + DEVICE_ANTI_LOST_DISTANCE + "=?,"
					+ DEVICE_RINGING_TONE + "=?," + DEVICE_RINGING_TONE_TITLE + "=? WHERE "
					+ DEVICE_ADDRESS + "=?";
			// Name, distance, ring tone and title are replaced together, so a caller changing one
			// must pass the current values of the others.
			sqliteDb.execSQL(sql, new String[] { name, distance + "", ringing, title, address });
		}
	}

	/**
	 * 更新设备连接状态
	 * 
	 * @param address
	 * @param status
	 */
	public void updateDeviceStatus(String address, int status) {
		if (sqliteDb != null) {
			String sql = "UPDATE " + TABLE_DEVICE_NAME + " SET "
					+ DEVICE_STATUS + "=?" + " WHERE "
					+ DEVICE_ADDRESS + "=?";
			// Writes the connection status that getBoundDevice later loads into deviceStatus.
			sqliteDb.execSQL(sql, new String[] { status + "", address });
		}
	}
}
