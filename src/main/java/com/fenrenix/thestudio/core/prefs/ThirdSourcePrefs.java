/*
 * Stores invite text, a network info string and a set of location and address fields in the
 * "third_source_file" preference file. Each is its own string, with "" passed as the default on
 * read. PREFS_NAME is public here, unlike in the other prefs classes, so outside code can open the
 * same file by name.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

/**
 * 第三方资源
 */
public class ThirdSourcePrefs {

    public static final String PREFS_NAME = "third_source_file";

    public static final String KEY_INVITE_FRIEND_TEXT = "invite_friend_text";
    public static final String KEY_DATA_NET_INFO_SINA = "data_net_info_sina";
    /**
     * Latitude and longitude are stored as strings, not numbers, so callers must parse them and
     * handle the "" default.
     */
    public static final String KEY_LOCATION_LATITUDE = "key_location_latitude";
    public static final String KEY_LOCATION_LONGITUDE = "key_location_longitude";
    public static final String KEY_ADDRESS_CITY = "key_address_city";
    public static final String KEY_DISTRICT = "key_district";
    public static final String KEY_ADDRESS = "key_address";
    public static final String KEY_LOCATION_STREET = "key_location_street";


    public static String getInviteFriendText(Context context) {
        return PrefsHelper.get(context, KEY_INVITE_FRIEND_TEXT, "", PREFS_NAME);
    }

    /**
     * Overwrites any earlier text; the argument is handed to PrefsHelper as is.
     */
    public static void setInviteFriendText(Context context, String inviteFriendText) {
        PrefsHelper.put(context, KEY_INVITE_FRIEND_TEXT, inviteFriendText, PREFS_NAME);
    }

    /**
     * Stored verbatim; nothing here parses the string.
     */
    public static String getDataNetInfoSina(Context context) {
        return PrefsHelper.get(context, KEY_DATA_NET_INFO_SINA, "", PREFS_NAME);
    }

    public static void setDataNetInfoSina(Context context, String dataNetInfo) {
        PrefsHelper.put(context, KEY_DATA_NET_INFO_SINA, dataNetInfo, PREFS_NAME);
    }

    /**
     * Returns a string, so turning it into a coordinate is up to the caller, including the case
     * where nothing has been saved.
     */
    public static String getLocationLatitude(Context context) {
        return PrefsHelper.get(context, KEY_LOCATION_LATITUDE, "", PREFS_NAME);
    }

    public static void setLocationLatitude(Context context, String locationLatitude) {
        PrefsHelper.put(context, KEY_LOCATION_LATITUDE, locationLatitude, PREFS_NAME);
    }

    public static String getLocationLongitude(Context context) {
        return PrefsHelper.get(context, KEY_LOCATION_LONGITUDE, "", PREFS_NAME);
    }

    public static void setLocationLongitude(Context context, String locationLongitude) {
        PrefsHelper.put(context, KEY_LOCATION_LONGITUDE, locationLongitude, PREFS_NAME);
    }

    /**
     * City, district, street and full address are separate keys written one at a time. Updating
     * only some of them leaves the others from an earlier location.
     */
    public static String getAddressCity(Context context) {
        return PrefsHelper.get(context, KEY_ADDRESS_CITY, "", PREFS_NAME);
    }

    public static void setAddressCity(Context context, String addressCity) {
        PrefsHelper.put(context, KEY_ADDRESS_CITY, addressCity, PREFS_NAME);
    }

    public static String getDistrict(Context context) {
        return PrefsHelper.get(context, KEY_DISTRICT, "", PREFS_NAME);
    }

    public static void setDistrict(Context context, String district) {
        PrefsHelper.put(context, KEY_DISTRICT, district, PREFS_NAME);
    }

    public static String getAddress(Context context) {
        return PrefsHelper.get(context, KEY_ADDRESS, "", PREFS_NAME);
    }

    public static void setAddress(Context context, String address) {
        PrefsHelper.put(context, KEY_ADDRESS, address, PREFS_NAME);
    }

    public static String getLocationStreet(Context context) {
        return PrefsHelper.get(context, KEY_LOCATION_STREET, "", PREFS_NAME);
    }

    public static void setLocationStreet(Context context, String locationStreet) {
        PrefsHelper.put(context, KEY_LOCATION_STREET, locationStreet, PREFS_NAME);
    }

}
