// Stand-in for the Baidu location SDK (com.baidu.location), which this build cannot have: a plain
// stand-in with the members the app calls. There is no location device here, so a started client
// reports no location.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
