/*
 * Keeps the silent-sleep flag in a private SharedPreferences file behind one lazily built
 * instance; getInstance must run first, and the application context of its first caller backs
 * every later read and write.
 */
package com.baidu.wearable.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide singleton over the alarm settings; silent sleep mutes the ringer while asleep.
 */
public class AlarmPreference {
    private static final String FILE_NAME = "alarm_preference";
    private static final String KEY_SILENT_SLEEP = "key_silent_sleep";
    private static AlarmPreference self;
    private SharedPreferences mPreference;

    private AlarmPreference(Context context) {
        mPreference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AlarmPreference getInstance(Context context) {
        if (self == null) {
            // Later calls skip this branch and ignore their context argument.
            self = new AlarmPreference(context.getApplicationContext());
        }
        return self;
    }

    public boolean getSilentSleepState() {
        // Reads false until a value has been committed.
        return mPreference.getBoolean(KEY_SILENT_SLEEP, false);
    }

    public void setSilentSleepState(boolean enabled) {
        mPreference.edit().putBoolean(KEY_SILENT_SLEEP, enabled).commit();
    }
}
