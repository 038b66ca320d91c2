// Stand-in for the Baidu location SDK (com.baidu.location), which this build cannot have: a plain
// stand-in with the members the app calls. There is no location device here, so a started client
// reports no location.
package com.baidu.location;

public class BDLocation {
    private int locType;
    private String city;
    private String province;
    private double latitude;
    private double longitude;

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
