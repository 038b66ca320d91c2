package com.ixvavel.sixninexiu.pay;

import android.text.TextUtils;

/**
 * An Alipay client result, "resultStatus={...};memo={...};result={...}", split into its fields.
 * checkSign answers 1 when the status claims success (9000) but the result body doesn't say so
 * (success="true"), so that such a result is never taken for a payment; the order itself counts
 * only once the pay server reports it paid.
 */
public class AliPayResult {
    private String resultStatus;
    private String memo;
    private String result;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // An empty or null input leaves all three fields null. Parts are split on ";".
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because both start with "result". Testing
            // "result" first would read the status part as the result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // The last "}" closes the value, so braces inside it are kept. For example, "memo={ok}"
        // gives "ok". A part without "key={...}" gives "".
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    /** 1 when a success status comes without a result body that confirms it, else 0. */
    public int checkSign() {
        if (!"9000".equals(resultStatus)) {
            return 0;
        }
        // The status alone is not enough. 9000 with a null result, or a result without
        // success="true", answers 1.
        return result != null && result.contains("success=\"true\"") ? 0 : 1;
    }

    /** The sign check's answer (1: failed), as checkSign gives it. */
    public int getResultStatus() {
        return checkSign();
    }

    public int getResultCode() {
        return checkSign();
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
