package com.app.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CoreProtocol;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;

/**
 * Finds where the device is: the newest last known location of the enabled providers of
 * android.location.LocationManager, answered as a Location on the main thread (null when there is
 * none or the app may not read it).
 */
public class LocationManager {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocationManager(Context context) {
        this.context = context;
    }

    public void start(final RequestDataCallback<Location> callback) {
        final Location location = lastKnownLocation();
        mainHandler.post(() -> {
            if (callback != null && callback.isAlive()) {
                callback.dataCallback(location);
            }
        });
    }

    /** The newest last known location of any enabled provider, or null. */
    public Location lastKnownLocation() {
        if (context == null) {
            return null;
        }
        android.location.LocationManager manager = (android.location.LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        android.location.Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                android.location.Location candidate = manager.getLastKnownLocation(provider);
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                MLog.w("location", provider + ": " + e);
            }
        }
        if (best == null) {
            return null;
        }
        Location location = new Location();
        location.setError(CoreProtocol.ERROR_NONE);
        location.setLatitude(best.getLatitude());
        location.setLongitude(best.getLongitude());
        return location;
    }
}
