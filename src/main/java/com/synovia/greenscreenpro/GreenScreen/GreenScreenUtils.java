/*
 * Reads the date and message settings from the default shared preferences, using the same keys the
 * settings fragment writes. It also formats the current time for the overlay caption and returns
 * the help video address.
 */
package com.synovia.greenscreenpro.GreenScreen;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GreenScreenUtils {

    public static boolean getGreenScreenMessageStatus(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_greenscreen_message",false);
    }

    public static boolean getGreenScreenDateStatus(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_greenscreen_date",false);
    }



    public static String getGreenScreenMessageValue(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("key_greenscreen_message_value", "");
    }


    /**
     * The pattern gives year-month-day, an underscore, then the 24-hour hour and minute, using the
     * device's default locale and time zone.
     */
    public static String generateDate(){


        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd_HH:mm");

        return sdf.format(new Date());

    }

    public static String gotoGreenScreenVideo(){
        return "https://youtu.be/RBWisxkvnzY";
    }
}
