/*
 * Shows a merchant's position and the user's current position as two markers on a Baidu map and
 * zooms to fit both. The merchant coordinates arrive as "lat" and "lng" string extras, and the
 * user's come from App.getLocation(). initView puts both marker options into overlayOptions and
 * builds an OverlayManager that draws them. Once the map finishes loading, onMapLoaded zooms the
 * camera to span the markers. Marker and polyline taps are consumed without action.
 */
package com.sz.yxlive.function.home;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class MerchantLocationActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback {

    private MapView mapView;
    private BaiduMap mMap;
    /**
     * String extras parsed with Double.valueOf when the markers are built; a missing or
     * non-numeric value throws.
     */
    private String lat;
    private String lng;

    private OverlayManager manager;
    private List<OverlayOptions> overlayOptions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_merchant_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("商家地址");
        // Must run before initView, which parses lat and lng.
        getIntentData();
        setShowBacking(true);
        initView();
    }

    private void getIntentData() {
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        BitmapDescriptorFactory.fromResource(R.drawable.map_icon_sign);
    }

    private void initView() {
        mapView = findView(R.id.act_merchant_location_mapView);
        mMap = mapView.getMap();
        // onMapLoaded uses manager, which this method assigns further down.
        mMap.setOnMapLoadedCallback(this);

        // 商家位置标记
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_sign);
        MarkerOptions merchantOption = new MarkerOptions().icon(bitmap).position(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));

        // 当前位置标记
        BitmapDescriptor tBitmap = BitmapDescriptorFactory.fromResource(R.drawable.sjdi_icon_shoploc);
        MarkerOptions userOption = new MarkerOptions().icon(tBitmap).position(new LatLng(Double.valueOf(App.getLocation().getLatitude()), Double.valueOf(App.getLocation().getLongtude())));

        // The user marker is added first, then the merchant marker; OverlayManager draws whatever
        // getOverlayOptions returns.
        overlayOptions.add(userOption);
        overlayOptions.add(merchantOption);

        manager = new OverlayManager(mMap) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return overlayOptions;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes marker and polyline taps, so nothing further happens on
                // them.
                return true;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return true;
            }
        };

        manager.addToMap();
    }

    /**
     * Rebuilds both markers, each with the merchant icon, appends them to the shared
     * overlayOptions list, then creates a new manager that draws and zooms to every entry in that
     * list.
     */
    BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_sign);
            MarkerOptions merchantOption = new MarkerOptions().icon(bitmap).position(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));

            MarkerOptions userOption = new MarkerOptions().icon(bitmap).position(new LatLng(Double.valueOf(App.getLocation().getLatitude()), Double.valueOf(App.getLocation().getLongtude())));

            overlayOptions.add(userOption);
            overlayOptions.add(merchantOption);

            manager = new OverlayManager(mMap) {
                @Override
                public List<OverlayOptions> getOverlayOptions() {
                    return overlayOptions;
                }

                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }

                @Override
                public boolean onPolylineClick(Polyline polyline) {
                    return true;
                }
            };

            manager.addToMap();
            manager.zoomToSpan();
        }
    };

    @Override
    public void onMapLoaded() {
        // Fits the camera to all markers in overlayOptions once the map has loaded.
        manager.zoomToSpan();
    }
}
