/*
 * Each public getter asks the system location service afresh through getLocation, which tries the
 * network provider and then GPS for a cached fix, so nothing is kept between calls. The two name
 * getters pass that fix to getAddress, which reverse-geocodes it with the Chinese locale and keeps
 * only the first result. One call of getLocationStr therefore costs one location lookup and one
 * geocoder query.
 */
package com.talvonix.product.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.talvonix.product.ReaderApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位: the device's last known position (network first, then GPS), read each time it is asked
 * for. Without a position, or without the location permission, the coordinates are 0 and the
 * names empty.
 */
public class LocationUtil {

    /**
     * The application context, used both for the location service and for the geocoder; the object
     * holds no other state.
     */
    private final ReaderApplication app;

    public LocationUtil(ReaderApplication app) {
        this.app = app;
    }

    public double getLatitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLongitude();
    }

    /**
     * 所在城市, e.g. "北京市"; "" when unknown.
     */
    public String getLocCityName() {
        Address address = getAddress();
        return address == null || address.getLocality() == null ? "" : address.getLocality();
    }

    /**
     * 所在地址 as one line (province, city, district, street); "" when unknown.
     */
    public String getLocationStr() {
        Address address = getAddress();
        if (address == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Parts run from the largest area to the smallest, and a part already contained in the
        // text so far is skipped: province "北京市", city "北京市" and district "海淀区" give "北京市海淀区".
        for (String part : new String[]{address.getAdminArea(), address.getLocality(),
                address.getSubLocality(), address.getThoroughfare()}) {
            if (part != null && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private Location getLocation() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        // The order decides which fix wins: a network fix, when there is one, is returned even if
        // GPS holds a newer one.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException e) {
                // A missing permission ends the search at once instead of trying the next
                // provider, so the callers see 0 or "".
                Loger.w("LocationUtil", "no location permission: " + e.getMessage());
                return null;
            } catch (IllegalArgumentException e) {
                // A provider unknown on this device is skipped, and the next one is tried.
                Loger.w("LocationUtil", "no provider " + provider);
            }
        }
        return null;
    }

    private Address getAddress() {
        Location location = getLocation();
        // Without a fix, or without a geocoder backend on the device, no query is made.
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            // Locale.CHINA asks for names in Chinese, and maxResults 1 keeps a single address; the
            // call is synchronous.
            List<Address> list = new Geocoder(app, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (IOException e) {
            // A geocoder I/O failure leaves the names empty, as if the position were unknown.
            Loger.w("LocationUtil", "geocoder: " + e.getMessage());
            return null;
        }
    }
}
