/* Stand-in for the Baidu map SDK (com.baidu.mapapi), a renderer and map servers that cannot be had here: a plain stand-in, see README. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

/**
 * Baidu's geocode server can't be reached here: a reverse geocode answers with the asked point
 * itself as the one place, named by its coordinates.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location != null) {
            PoiInfo point = new PoiInfo();
            point.location = option.location;
            point.name = String.format(Locale.US, "%.6f,%.6f", option.location.latitude, option.location.longitude);
            point.address = "纬度" + option.location.latitude + " 经度" + option.location.longitude;
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.getAddressDetail().street = point.name;
            result.getPoiList().add(point);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
