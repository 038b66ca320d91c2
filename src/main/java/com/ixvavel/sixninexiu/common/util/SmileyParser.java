/*
 * Turns face tokens such as "[微笑]" in text into 20dp icon spans. One shared instance builds, once,
 * the ordered list of face names (the common ones, then the VIP ones), a map from each name to its
 * icon, and a single regex that matches any name. Every parse variant forwards to addSmileySpans.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.ixvavel.sixninexiu.application.NineShowApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the face tokens of chat and comment text ("[微笑]") into their icons. The face names are
 * the common faces (ApiConstants.liveFaceIconsSecond) followed by the VIP faces
 * (ApiConstants.liveFaceIconsThird): a face panel's item id is an index into getFaceNames().
 */
public class SmileyParser {

    private static final String[] COMMON_FACES = {
            "[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]",
            "[得意]", "[再见]", "[鼓掌]", "[爱心]", "[点赞]", "[玫瑰]",
    };

    private static final String[] VIP_FACES = {
            "[皇冠]", "[钻石]", "[火箭]", "[礼花]", "[跑车]", "[城堡]",
    };

    private static SmileyParser instance;

    private final String[] faceNames;
    private final Map<String, Integer> icons = new HashMap<>();
    private final Pattern pattern;

    public static synchronized SmileyParser getInstance() {
        if (instance == null) {
            instance = new SmileyParser();
        }
        return instance;
    }

    private SmileyParser() {
        faceNames = new String[COMMON_FACES.length + VIP_FACES.length];
        System.arraycopy(COMMON_FACES, 0, faceNames, 0, COMMON_FACES.length);
        System.arraycopy(VIP_FACES, 0, faceNames, COMMON_FACES.length, VIP_FACES.length);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < faceNames.length; i++) {
            // Names and icons are matched by position: "[皇冠]" is at index 12 and takes
            // liveFaceIconsThird[0], because 12 minus the 12 common faces gives 0.
            icons.put(faceNames[i], i < COMMON_FACES.length ? ApiConstants.liveFaceIconsSecond[i]
                    : ApiConstants.liveFaceIconsThird[i - COMMON_FACES.length]);
            if (regex.length() > 0) {
                regex.append('|');
            }
            // Quoting is needed because "[" and "]" are regex class brackets; unquoted, "[微笑]"
            // would match just one character.
            regex.append(Pattern.quote(faceNames[i]));
        }
        pattern = Pattern.compile(regex.toString());
    }

    public String[] getFaceNames() {
        // Returns the parser's own array, not a copy. Changing it does not change the map or the
        // pattern.
        return faceNames;
    }

    public String[] getSmileyTexts() {
        return faceNames;
    }

    public boolean containsSmiley(CharSequence text) {
        return text != null && pattern.matcher(text).find();
    }

    /**
     * Puts an icon span over each face token. Spannable text gets the spans in place and is
     * returned; other text is copied first.
     */
    public CharSequence addSmileySpans(CharSequence text) {
        if (text == null) {
            // Null input gives an empty string rather than null.
            return "";
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableStringBuilder(text);
        Context context = NineShowApplication.appContext;
        int size = CommonUtils.dpToPx(context, 20);
        // The matcher reads the original text, which has the same characters as the spannable, so
        // the offsets line up.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Every match is a quoted face name, so the map always has a key for it.
            Drawable drawable = context.getResources().getDrawable(icons.get(matcher.group()));
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public CharSequence addRunwaySmileySpans(CharSequence text) {
        return addSmileySpans(text);
    }

    public CharSequence getFaceText(String faceName) {
        return addSmileySpans(faceName);
    }

    public CharSequence expandFace(CharSequence text) {
        return addSmileySpans(text);
    }

    public CharSequence parseSmileys(CharSequence text) {
        return addSmileySpans(text);
    }

    public CharSequence parseSmiley(CharSequence text) {
        return addSmileySpans(text);
    }

    public CharSequence replaceSmileys(CharSequence text) {
        return addSmileySpans(text);
    }

    public CharSequence format(CharSequence text) {
        return addSmileySpans(text);
    }

    public CharSequence parse(CharSequence text) {
        return addSmileySpans(text);
    }
}
