/*
 * Stand-in for the Baidu location SDK (a device service that no registry serves): fixes from Android's LocationManager,
 * one every scan span, given in the map's coordinates ("bd09ll") or as GPS gives them.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The real SDK finds fixes itself; this stub takes them from Android's LocationManager through a
 * single provider, GPS when openGps is set and the network one otherwise.
 */
public class LocationClient {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            LatLng point = new LatLng(fix.getLatitude(), fix.getLongitude());
            if ("bd09ll".equals(option.coorType)) {
                point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
            }
            BDLocation location = new BDLocation(point.latitude, point.longitude, fix.getAccuracy());
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        stop();
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // scanSpan is passed straight in as the minimum interval, so 0 gives steady updates; the
        // real client locates only once for a span under 1000 ms.
        manager.requestLocationUpdates(provider, option.scanSpan, 0, fixes, Looper.getMainLooper());
        started = true;
    }

    public void stop() {
        if (started) {
            manager.removeUpdates(fixes);
            started = false;
        }
    }
}
