package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in account in SharedPreferences, so PasskeyActivity can skip the code and
 * sign-in screens once a session exists.
 */
public class SessionManager {
    private static final String PREF_NAME = "ManagerFolderSession";
    private static final String KEY_ACCOUNT = "account";

    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String account) {
        pref.edit().putString(KEY_ACCOUNT, account).apply();
    }

    public boolean isLoggedIn() {
        return pref.getString(KEY_ACCOUNT, null) != null;
    }
}
