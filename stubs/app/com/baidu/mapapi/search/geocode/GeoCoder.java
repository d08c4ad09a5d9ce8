/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): reverse geocoding, answered by
 * Android's own Geocoder and handed back on the main thread ("" where none is found).
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The look-up runs on the calling thread through Android's Geocoder rather than as a
     * background request to the map's own service; only the reply is posted to the main thread.
     */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        String address = "";
        try {
            List<Address> found = new Geocoder(SDKInitializer.getContext(), Locale.CHINA)
                    .getFromLocation(option.location.latitude, option.location.longitude, 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                address = found.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            address = "";
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
