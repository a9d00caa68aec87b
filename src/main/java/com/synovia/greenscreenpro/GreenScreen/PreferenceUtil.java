/*
 * Static helpers that store and read values in a named SharedPreferences file opened in private
 * mode: a Uri kept as its string form, or an int choice. Each write builds its own editor and
 * commits it, and each read reopens the file by name, so callers only need to pass the same file
 * name and key on both sides.
 */
package com.synovia.greenscreenpro.GreenScreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class PreferenceUtil {
    public static void setSharedPreferenceUri(Context context, String fileName, String key, Uri uri){
        SharedPreferences pre = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = pre.edit();
        ed.putString(key, uri.toString());
        // commit() writes to disk synchronously, so the value is persisted before this method
        // returns.
        ed.commit();
    }

    public static void setSharedPreferenceChoice(Context context, String fileName, String key, int choice){
        SharedPreferences pre = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = pre.edit();
        ed.putInt(key, choice);
        ed.commit();
    }

    public static int getSharedPreferenceChoice(Context context, String fileName, String key){
        SharedPreferences pre = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key yields 0, so an unset choice reads the same as a stored 0.
        return pre.getInt(key, 0);
    }

    public static Uri getSharedPreferenceUri(Context context, String fileName, String key){
        SharedPreferences pre = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        String value = pre.getString(key, null);
        // A missing key gives a non-null Uri parsed from "fail" rather than null.
        if(value == null) return Uri.parse("fail");
        return Uri.parse(value);
    }
    public static String getSharedPreferenceUriStr(Context context, String fileName, String key){
        SharedPreferences pre = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // Unlike getSharedPreferenceUri, a missing key here returns null.
        return pre.getString(key, null);
    }
}
