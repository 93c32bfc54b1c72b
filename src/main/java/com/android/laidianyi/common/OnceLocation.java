/*
 * Requests a single update, on the main looper, from each of the network and GPS providers that is
 * enabled. The first fix to arrive removes this listener's updates, so a later fix from the other
 * provider is not delivered. That fix's locality is then looked up with the Geocoder, and
 * latitude, longitude and city go to the listener, with the city "" when the geocoder finds none
 * or fails.
 */
package com.android.laidianyi.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/** One-shot locator: the first network or GPS fix, with its city from the Geocoder. */
public class OnceLocation implements LocationListener {
    private OnLocationListener listener;
    private LocationManager manager;
    private Context context;

    public interface OnLocationListener {
        void onLocation(double latitude, double longitude, String addr);
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    /** Starts locating; without permission or provider there is simply no fix. */
    public void start(Context context) {
        // Keeps the application context, which the Geocoder uses later, instead of the caller's
        // context.
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // A SecurityException ends the loop, so providers not yet asked are skipped.
                return;
            } catch (IllegalArgumentException e) {
                // no such provider on this device
            }
        }
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stopping first means the second provider's fix cannot call the listener a second time.
        stop();
        String city = "";
        try {
            // Asks for at most one address, and the lookup runs synchronously on the main thread.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // no geocoder service or no network: the city stays unknown
        }
        if (listener != null) {
            listener.onLocation(location.getLatitude(), location.getLongitude(), city);
        }
    }

    // Abstract before API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
