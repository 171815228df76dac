/*
 * A lazily created singleton over the "config" SharedPreferences file opened from the application
 * context. Every put method shares one Editor created in the constructor and commits
 * synchronously, except putBooleanAndApply, which writes asynchronously. Lists are stored as Gson
 * JSON strings, and maps as a JSON array holding one object. removeKey and removeKeyWithContext
 * open the same file through a caller-supplied context.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welverex.sns.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore {
    private static PreferenceStore instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * The first call creates the instance, so MyApplication.getContext() must already return a
     * context by then.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    private PreferenceStore() {
        preferences = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // A single editor is reused: any pending change on it is written by whichever commit or
        // apply comes next.
        editor = preferences.edit();
    }

    public String getString(String key, String str) {

        return preferences.getString(key, str);
    }

    public int getInt(String key, int str) {

        return preferences.getInt(key, str);
    }

    public long getLong(String key, long str) {

        return preferences.getLong(key, str);
    }

    public void putLong(String key, long l) {
        editor.putLong(key, l);
        editor.commit();
    }

    public float getFloat(String key, float str) {

        return preferences.getFloat(key, str);
    }

    public void putFloat(String key, float l) {
        editor.putFloat(key, l);
        editor.commit();
    }

    /**
     * The Boolean default is unboxed on the way in, so passing null throws NullPointerException.
     */
    public Boolean getBoolean(String key, Boolean str) {

        return preferences.getBoolean(key, str);
    }

    public void putString(String key, String str) {
        editor.putString(key, str);
        editor.commit();
    }

    public void putInt(String key, int str) {
        editor.putInt(key, str);
        editor.commit();
    }

    public void putBoolean(String key, boolean str) {
        editor.putBoolean(key, str);
        editor.commit();
    }

    /**
     * apply updates memory at once and writes to disk in the background, and reports no success
     * value.
     */
    public void putBooleanAndApply(String key, boolean str) {
        editor.putBoolean(key, str);
        editor.apply();
    }


    /**
     * A separate editor is used here, so the shared editor's pending changes are not touched; the
     * result is commit's success flag.
     */
    public boolean removeKeyWithContext(Context context, String key) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     *  list转换成string存储
     */
    public <T> void putList(String key,List<T> list ) {
        // A null list is ignored and the stored value is left as it was. The remove and put go out
        // in one commit, replacing the old value.
        if (list!=null) {
            com.google.gson.Gson gson =  new com.google.gson.Gson();
            //转换成json数据，再保存
            String strJson = gson.toJson(list);
            editor.remove(key);
            editor.putString(key,strJson);
            editor.commit();
        }
    }

    /**
     * 获取存储的list
     */
    public <T> List<T> getList(String key) {
        // A missing key gives an empty ArrayList, never null.
        List<T> datalist=new ArrayList<T>();
         String strJson = preferences.getString(key, null);
         if (null == strJson) {
             return datalist;
         }
        com.google.gson.Gson gson = new com.google.gson.Gson();
         datalist = (List) gson.fromJson(strJson, new com.google.gson.reflect.TypeToken<List<T>>(){}.getType());
         return datalist;
    }

    /**
     * Static, so it can be called without the singleton, but unlike removeKeyWithContext it does
     * not report whether the commit succeeded.
     */
    public static void  removeKey(Context context,String key){
        SharedPreferences settings;
        settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * All entries go into one JSONObject wrapped in a one-element array, so {a=1, b=2} is stored
     * as [{"a":"1","b":"2"}]. Entries whose put throws JSONException are skipped.
     */
    public void putMap(String key, Map<String, String> map) {
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        JSONObject obj = new JSONObject();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            try {
                obj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                continue;
            }
        }
        jsonArray.put(obj);
        getInstance().putString(key, jsonArray.toString());
    }

    /**
     * A missing key yields "", which JSONArray rejects; the exception is swallowed, giving an
     * empty map. Keys from every object are merged, later ones overwriting earlier, and getString
     * turns non-string values into strings.
     */
    public Map<String, String> getMap(String key) {
        Map<String, String> map = new HashMap<>();
        String value = getInstance().getString(key, "");
        try {
            JSONArray jsonArray = new JSONArray(value);
            String subKey = "";
            JSONObject object = null, subObject = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                object = jsonArray.getJSONObject(i);
                JSONArray names = object.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        subKey = names.getString(j);
                        map.put(subKey, object.getString(subKey));
                    }
                }
            }
        }catch (JSONException e){

        }
        return map;
    }
}
