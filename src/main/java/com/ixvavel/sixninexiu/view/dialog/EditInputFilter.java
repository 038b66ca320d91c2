/*
 * Limits what can be typed into one EditText by a weighted length, in which each image-face code
 * such as "[#imgface5#]" of 12 to 14 characters counts as one character. The framework calls
 * filter on each edit. filter measures the field's current text and the incoming text with
 * calculateLength, and drops the edit by returning an empty string, with a toast, when the total
 * would pass maxLength. getRemainingCount and isWithinLimit use the same measure, so counters and
 * checks agree with the filter. NO_LIMIT turns all three checks off.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.ixvavel.sixninexiu.common.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用来做输入字数限制
 */
public class EditInputFilter implements InputFilter {

    private final String LOG_TAG = "EditInputFilter >> ";

    private static final String PATTERN_LOG_TAG = "Pattern >> ";

    /**
     * Weighted character limit, where NO_LIMIT (-1) disables it; setMaxLength can change it, and
     * the next edit uses the new value.
     */
    private int maxLength = NO_LIMIT;

    /**
     * Field whose whole current text is measured; filter reads it instead of dest.
     */
    private EditText editText;

    public static final int NO_LIMIT = -1;

    Pattern EMOJI_PATTERN = Pattern.compile(
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|["
                    + "\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * Matches "[#imgface", any run of word characters, then "#]", so the shortest match, with no
     * word characters, is 11 long.
     */
    private static final String IMG_FACE_REGEX = "\\[#imgface[\\w]*#]";

    // 定义表情
    public final Pattern IMG_FACE_PATTERN = Pattern
            .compile(IMG_FACE_REGEX);

    /**
     * Overwritten by every calculateLength call.
     */
    public Matcher matcher = null;

    /**
     * Tallies of face matches by length, reset at the start of each calculateLength call.
     */
    private int imgFace12Count = 0;
    private int imgFace13Count = 0;
    private int imgFace14Count = 0;

    public EditInputFilter(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Returns maxLength minus the weighted length of the field's text, the full limit when the
     * field is empty, or NO_LIMIT; the result goes negative when the text is already over the
     * limit, for example after setMaxLength lowers it.
     */
    public int getRemainingCount() {

        if (maxLength == NO_LIMIT) {            //不做输入拦截，返回没限制的值
            return NO_LIMIT;
        }

        int remainingCount = maxLength;

        if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
            int contentLength = calculateLength(editText.getText().toString());
            remainingCount =  maxLength - contentLength;
        }
        return remainingCount;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        Log.d(LOG_TAG, source + "," + start + "," + end + "," + dest + "," + dstart + "," + dend);

        if (maxLength == NO_LIMIT) {            //不做输入拦截，返回原始输入
            return source;
        }

        Log.d(LOG_TAG, "TEXT : " + (editText != null ? editText.getText() : null));

        // Checks only when both the field and the inserted text are non-empty, so an insertion
        // into an empty field passes whatever its length.
        if (editText != null && !TextUtils.isEmpty(editText.getText().toString()) && !TextUtils.isEmpty(source)) {

            int contentLength = calculateLength(editText.getText().toString());

            // A field already at or past the limit rejects any insertion.
            if (contentLength >= maxLength) {
                ToastUtils.showToast(editText.getContext(), "聊天最多输入" + maxLength + "个字");
                // An empty result tells the framework to insert nothing.
                return "";
            }

            if (!TextUtils.isEmpty(source)) {
                // Example with maxLength 20: field text weighing 18 plus inserted "abc" weighing 3
                // gives 21 > 20, so the whole insertion is dropped rather than cut to fit.
                if ((contentLength + calculateLength(source.toString())) > maxLength) {
                    ToastUtils.showToast(editText.getContext(), "聊天最多输入" + maxLength + "个字");
                    return "";
                }
            }
        }

        // Returning source unchanged accepts the edit as typed.
        return source;
    }


    /**
     * Counts each face match of 12, 13 or 14 characters as one character, while matches of any
     * other length keep their full length; example: "hi[#imgface5#]" is 14 long with one
     * 12-character match, so 14 - 12 + 1 = 3.
     */
    private int calculateLength(String content) {

        Log.d(PATTERN_LOG_TAG, content);

        int buffer = 0;

        matcher = IMG_FACE_PATTERN.matcher(content);

        imgFace12Count = 0;
        imgFace13Count = 0;
        imgFace14Count = 0;

        while (matcher.find()) {
            Log.d(PATTERN_LOG_TAG, "start : "+matcher.start());
            Log.d(PATTERN_LOG_TAG, "end : "+matcher.end());
            if((matcher.end() - matcher.start()) == 12){
                imgFace12Count++;
            }else if((matcher.end() - matcher.start()) == 13){
                imgFace13Count++;
            }else if((matcher.end() - matcher.start()) == 14){
                imgFace14Count++;
            }
        }

        if (imgFace12Count > 0 || imgFace13Count > 0 || imgFace14Count > 0) {
            // buffer becomes the number of counted faces, adding one per face back after their
            // full lengths are subtracted.
            buffer = buffer + imgFace12Count + imgFace13Count + imgFace14Count;
        }

        int length = content.length();

        // 最终的文字长度 = 字符串长度 - 表情符号所占的长度总和 + 表情符号所占的个数总和
        if (imgFace12Count > 0 || imgFace13Count > 0 || imgFace14Count > 0){
            length = length - (imgFace12Count * 12) - (imgFace13Count * 13) - (imgFace14Count * 14) + buffer;
        }
        Log.d(PATTERN_LOG_TAG, "原始长度 : " + content.length() + " , 真正长度 : " + length);

        return length;
    }


    /**
     * True when there is no limit; otherwise the weighted length is compared with maxLength when
     * the field has text.
     */
    public boolean isWithinLimit() {
        if (maxLength == NO_LIMIT) {
            return true;
        }
        if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
            int contentLength = calculateLength(editText.getText().toString());
            return contentLength <= maxLength;
        }
        return false;
    }
}
