/*
 * Reads integers from one fixed, app-private SharedPreferences file; a key that was never written
 * reads as 0.
 */
package com.obmetra.jinka.sayri.AppContent.Classes;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static int getPrefInt(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, 0);
    }

    /**
     * Both methods go through this one file name, so all keys share a single namespace.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("BahubaliVideosongs", Context.MODE_PRIVATE);
    }

}
