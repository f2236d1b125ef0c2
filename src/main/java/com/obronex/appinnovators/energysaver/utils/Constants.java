/*
 * App-wide log tag and the write-storage permission request code.
 */
package com.obronex.appinnovators.energysaver.utils;

public class Constants {
    public static final String LOG_TAG = "Obronex.EnergySaver";

    public static final int PERMISSIONS_WRITE_EXTERNAL_REQUEST = 1;
}
