package com.ixvavel.sixninexiu.storage;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The cities that the city picker offers, read from the provinces file in the assets
 * (province.json, the same file as the location picker's).
 */
public class CityDataHelper {

    private static final String PROVINCE_FILE = "province.json";

    private final Context context;

    public CityDataHelper(Context context) {
        this.context = context;
    }

    /**
     * Every city of every province, in file order; an unreadable file gives none.
     */
    public ArrayList<String> getCityNames() {
        ArrayList<String> names = new ArrayList<>();
        try (InputStream in = context.getAssets().open(PROVINCE_FILE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            JSONArray provinces = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONArray cities = provinces.getJSONObject(i).optJSONArray("city");
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    names.add(city.optString("name"));
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Nothing stays open between reads.
     */
    public void close() {
    }
}
