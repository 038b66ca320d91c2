/*
 * Text helpers for TextView display: literal keyword highlighting with color spans, HTML building
 * and parsing, and setters that blank or hide a view when its data is empty or missing.
 * highlightKeyword escapes the keyword with escapeRegex so that a regex match is a literal match.
 * highlightText and highlightTextWithColor put its result into a TextView. The format helpers
 * produce an empty string instead of formatting when any argument is null or empty.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;

import support.logging.core.LogPrinter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetTextI18n")
public class TextViewUtils {
    /**
     * 将文本中的关键字着色，支持多个
     *
     * @param context     上下文
     * @param text        原文
     * @param keyword     查找关键字
     * @return 着色好的文本
     */
    public static SpannableString highlightKeyword(Context context, int color, String text, String keyword) {
        // Null or empty text and keyword become "". An empty keyword then fails the check below,
        // so the text comes back with no styling.
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        SpannableString ss = new SpannableString(text);
        String format = escapeRegex(keyword);//如果关键字中有正则表达式的元字符，这里需要使用反斜杠转义

        String findText = escapeRegex(text);
        boolean flag = findText.contains(format);
        if (flag && !TextUtils.isEmpty(format)) {
            try {
                Pattern p = Pattern.compile(format);
                Matcher matcher = p.matcher(ss);

                // Matching is case-sensitive and each occurrence gets its own span. color is a
                // color resource id, resolved through ContextCompat.
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } catch (Exception e) {
                LogPrinter.error("错误：" + e.toString());
            }

        }
        return ss;
    }

    /***
     * 对用户输入的关键字进行转义，只有关键字中含有正则表达式的元字符才需要转义
     */
    public static String escapeRegex(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Backslash is escaped first so that the backslashes inserted for later characters are
            // not doubled again. For example, $5.0 becomes \$5\.0.
            String[] format = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String f : format) {
                if (keyword.contains(f)) {
                    keyword = keyword.replace(f, "\\" + f);
                }
            }
        }
        return keyword;
    }

    public static Spanned fromHtml(String str) {
        // From Android N on, the overload that takes a flag is used with legacy mode; earlier
        // versions only have the one-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(str);
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://");
    }

    public static String nullToEmpty(String text) {
        return !TextUtils.isEmpty(text) ? text : "";
    }

    public static String wrapWithColor(String text, int color) {
        // color becomes lower-case hex with no sign or padding; for example, 0xFF638A gives
        // #ff638a.
        return "<font color=\"#" + Integer.toHexString(color) + "\" >" + text + "</font>";
    }

    public static String wrapBold(String text) {
        return "<b>" + text + "</b>";
    }

    public static int compareNumeric(String num1, String num2) {
        try {
            // Compares as int values, so "10" against "9" gives 1. If either string fails to parse
            // (including null or a value beyond int range), the error is printed and 0 is
            // returned, the same result as equal.
            if (Integer.parseInt(num1) > Integer.parseInt(num2)) {
                return 1;
            } else if (Integer.parseInt(num1) < Integer.parseInt(num2)) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String format(String format, Object... objects) {
        if (objects != null) {
            for (Object obj : objects) {
                // Any null or "" argument yields "" instead of a partly filled string; for
                // example, format("%s/%s", "a", null) gives "". A null array also gives "".
                if (obj == null || obj.equals("")) {
                    return "";
                }
            }
            return String.format(format, objects);
        }
        return "";
    }

    public static void setFormattedText(TextView tv, String format, Object... objects) {
        // Applies the same empty-argument rule as format, but to the view. A null view or a null
        // array leaves the view unchanged.
        if (tv != null && objects != null) {
            for (Object obj : objects) {
                if (obj == null || obj.equals("")) {
                    tv.setText("");
                    return;
                }
            }
            tv.setText(String.format(format, objects));
        }
    }

    public static void setIntText(TextView tv, int number) {
        if (tv != null) {
            tv.setText(String.valueOf(number));
        }
    }

    public static void setTextOrEmpty(TextView tv, String text) {
        if (tv != null) {
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text);
            } else {
                tv.setText("");
            }
        }
    }

    public static void setVisibleIfNotEmpty(View view, String text) {
        if (view != null) {
            if (!TextUtils.isEmpty(text)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    //通过文本highlight
    public static void highlightText(Context mContext, TextView chatText, String text, String highlightKey) {
        // chatText must not be null. The color here is a fixed resource, whereas
        // highlightTextWithColor takes the color resource id from its caller.
        if (!TextUtils.isEmpty(text)) {
            chatText.setText(highlightKeyword(mContext, R.color.color_f67593, text, highlightKey));
        } else {
            chatText.setText("");
        }
    }


    public static void highlightTextWithColor(Context mContext, TextView chatText, String text, String key, int color) {
        if (!TextUtils.isEmpty(text)) {
            chatText.setText(highlightKeyword(mContext, color, text, key));
        } else {
            chatText.setText("");
        }

    }


}
