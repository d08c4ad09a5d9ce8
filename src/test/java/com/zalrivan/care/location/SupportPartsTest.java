/*
 * Checks three support pieces against a fresh application: the CitySupport singleton reading the
 * shipped city sheet, and the SQLite helpers DbHelper (phone name and number) and DbHelperPhone
 * (phone number and IMEI). Each database test runs one helper through insert, count, query, update
 * and delete in that order. Every step depends on the rows the step before it left.
 */
package com.zalrivan.care.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zalrivan.care.location.activity.LoginAty;
import com.zalrivan.care.location.domain.City;
import com.zalrivan.care.location.support.CitySupport;
import com.zalrivan.care.location.support.DbHelper;
import com.zalrivan.care.location.support.DbHelperPhone;
import com.zalrivan.care.location.support.DeviceInfo;
import com.zalrivan.care.location.support.DevicePhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupportPartsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
    }

    @Test
    public void citiesAreReadFromTheShippedSheetAndSortedByPinyinInitial() {
        // A LoginAty is set up before CitySupport is first used, as happens when the app starts.
        Robolectric.buildActivity(LoginAty.class).setup();
        CitySupport cities = CitySupport.getInstance();
        cities.loadCity();
        // The sheet holds twelve cities. An unknown code maps to the placeholder name rather than
        // null.
        assertEquals(12, cities.getCityList().size());
        assertEquals("深圳市", cities.getCityName("440300"));
        assertEquals("未设置", cities.getCityName("999999"));
        List<City> list = cities.getCityList();
        // The order is checked at the first, second and last places; Beijing comes first with
        // index letter B.
        assertEquals("北京市", list.get(0).getName());
        assertEquals("B", list.get(0).getPinyinIndex());
        assertEquals("成都市", list.get(1).getName());
        assertEquals("重庆市", list.get(11).getName());
    }

    @Test
    public void phoneDevicesAreInsertedCountedQueriedUpdatedAndDeleted() {
        DbHelper db = new DbHelper(app);
        DeviceInfo device = new DeviceInfo();
        device.setPhoneName("爸爸");
        device.setPhoneNo("13800000001");
        // Inserting the same device twice stores it twice; the returned 1 and 2 match the row
        // count after each insert.
        assertEquals(1, db.insertDevice(device));
        assertEquals(2, db.insertDevice(device));
        assertEquals(2, db.queryCount());
        // queryDevice with a number returns how many rows hold that number, here both copies.
        assertEquals(2, db.queryDevice("13800000001"));
        device.setPhoneName("父亲");
        // updateDevice finds the row by phone number, since the name is the value being changed.
        db.updateDevice(device);
        assertEquals("父亲", db.queryDeviceByPhoneNo("13800000001").getPhoneName());
        // A lookup that finds nothing returns a DeviceInfo with null fields, not null itself.
        assertNull(db.queryDeviceByPhoneNo("13800000009").getPhoneNo());
        db.delDevice("13800000001");
        // delDevice removed both rows with that number, so the list is empty.
        assertEquals(0, db.queryDevice().size());
    }

    @Test
    public void phoneImeiPairsAreInsertedCountedQueriedUpdatedAndDeleted() {
        DbHelperPhone db = new DbHelperPhone(app);
        DevicePhone phone = new DevicePhone();
        phone.setPhoneNo("13800000001");
        phone.setImei("860000000000001");
        assertEquals(1, db.insertDevice(phone));
        assertEquals(1, db.queryCount());
        // DbHelperPhone counts rows by IMEI.
        assertEquals(1, db.queryDevice("860000000000001"));
        phone.setImei("860000000000009");
        // This updateDevice finds the row by phone number and replaces the IMEI, so the old IMEI
        // counts zero afterwards.
        db.updateDevice(phone);
        assertEquals("13800000001", db.queryDeviceByImei("860000000000009").getPhoneNo());
        assertEquals(0, db.queryDevice("860000000000001"));
        db.delDevice("13800000001");
        assertEquals(0, ((List<?>) db.queryDevice()).size());
    }
}
