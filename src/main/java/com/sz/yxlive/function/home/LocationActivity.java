/*
 * Hosts the address list and the nearby-place list on one screen, then asks for fine location
 * permission. Once permission is granted, a LocationUtil locates once, and its result fills the
 * place list. The permission flow depends on onRequestPermissionsResult being passed on to
 * PermissionUtil. poiFragment must be set before any location callback runs.
 */
package com.sz.yxlive.function.home;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.LocationUtil;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the location: the user's receipt addresses above, the places near the current
 * position below. Either list finishes this screen with result 100 and the address, lat and lng.
 */
public class LocationActivity extends BaseActivity {
    private PoiFragment poiFragment;
    /**
     * Created only in grantPermissionSuccess, so it stays null until permission is granted.
     */
    private LocationUtil locationUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.act_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBacking(true);
        getToolbarTitle().setText(R.string.choose_location);
        poiFragment = new PoiFragment();
        // commitNow attaches both fragments right away, so poiFragment is in place before any
        // location result can reach it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.act_location_address, new AddressFragment())
                .add(R.id.act_location_poi, poiFragment)
                .commitNow();
        // Requests ACCESS_FINE_LOCATION with request code 100; the answer comes back through
        // onRequestPermissionsResult below.
        PermissionUtil.needPermission(this, 100, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionSuccess
    private void grantPermissionSuccess(int requestCode) {
        locationUtil = new LocationUtil(this, new LocationUtil.LocationStatus() {
            @Override
            public void locationSuccess(int type) {
                // Read from the helper, not from a callback argument. LocationUtil stores the
                // location just before calling locationSuccess, so it is not null here.
                BDLocation location = locationUtil.getLocation();
                List<PoiInfo> places = new ArrayList<>();
                for (Poi poi : location.getPoiList()) {
                    PoiInfo info = new PoiInfo();
                    info.name = poi.getName();
                    // Every place gets the same street address and the same coordinates, those of
                    // the current position rather than the place's own. Only the name differs
                    // between places.
                    info.address = String.valueOf(location.getAddrStr());
                    info.location = new LatLng(location.getLatitude(), location.getLongitude());
                    places.add(info);
                }
                poiFragment.updatePoiList(places);
            }

            @Override
            public void locationFaile() {
            }
        });
        locationUtil.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so PermissionUtil can handle the request made in onCreate.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
