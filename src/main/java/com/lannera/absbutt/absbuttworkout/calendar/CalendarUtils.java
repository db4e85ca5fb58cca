package com.lannera.absbutt.absbuttworkout.calendar;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The days on which a session was finished, as MM/dd/yyyy strings, kept in the app's
 * SharedPreferences so that they outlive the process.
 */
public class CalendarUtils {

    private static final String KEY_DONE_DAYS = "done_days";

    /**
     * checkExist reads only this list, so call loadArray first and saveArray after a change, or
     * list and preferences differ.
     */
    public static ArrayList<String> sKey = new ArrayList<>();

    public static boolean checkExist(String date) {
        return sKey.contains(date);
    }

    public static void loadArray(Context context) {
        // Cleared first so that loading twice does not double the entries.
        sKey.clear();
        sKey.addAll(PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(KEY_DONE_DAYS, new HashSet<String>()));
    }

    public static void saveArray(Context context) {
        // The HashSet drops duplicates, so a day added twice is stored once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(KEY_DONE_DAYS, new HashSet<>(sKey)).commit();
    }
}
