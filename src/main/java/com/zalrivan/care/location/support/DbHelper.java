/*
 * Stores phone entries in a "device" table of phoneLoc.db, with a name, a number and
 * latitude/longitude kept as text. onCreate builds the table. Each data method opens the database,
 * does its work (writes and the count inside a transaction) and closes it again, so every call
 * reopens it. Rows are found, changed and removed by phone number, and no method here writes the
 * coordinate columns, so rows inserted here read back with null lat and lng.
 */
package com.zalrivan.care.location.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "phoneLoc.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder stringBuffer = new StringBuilder();
        // The id is assigned by autoincrement; phone_no has no unique constraint, so one number
        // can appear in several rows.
        stringBuffer.append("create table if not exists device(").append("id").append(" integer primary key autoincrement,").append("phone_name")
                .append(" varchar(200),").append("phone_no").append(" varchar(100),")
                .append("phone_lat").append(" varchar(100),").append("phone_lng").append(" varchar(100)").append(");");
        // A failure is printed and swallowed; the transaction ends without being marked
        // successful, so the create is rolled back and onCreate still returns normally.
        try {
            //开始事务
            db.beginTransaction();
            //判断表是否存在并创建表
            db.execSQL(stringBuffer.toString());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * The upgrade hook does nothing, so raising DATABASE_VERSION would leave the existing table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, or -1 if the id query yields no row; synchronized on this helper
     * instance.
     */
    public synchronized int insertDevice(DeviceInfo device) {
        int rs = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        assert db != null;
        db.beginTransaction();
        ContentValues cValue = new ContentValues();
        cValue.put("phone_name", device.getPhoneName());
        cValue.put("phone_no", device.getPhoneNo());
        db.insert("device", null, cValue);
        // last_insert_rowid() is read on the same connection before it closes, so it reports this
        // insert; the query repeats that value once per table row, and only the first is read.
        Cursor c = db.rawQuery("select last_insert_rowid() from device", null);
        if (c.moveToFirst()) {
            rs = c.getInt(0);
        }
        c.close();
        db.setTransactionSuccessful();
        if (db != null) {
            db.endTransaction();
            db.close();
        }
        return rs;
    }

    /**
     * Returns the number of rows, or 0 for an empty table.
     */
    public synchronized int queryCount() {
        int rs = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        assert db != null;
        db.beginTransaction();
        Cursor c = db.rawQuery("select count(*) from device", null);
        if (c.moveToFirst()) {
            rs = c.getInt(0);
        }
        c.close();
        db.setTransactionSuccessful();
        if (db != null) {
            db.endTransaction();
            db.close();
        }
        return rs;
    }

    /**
     * Returns how many rows have this number; 0 means it is not stored.
     */
    public int queryDevice(String phoneNo) {
        SQLiteDatabase db = this.getReadableDatabase();
        String whereCause = " phone_no = ? ";
        Cursor cc = db.query("device", null, whereCause, new String[]{phoneNo}, null, null, null);
        int result = cc.getCount();
        cc.close();
        db.close();
        return result;
    }

    /**
     * Builds one DeviceInfo per row in cursor order and returns an empty list when the table is
     * empty; date and isDefault keep their defaults.
     */
    public List queryDevice() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cc = db.query("device", null, null, null, null, null, null);
        List devices = new ArrayList();
        while (cc.moveToNext()) {
            DeviceInfo device = new DeviceInfo();
            device.setId(cc.getInt(cc.getColumnIndex("id")));
            device.setPhoneName(cc.getString(cc.getColumnIndex("phone_name")));
            device.setPhoneNo(cc.getString(cc.getColumnIndex("phone_no")));
            device.setLat(cc.getString(cc.getColumnIndex("phone_lat")));
            device.setLng(cc.getString(cc.getColumnIndex("phone_lng")));
            devices.add(device);
        }
        cc.close();
        db.close();
        return devices;
    }

    public void delDevice(String phoneNo) {
        SQLiteDatabase db = getWritableDatabase();
        assert db != null;

        db.beginTransaction();
        String whereCause = " phone_no = ? ";
        db.delete("device", whereCause, new String[]{phoneNo});
        db.setTransactionSuccessful();
        if (db != null) {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Rewrites only phone_name on every row with the given number; a number with no row changes
     * nothing.
     */
    public void updateDevice(DeviceInfo device) {
        SQLiteDatabase db = this.getWritableDatabase();
        assert db != null;
        db.beginTransaction();
        String whereCause = " phone_no = ? ";
        String[] whereArgs = {device.getPhoneNo()};
        ContentValues cValue = new ContentValues();
        cValue.put("phone_name", device.getPhoneName());
        db.update("device", cValue, whereCause, whereArgs);
        db.setTransactionSuccessful();
        if (db != null) {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * When no row matches, the method returns a fresh DeviceInfo with id 0 and null fields, never
     * null; when several rows match, the last one read is returned.
     */
    public DeviceInfo queryDeviceByPhoneNo(String phoneNo) {
        DeviceInfo device = new DeviceInfo();
        SQLiteDatabase db = this.getReadableDatabase();
        String whereCause = " phone_no = ? ";
        Cursor cc = db.query("device", null, whereCause, new String[]{phoneNo}, null, null, null);
        while (cc.moveToNext()) {
            device = new DeviceInfo();
            device.setId(cc.getInt(cc.getColumnIndex("id")));
            device.setPhoneName(cc.getString(cc.getColumnIndex("phone_name")));
            device.setPhoneNo(cc.getString(cc.getColumnIndex("phone_no")));
            device.setLat(cc.getString(cc.getColumnIndex("phone_lat")));
            device.setLng(cc.getString(cc.getColumnIndex("phone_lng")));
        }
        cc.close();
        db.close();
        return device;
    }

}
