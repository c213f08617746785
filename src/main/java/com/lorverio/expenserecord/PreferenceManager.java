/*
 * Keeps a single boolean, the first-launch flag, in a private preferences file; the editor is
 * created once in the constructor and reused for every write.
 */
package com.lorverio.expenserecord;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "expense-welcome";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public PreferenceManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit() writes synchronously before returning.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // The default of true makes a key that was never set, or was removed, read as a first
        // launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void removeFirstTimeLaunch() {
        // After this, isFirstTimeLaunch() returns true again through its default.
        editor.remove(IS_FIRST_TIME_LAUNCH);
        editor.commit();
    }

}
