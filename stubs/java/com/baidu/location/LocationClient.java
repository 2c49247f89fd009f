/* Stand-in for the Baidu location SDK (com.baidu.location), see README: the position comes from Android's LocationManager; Baidu's address and POI servers can't be reached, so the one POI is the point itself, named by its coordinates. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Answers once, on the main thread, with the last known position or a failure. */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation result = new BDLocation();
                Location last = null;
                try {
                    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (last == null) {
                        last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                } catch (SecurityException e) {
                    last = null;
                }
                if (last != null) {
                    result.setLocType(BDLocation.TypeGpsLocation);
                    result.setLatitude(last.getLatitude());
                    result.setLongitude(last.getLongitude());
                    result.getPoiList().add(new Poi(String.format(Locale.US, "%.6f,%.6f", last.getLatitude(), last.getLongitude())));
                }
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    if (started) {
                        l.onReceiveLocation(result);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
