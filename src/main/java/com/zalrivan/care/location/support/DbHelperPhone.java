/*
 * Stores pairs of phone number and IMEI in a phoneDevice table of phonead.db. It follows the same
 * pattern as the device helper: open, work (writes and the count in a transaction), close. Lookups
 * use the IMEI, while update and delete match on phone number, so a number is the key for changes
 * and the IMEI is the key for queries.
 */
package com.zalrivan.care.location.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelperPhone extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "phonead.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelperPhone(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder stringBuffer = new StringBuilder();
        // The id is assigned by autoincrement; neither phone_no nor phone_imei is unique, so
        // duplicates of either are stored as separate rows.
        stringBuffer.append("create table if not exists phoneDevice(").append("id").append(" integer primary key autoincrement,").append("phone_no")
                .append(" varchar(100),").append("phone_imei").append(" varchar(100)").append(");");
        // A create failure is printed and rolled back, and onCreate still returns normally.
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
     * With an empty upgrade hook, raising DATABASE_VERSION would leave the existing table as it
     * is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, or -1 if no id is read; synchronized on this helper instance.
     */
    public synchronized int insertDevice(DevicePhone device) {
        int rs = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        assert db != null;
        db.beginTransaction();
        ContentValues cValue = new ContentValues();
        cValue.put("phone_no", device.getPhoneNo());
        cValue.put("phone_imei", device.getImei());
        db.insert("phoneDevice", null, cValue);
        // The id is read on the same connection before it closes, so it belongs to this insert;
        // the value repeats once per row, and only the first is used.
        Cursor c = db.rawQuery("select last_insert_rowid() from phoneDevice", null);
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
     * Returns the number of stored rows, or 0 when the table is empty.
     */
    public synchronized int queryCount() {
        int rs = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        assert db != null;
        db.beginTransaction();
        Cursor c = db.rawQuery("select count(*) from phoneDevice", null);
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
     * Counts rows with this IMEI; 0 means it is not stored, and more than 1 is possible.
     */
    public int queryDevice(String imei) {
        SQLiteDatabase db = this.getReadableDatabase();
        String whereCause = " phone_imei = ? ";
        Cursor cc = db.query("phoneDevice", null, whereCause, new String[]{imei}, null, null, null);
        int result = cc.getCount();
        cc.close();
        db.close();
        return result;
    }

    /**
     * Returns every row as a DevicePhone, or an empty list when the table has none.
     */
    public List queryDevice() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cc = db.query("phoneDevice", null, null, null, null, null, null);
        List devices = new ArrayList();
        while (cc.moveToNext()) {
            DevicePhone device = new DevicePhone();
            device.setId(cc.getInt(cc.getColumnIndex("id")));
            device.setPhoneNo(cc.getString(cc.getColumnIndex("phone_no")));
            device.setImei(cc.getString(cc.getColumnIndex("phone_imei")));
            devices.add(device);
        }
        cc.close();
        db.close();
        return devices;
    }

    /**
     * Removes every row with this number; a number that is not stored removes nothing.
     */
    public void delDevice(String phoneNo) {
        SQLiteDatabase db = getWritableDatabase();
        assert db != null;

        db.beginTransaction();
        String whereCause = " phone_no = ? ";
        db.delete("phoneDevice", whereCause, new String[]{phoneNo});
        db.setTransactionSuccessful();
        if (db != null) {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Sets the IMEI on every row with the device's number, leaving the number itself unchanged.
     */
    public void updateDevice(DevicePhone device) {
        SQLiteDatabase db = this.getWritableDatabase();
        assert db != null;
        db.beginTransaction();
        String whereCause = " phone_no = ? ";
        String[] whereArgs = {device.getPhoneNo()};
        ContentValues cValue = new ContentValues();
        cValue.put("phone_imei", device.getImei());
        db.update("phoneDevice", cValue, whereCause, whereArgs);
        db.setTransactionSuccessful();
        if (db != null) {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns a fresh, empty DevicePhone (id 0) when no row matches, never null; when several rows
     * match, the last one read wins.
     */
    public DevicePhone queryDeviceByImei(String imei) {
        DevicePhone device = new DevicePhone();
        SQLiteDatabase db = this.getReadableDatabase();
        String whereCause = " phone_imei = ? ";
        Cursor cc = db.query("phoneDevice", null, whereCause, new String[]{imei}, null, null, null);
        while (cc.moveToNext()) {
            device = new DevicePhone();
            device.setId(cc.getInt(cc.getColumnIndex("id")));
            device.setPhoneNo(cc.getString(cc.getColumnIndex("phone_no")));
            device.setImei(cc.getString(cc.getColumnIndex("phone_imei")));
        }
        cc.close();
        db.close();
        return device;
    }

}
