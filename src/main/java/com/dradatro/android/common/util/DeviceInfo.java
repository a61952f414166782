/*
 * Static getters for device facts: build values for make, model and OS release, the SIM operator
 * split into name, country code and network code, and the screen size in pixels. Each call reads
 * the values again; nothing is cached.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * What the web service is told about the device.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Carrier name, MCC and MNC of the SIM; empty strings where unknown.
     */
    public static String[] getSimInfo(Context context) {
        String name = "";
        String mcc = "";
        String mnc = "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, all three entries stay empty strings.
        if (telephony != null) {
            if (telephony.getSimOperatorName() != null) {
                name = telephony.getSimOperatorName();
            }
            String operator = telephony.getSimOperator();
            // The operator string is the three-digit MCC followed by the MNC; e.g. 310260 gives
            // 310 and 260. A string of three characters or fewer leaves both empty.
            if (operator != null && operator.length() > 3) {
                mcc = operator.substring(0, 3);
                mnc = operator.substring(3);
            }
        }
        return new String[] { name, mcc, mnc };
    }

    /**
     * Width and height in pixels, e.g. "480x800".
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
