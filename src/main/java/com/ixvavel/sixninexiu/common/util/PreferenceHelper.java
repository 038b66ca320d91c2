/*
 * Wraps one SharedPreferences file in static methods. Scalar values use the typed setter or getter
 * chosen by the value's simple class name; anything else, including lists and maps, is stored as a
 * Gson JSON string. init must run first, since every method reads the static preferences field it
 * sets. Writes go through apply, and the put methods return true once the editor has taken the
 * value.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreferenceHelper {
    private static SharedPreferences preferences;
    private static PreferenceHelper instance;

    /**
     * Assigns the static field, so the instance only marks that init has run.
     */
    private PreferenceHelper(Context context, String spName) {
        preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call counts; a later call with another file name is ignored.
     */
    public static void init(Context context, String spName) {
        if (instance == null) {
            instance = new PreferenceHelper(context, spName);
        }
    }

    public static boolean putValue(String key, Object value) {
        boolean result = false;
        SharedPreferences.Editor editor = preferences.edit();
        // value must be non-null, since getClass runs outside the try. A Double, for example, has
        // simple name "Double", falls to the default case, and 2.5 is stored as the string "2.5".
        String classType = value.getClass().getSimpleName();
        try {
            switch (classType) {
                case "Integer":
                    editor.putInt(key, (int) value);
                    break;
                case "Long":
                    editor.putLong(key, (long) value);
                    break;
                case "Float":
                    editor.putFloat(key, (float) value);
                    break;
                case "String":
                    editor.putString(key, (String) value);
                    break;
                case "Boolean":
                    editor.putBoolean(key, (boolean) value);
                    break;
                default:
                    Gson gson = new Gson();
                    String val = gson.toJson(value);
                    editor.putString(key, val);
                    break;
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply writes asynchronously, so a true result means only that the editor accepted the
        // value.
        editor.apply();
        return result;
    }

    public static Object getValue(String key, Object defValue) {
        Object result = defValue;
        // defValue picks the getter and must be non-null.
        String classType = defValue.getClass().getSimpleName();
        try {
            switch (classType) {
                case "Integer":
                    result = preferences.getInt(key, (int) defValue);
                    break;
                case "Long":
                    result = preferences.getLong(key, (long) defValue);
                    break;
                case "Float":
                    result = preferences.getFloat(key, (float) defValue);
                    break;
                case "String":
                    result = preferences.getString(key, (String) defValue);
                    break;
                case "Boolean":
                    result = preferences.getBoolean(key, (boolean) defValue);
                    break;
                default:
                    Gson gson = new Gson();
                    // A missing key reads as "" and leaves defValue as the result; otherwise the
                    // JSON is parsed into defValue's class.
                    String json = preferences.getString(key, "");

                    if (!json.equals("") && json.length() > 0) {
                        result = gson.fromJson(json, defValue.getClass());
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure yields null rather than defValue: for example, getInt on a key holding a
            // String throws ClassCastException, and unparsable JSON also throws.
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The first element picks the type for the whole list. An empty list is stored as an empty
     * array.
     */
    public static <T> boolean putList(String key, List<T> list) {
        boolean result = false;
        // A null first element throws from getClass, outside the try.
        String classType = list.isEmpty() ? "" : list.get(0).getClass().getSimpleName();

        SharedPreferences.Editor editor = preferences.edit();
        JsonArray jsonArray = new JsonArray();
        try {
            // Example: for [1, "a"], the Integer case is picked from 1 and the cast of "a" throws
            // ClassCastException. The catch skips putString, false is returned and the old value
            // is kept.
            switch (classType) {
                case "Integer":
                    for (int i = 0; i < list.size(); i ++) {
                        jsonArray.add((Integer)list.get(i));
                    }
                    break;
                case "Long":
                    for (int i = 0; i < list.size(); i ++) {
                        jsonArray.add((Long)list.get(i));
                    }
                    break;
                case "Float":
                    for (int i = 0; i < list.size(); i ++) {
                        jsonArray.add((Float)list.get(i));
                    }
                    break;
                case "String":
                    for (int i = 0; i < list.size(); i ++) {
                        jsonArray.add((String)list.get(i));
                    }
                    break;
                case "Boolean":
                    for (int i = 0; i < list.size(); i ++) {
                        jsonArray.add((Boolean)list.get(i));
                    }
                    break;
                default:
                    Gson gson = new Gson();
                    for (int i = 0; i < list.size(); i ++) {
                        jsonArray.add(gson.toJsonTree(list.get(i)));
                    }
                    break;
            }
            editor.putString(key, jsonArray.toString());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();

        return result;
    }

    /**
     * A missing key gives an empty list; otherwise each array element is decoded into clazz.
     * Malformed JSON or a stored non-array throws, since nothing here catches.
     */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        List<T> resultList = new ArrayList<>();
        String json = preferences.getString(key, "");

        if (!json.equals("") && json.length() > 0) {
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            JsonArray jsonArray = parser.parse(json).getAsJsonArray();

            for (JsonElement element : jsonArray) {
                resultList.add(gson.fromJson(element, clazz));
            }
        }

        return resultList;
    }


    public static <K, V> boolean putMap(String key, Map<K, V> map) {
        boolean result = false;
        SharedPreferences.Editor editor = preferences.edit();
        try {
            Gson gson = new Gson();

            // Gson writes the map as a JSON object whose member names are the keys' string forms,
            // so {1=0.5} becomes {"1":0.5}.
            editor.putString(key, gson.toJson(map));

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        editor.apply();

        return result;
    }

    /**
     * Returns null when the key holds no string or an empty one, and a new HashMap otherwise;
     * parse errors are not caught.
     */
    public static <T>HashMap<Integer, HashMap<Integer, Float>> getMap(String key, HashMap map) {
        HashMap<Integer, HashMap<Integer, Float>> resultMap = null;
        String json = preferences.getString(key, "");

        if (!TextUtils.isEmpty(json)) {
            resultMap = new HashMap<>();

            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            Iterator<Map.Entry<String, JsonElement>> iter = jsonObject.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, JsonElement> entry = iter.next();
                String entryKey = entry.getKey();
                JsonObject entryVal = (JsonObject)entry.getValue();
            }
        }

        return resultMap;
    }

}
