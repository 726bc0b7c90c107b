/*
 * Carries a device's build id, Android id, referrer and OS version, all set once by the
 * constructor; only the Android id has a getter.
 */
package com.talbevan.clicker.logic.json;

public class DeviceInfo {

    int buildId;
    String androidId;
    String referrer;
    int osVersion;

    public DeviceInfo(int buildId, String androidId, String referrer, int osVersion) {
        this.buildId = buildId;
        this.androidId = androidId;
        this.referrer = referrer;
        this.osVersion = osVersion;
    }

    public String getAndroidId() {
        return androidId;
    }
}
