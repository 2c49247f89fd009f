/*
 * A subclass supplies the overlay options. addToMap puts them on the map and keeps each returned
 * overlay. zoomToSpan then fits the view to the kept markers, so it only has an effect after
 * addToMap.
 */
package com.sz.yxlive.util.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a set of overlays on a Baidu map and fits the map to its markers.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        // Registers this object for marker and polyline clicks, so a subclass must implement both
        // click callbacks.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnPolylineClickListener(this);
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public void addToMap() {
        for (OverlayOptions options : getOverlayOptions()) {
            // Each call adds the options again, so calling addToMap twice puts every overlay on
            // the map twice and keeps both copies.
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (Overlay overlay : overlays) {
            // Only markers count toward the bounds; polylines and other overlays are skipped.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                any = true;
            }
        }
        // With no markers, the map status is left unchanged.
        if (any) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
