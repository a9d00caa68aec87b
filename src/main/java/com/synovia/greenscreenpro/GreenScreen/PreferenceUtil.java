package com.synovia.greenscreenpro.GreenScreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class PreferenceUtil {
    public static void setSharedPreferenceUri(Context context, String nameS, String nameE, Uri _str){
        SharedPreferences pre = context.getSharedPreferences(nameS, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = pre.edit();
        ed.putString(nameE, _str.toString());
        // commit() writes synchronously before returning, so a read right after sees the new
        // value.
        ed.commit();
    }

    public static void setSharedPreferenceChoice(Context context, String nameS, String nameE, int _choice){
        SharedPreferences pre = context.getSharedPreferences(nameS, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = pre.edit();
        ed.putInt(nameE, _choice);
        ed.commit();
    }

    public static int getSharedPreferenceChoice(Context context, String nameS, String nameE){
        SharedPreferences pre = context.getSharedPreferences(nameS, Context.MODE_PRIVATE);
        // Returns 0 when the key was never stored.
        return pre.getInt(nameE, 0);
    }

    public static Uri getSharedPreferenceUri(Context context, String nameS, String nameE){
        SharedPreferences pre = context.getSharedPreferences(nameS, Context.MODE_PRIVATE);

        String _str = pre.getString(nameE, null);
        // A missing key yields Uri.parse("fail"), never null, so callers must treat that Uri as
        // "not set".
        if(_str == null) return Uri.parse("fail");
        return Uri.parse(_str);
    }
    public static String getSharedPreferenceUriStr(Context context, String nameS, String nameE){
        SharedPreferences pre = context.getSharedPreferences(nameS, Context.MODE_PRIVATE);

        // Unlike getSharedPreferenceUri, a missing key returns null here.
        return pre.getString(nameE, null);
    }
}
