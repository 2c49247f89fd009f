package com.sz.yxlive.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sz.yxlive.App;
import com.sz.yxlive.bean.MyLocation;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.util.eventbus.OBEventManager;

/**
 * Locates once with the Baidu location client, with the address and nearby POIs, and reports to
 * its LocationStatus. A found position becomes the app's location; either way the home content is
 * told to reload.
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
                    MyLocation found = new MyLocation();
                    found.setLatitude(String.valueOf(result.getLatitude()));
                    found.setLongtude(String.valueOf(result.getLongitude()));
                    App.setLocation(found);
                    LocationUtil.this.status.locationSuccess(type);
                } else {
                    LocationUtil.this.status.locationFaile();
                }
                OBEventManager.post(EnumEventTag.UPDATE_BANNER_AND_MERCHANT.ordinal());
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
