/*
 * Gathers the device and app facts sent with requests. One lazily built AppConfig3 owns one
 * DeviceInfo, which reads the Android id once, when it is constructed. Every other fact is
 * answered on demand from Build, BuildConfig, system services and shared preferences. Several
 * getters are aliases of one another, so callers get identical values from device id, unique code
 * and unique id, and from carrier and carrier type. An instance created before the application
 * context is set keeps an empty Android id for the rest of the process.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.common.AppPrefs;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.BuildConfig;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;

/**
 * The device and app facts that every request sends in its headers (deviceInfo).
 */
public class AppConfig3 {

    private static AppConfig3 instance;

    public final DeviceInfo deviceInfo = new DeviceInfo();

    public static synchronized AppConfig3 getInstance() {
        if (instance == null) {
            instance = new AppConfig3();
        }
        return instance;
    }

    private AppConfig3() {
    }

    public static class DeviceInfo {

        public final String androidId;

        DeviceInfo() {
            Context context = NineShowApplication.appContext;
            // Without a context, or when the secure setting returns null, the id becomes an empty
            // string, so callers never see null.
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = id == null ? "" : id;
        }

        public String getDeviceName() {
            return Build.MODEL;
        }

        public String getMake() {
            return Build.MANUFACTURER;
        }

        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        public String getNetType() {
            return CommonUtils.getNetworkType();
        }

        /** The device id the app signs its requests with. */
        public String getDeviceId() {
            // The id is computed once by DeviceIdentityProvider and cached in the application's
            // static field, which every later call and other reader shares. Without a context,
            // nothing is cached and the call returns empty, so the next call tries again.
            if (TextUtils.isEmpty(NineShowApplication.deviceId) && NineShowApplication.appContext != null) {
                NineShowApplication.deviceId = new DeviceIdentityProvider().getUniqueID(NineShowApplication.appContext);
            }
            return NineShowApplication.deviceId == null ? "" : NineShowApplication.deviceId;
        }

        public String getUniqueCode() {
            return getDeviceId();
        }

        public String getUniqueId() {
            return getDeviceId();
        }

        /** The mobile carrier's name, empty without a SIM. */
        public String getCarrierType() {
            Context context = NineShowApplication.appContext;
            // A missing context or service gives an empty name rather than null.
            TelephonyManager tm = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        }

        public String getCarrier() {
            return getCarrierType();
        }

        public String getVersionName() {
            return BuildConfig.VERSION_NAME;
        }

        public int getVersionCode() {
            return BuildConfig.VERSION_CODE;
        }

        /** The screen's size in pixels, "width*height". */
        public String getResolution() {
            Context context = NineShowApplication.appContext;
            if (context == null) {
                return "";
            }
            android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // For example, a screen of 1080 by 2400 pixels gives "1080*2400".
            return metrics.widthPixels + "*" + metrics.heightPixels;
        }

        public String getChannel() {
            // The build flavor's name is sent as the distribution channel.
            return BuildConfig.FLAVOR;
        }

        /** The advertising id (OAID) that the device-id service gave at the start, kept across starts. */
        public String getOaid() {
            return AppPrefs.getInstance().getOaid();
        }

        public void setOaid(String oaid) {
            AppPrefs.getInstance().setOaid(oaid);
        }

        public String getMac() {
            return CommonUtils.getMacAddress();
        }
    }
}
