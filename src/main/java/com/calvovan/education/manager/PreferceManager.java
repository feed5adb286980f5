package com.calvovan.education.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvovan.education.base.BaseApplication;
import com.calvovan.education.utils.JsonUtils;
import com.google.gson.Gson;

/**
 * The app's saved settings (keys "userToken", "StudentModel", "SchoolInfo"). Objects are stored
 * as Gson JSON strings.
 */
public class PreferceManager {

    private static final String PREFS_NAME = "config";

    private static PreferceManager instance;

    private final Gson gson = new Gson();

    private PreferceManager() {
    }

    public static synchronized PreferceManager getInsance() {
        if (instance == null) {
            instance = new PreferceManager();
        }
        return instance;
    }

    /**
     * Looked up on every call, so it always belongs to the running application.
     */
    private SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The object saved under key, or null when nothing (or nothing readable) is saved there.
     */
    public <T> T getObjectByKey(String key, Class<T> cls) {
        return JsonUtils.jsonToObject(getPreferences().getString(key, null), cls);
    }

    /**
     * Saves value as JSON under key; null removes the key.
     */
    public void saveObjectByKey(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    public void saveValueBYkey(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The string saved under key, or "" when there is none.
     */
    public String getValueBYkey(String key) {
        return getPreferences().getString(key, "");
    }
}
