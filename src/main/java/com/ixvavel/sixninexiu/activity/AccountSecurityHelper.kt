/*
 * Stateless helpers for the account screens: hiding the soft keyboard, URL-encoding with a
 * fallback, and colouring an 11-digit phone number inside a TextView. The four-argument highlight
 * overload masks the number, substitutes it into the tip, and hands the result to the
 * three-argument overload for colouring.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import java.net.URLEncoder

object AccountSecurityHelper {

    fun hideKeyBoard(view: View) {
        // The safe cast makes a missing input service a no-op instead of a crash.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * URL编码，失败时返回原字符串
     */
    fun toURLEncoded(paramsString: String): String {
        return try {
            // Round-trips through UTF-8 before encoding with UTF-8, so a space becomes "+". Any
            // exception returns the input unchanged.
            val str = String(paramsString.toByteArray(Charsets.UTF_8), Charsets.UTF_8)
            URLEncoder.encode(str, "UTF-8")
        } catch (e: Exception) {
            paramsString
        }
    }

    /**
     * 将手机号填入提示文字并高亮显示
     *
     * @param context 上下文
     * @param tv TextView
     * @param tip 含 %s 的字符串
     * @param number 手机号
     */
    fun setPhoneNumberHighLight(context: Context, tv: TextView, tip: String?, number: String?) {
        if (tip.isNullOrBlank() || number.isNullOrBlank()) {
            return
        }
        var newNumber = number
        // Masks only 11-character numbers, so "13812345678" becomes "138****5678". The result
        // replaces every "%s" in tip.
        if (number.length == 11) {
            newNumber = "${number.substring(0, 3)}****${number.substring(7, 11)}"
        }
        val content = tip.replace("%s", newNumber)
        setPhoneNumberHighLight(
            context,
            tv,
            content
        )
    }

    /**
     * 高亮显示字符串中的手机号
     *
     * @param context 上下文
     * @param tv TextView
     * @param tip 字符串
     */
    fun setPhoneNumberHighLight(context: Context, tv: TextView, tip: String?) {
        if (tip.isNullOrBlank()) {
            return
        }
        // Takes the first '1' as the start of the number and colours the 11 characters from there.
        // For "发送至138****5678" the span is 3 to 14. If fewer than 11 characters remain, the text
        // is set without colour.
        val mobileNumberStartIndex = tip.indexOf("1")
        if (mobileNumberStartIndex == -1 || (mobileNumberStartIndex + 11) > tip.length) {
            tv.text = tip
            return
        }
        val spanStart = mobileNumberStartIndex
        val spanEnd = spanStart + 11
        val ss = SpannableStringBuilder(tip)
        val colorSpan =
            ForegroundColorSpan(context.resources.getColor(R.color.color_56a3d2))
        ss.setSpan(colorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = ss
    }
}
