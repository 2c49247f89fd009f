/* Stand-in for the Baidu location SDK (com.baidu.location), see README: the position comes from Android's LocationManager; Baidu's address and POI servers can't be reached, so the one POI is the point itself, named by its coordinates. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
