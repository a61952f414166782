/*
 * Holds keyed string and Boolean values describing a paired device and its firmware update state.
 * loadFromSportDevice seeds the identity and version values from a server device record, but only
 * while no device ID is stored, so a later call never overwrites an existing one. findVersionPart
 * extracts one tagged version from the comma-separated version string.
 */
package com.dradatro.android.common.device;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.common.util.preference.PreferenceValue;

public final class OrbitDeviceSettings
{
    /**
     * Each value is built from its type, a key string and a default. Strings default to empty;
     * Booleans default to false, except shouldUpdateFirmwareVersion and
     * tryReconnectOrbitAfterRelogin, which default to true.
     */
    public final PreferenceValue<String> deviceId = new PreferenceValue<>(String.class, "orbitDeviceId", "");
    public final PreferenceValue<String> firmwareVersion = new PreferenceValue<>(String.class, "orbitFirmwareVersion", "");
    public final PreferenceValue<String> softwareVersion = new PreferenceValue<>(String.class, "orbitSoftwareVersion", "");
    public final PreferenceValue<String> hardwareVersion = new PreferenceValue<>(String.class, "orbitHardwareVersion", "");
    public final PreferenceValue<String> model = new PreferenceValue<>(String.class, "orbitModel", "");
    public final PreferenceValue<String> manufacturer = new PreferenceValue<>(String.class, "orbitManufacturer", "");
    public final PreferenceValue<String> updateMd5 = new PreferenceValue<>(String.class, "orbitUpdateMd5", "");
    public final PreferenceValue<String> updateUrl = new PreferenceValue<>(String.class, "orbitUpdateUrl", "");
    public final PreferenceValue<String> updateFirmwareVersion = new PreferenceValue<>(String.class, "orbitUpdateFirmwareVersion", "");
    public final PreferenceValue<Boolean> forceUpdate = new PreferenceValue<>(Boolean.class, "orbitForceUpdate", Boolean.valueOf(false));
    public final PreferenceValue<Boolean> shouldUpdateFirmwareVersion = new PreferenceValue<>(Boolean.class, "shouldUpdateFirmwareVersion", Boolean.valueOf(true));
    public final PreferenceValue<Boolean> isFirstSyncAfterUpdate = new PreferenceValue<>(Boolean.class, "isFirstSyncAfterUpdate", Boolean.valueOf(false));
    public final PreferenceValue<Boolean> tryReconnectOrbitAfterRelogin = new PreferenceValue<>(Boolean.class, "tryReconnectOrbitAfterRelogin", Boolean.valueOf(true));

    public final void loadFromSportDevice(UserSportDevice deviceDetail)
    {
        // Once deviceId holds a non-empty value, the whole method does nothing, including the
        // model, manufacturer and version updates.
        if (deviceDetail != null && (deviceId.get() == null || deviceId.get().equals("")))
        {
            String udid = deviceDetail.getUdid();
            if (udid != null)
            {
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < udid.length(); i++)
                {

                    // Inserts a colon before every even index after the first, so "A1B2C3" becomes
                    // "A1:B2:C3" and an odd-length "ABC" becomes "AB:C". A null udid skips this
                    // and is stored as null.
                    if (i > 0 && (i % 2) == 0)
                    {
                        result.append(":");
                    }
                    result.append(udid.charAt(i));
                }
                udid = result.toString();
            }
            deviceId.set(udid);

            // Model and manufacturer are written unconditionally, unlike the version fields below.
            model.set(deviceDetail.getName());
            manufacturer.set(deviceDetail.getVendor());
            String[] versionItems = deviceDetail.getVersion() != null ? deviceDetail.getVersion().split(",") : null;
            // Versions are parsed only when the comma split yields three or more items. For "HW:
            // 1.0,SW: 2.1,FW: 3.4" the fields become "1.0", "2.1" and "3.4"; a missing tag leaves
            // that field unchanged.
            if (versionItems != null && versionItems.length >= 3)
            {
                String hardwareVersion = findVersionPart(versionItems, "HW:");
                if (hardwareVersion != null)
                {
                    this.hardwareVersion.set(hardwareVersion);
                }
                String softwareVersion = findVersionPart(versionItems, "SW:");
                if (softwareVersion != null)
                {
                    this.softwareVersion.set(softwareVersion);
                }
                String firmwareVersion = findVersionPart(versionItems, "FW:");
                if (firmwareVersion != null)
                {
                    this.firmwareVersion.set(firmwareVersion);
                }
            }
        }
    }

    /**
     * Returns the first item that contains the tag anywhere, with all spaces and every occurrence
     * of the tag removed, or null when no item contains it.
     */
    private static String findVersionPart(String[] versionItems, String xxVersion)
    {
        String result = null;
        for (String versionItem : versionItems)
        {
            if (versionItem.contains(xxVersion))
            {
                result = versionItem;
                break;
            }
        }
        if (result != null)
        {
            result = result.replace(" ", "").replace(xxVersion, "");
        }
        return result;
    }
}
