/* Stand-in for the Baidu map SDK (com.baidu.mapapi), a renderer and map servers that cannot be had here: a plain stand-in, see README. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
