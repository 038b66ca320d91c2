package com.ixvavel.sixninexiu.thirdfunc.voiceinput;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns one dictation result (JSON: ws[] of words, each with cw[] candidates) into its text, the
 * first candidate of each word.
 */
public class IatResultParser {

    public static String parse(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            return "";
        }
        return text.toString();
    }
}
