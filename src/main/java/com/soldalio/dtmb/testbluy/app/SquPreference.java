/*
 * Static helpers over the application's default SharedPreferences. The instance is fetched at
 * class load from Squ.getApplication(), so the application must be set before this class is first
 * touched. Writes use apply: the value is readable at once, and the disk write happens in the
 * background.
 */
package com.soldalio.dtmb.testbluy.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SquPreference {

    private static final String APP_PREFERENCES_KEY = "profile";

    private static final SharedPreferences PREFERENCES =
            PreferenceManager.getDefaultSharedPreferences(Squ.getApplication());


    private static SharedPreferences getAppPreference() {
        return PREFERENCES;
    }

    /**
     * Returns true when "AUDIOOPEN" has never been stored.
     */
    public static boolean getMicSpeakerFlag() {
        return getAppPreference()
                .getBoolean("AUDIOOPEN", true);

    }
    public static void addCustomAppProfile(String key, String val) {
        getAppPreference().edit()
                .putString(key, val)
                .apply();
    }

    public static void addCustomAppInt(String key, int val) {
        getAppPreference().edit()
                .putInt(key, val)
                .apply();
    }

    /**
     * Returns 0 for a missing key, so a stored 0 and a missing key look the same.
     */
    public static int getCustomAppInt(String key) {
        return getAppPreference()
                .getInt(key, 0);
    }

    /**
     * Returns an empty string for a missing key.
     */
    public static String getCustomAppProfile(String key) {
        return getAppPreference()
                .getString(key, "");
    }

    public static String getCustomAppProfile(String key,String val) {
        return getAppPreference()
                .getString(key, val);
    }

}
