package com.sz.yxlive.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Locates once with the Baidu location client, with the address and nearby POIs, and reports to
 * its LocationStatus.
 */
public class LocationUtil {
    private final LocationClient client;
    private final LocationStatus status;
    private BDLocation location;

    public LocationUtil(Context context, LocationStatus status) {
        this.status = status;
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation result) {
                client.stop();
                int type = result.getLocType();
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
                    location = result;
                    LocationUtil.this.status.locationSuccess(type);
                } else {
                    LocationUtil.this.status.locationFaile();
                }
            }
        });
    }

    public void startLocation() {
        client.start();
    }

    /**
     * The last position found; null until one is.
     */
    public BDLocation getLocation() {
        return location;
    }

    public interface LocationStatus {
        void locationSuccess(int type);

        void locationFaile();
    }
}
