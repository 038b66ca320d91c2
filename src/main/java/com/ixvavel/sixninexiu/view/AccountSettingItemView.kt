/*
 * Builds one row of an account settings list: a title, a background that depends on the row's
 * position, an optional dot and a set of status widgets, with each status showing a different
 * subset. The constructor applies the background shape and title from XML attributes, plus fixed
 * horizontal padding. setStatusAndTitle and setAccountInfo both go through setStatusVisible before
 * filling texts and the dot. That method hides every status widget and then reveals the ones for
 * the given status, so the status of the latest call decides what is visible.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R

@SuppressLint("Recycle")
class AccountSettingItemView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_setting, this)
        val attr = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        // The background type picks the shape; values outside 0..3 leave no background set.
        val bgType = attr.getInt(R.styleable.SettingItemView_itemBgType, 0)
        when(bgType) {
            // 整个item带背景
            0 -> {
                setBackgroundResource(R.drawable.bg_item_full)
            }
            // 上面item
            1 -> {
                setBackgroundResource(R.drawable.bg_item_top)
            }
            // 中间item,使用时不推荐整个都是中间的
            2 -> {
                setBackgroundResource(R.drawable.bg_item_middle)
            }
            // 底部的item
            3 -> {
                setBackgroundResource(R.drawable.bg_item_bottom)
            }
        }
        // The title attribute gives the initial title.
        findViewById<TextView>(R.id.tvTitle).text = attr.getString(R.styleable.SettingItemView_itemTitle)
        attr.recycle()
        // The horizontal padding of 14 on each side goes through dpToPx; the vertical padding is
        // zero.
        setPadding(dpToPx(context, 14), 0, dpToPx(context, 14), 0)
    }

    /**
     * These are the status codes taken by setStatusAndTitle and setAccountInfo; STATUS_QUICK has
     * no case of its own and falls into the default branch, which shows only the arrow.
     */
    companion object {
        /*** 额外的状态*/
        // 快捷登录
        const val STATUS_QUICK = 0
        // 未实名认证
        const val STATUS_UNIDENTIFY = 1
        // 已实名认证
        const val STATUS_IDENTIFIED = 2
        // 去绑定
        const val STATUS_UNBIND = 3
        // 取消绑定
        const val STATUS_BIND = 4
    }

    /**
     * @param status 状态，0是默认
     * 1是未实名认证，2是已实名认证，3是去绑定，4是取消绑定
     * */
    fun setStatusAndTitle(
        status: Int = 0,
        titleText: String? = null,
        showPoint: Boolean = false
    ) {
        setStatusVisible(status)
        // A null title clears the text that came from the itemTitle attribute.
        findViewById<TextView>(R.id.tvTitle).text = titleText
        setDotVisible(showPoint)
    }
    /*** 信息内容*/
    /**
     * @param status 状态，0是默认
     * 1是未实名认证，2是已实名认证，3是去绑定，4是取消绑定
     * */
    fun setAccountInfo(
        status: Int = 0,
        unIdentifyText: String? = null,
        identifyText: String? = null,
        bindText: String? = null,
        actionText: String? = null,
        content: String? = null,
        showPoint: Boolean = false,
        showArrow: Boolean? = null
    ) {
        setStatusVisible(status)
        // Texts are set even on widgets the status hides, and setStatusAndTitle does not overwrite
        // them, so they appear if a later call picks a matching status.
        findViewById<TextView>(R.id.tvUnIdentification).text = unIdentifyText
        findViewById<TextView>(R.id.tvIdentification).text = identifyText
        findViewById<Button>(R.id.btBind).text = bindText
        findViewById<Button>(R.id.btUnBind).text = actionText
        findViewById<TextView>(R.id.tvThirdNickName).text = content
        // showArrow, when given, overrides the arrow that the status shows or hides.
        if (showArrow != null) {
            setVisible(findViewById<ImageView>(R.id.ivArrow), showArrow)
        }
        setDotVisible(showPoint)
    }

    private fun setStatusVisible(status: Int) {
        // Everything is reset first so that no widget from an earlier status stays visible; both
        // buttons are left non-clickable for every status.
        setVisible(findViewById<ImageView>(R.id.ivArrow), false)
        setVisible(findViewById<TextView>(R.id.tvUnIdentification), false)
        setVisible(findViewById<TextView>(R.id.tvIdentification), false)
        setVisible(findViewById<Button>(R.id.btBind), false)
        setVisible(findViewById<Button>(R.id.btUnBind), false)
        setVisible(findViewById<TextView>(R.id.tvThirdNickName), false)
        findViewById<Button>(R.id.btBind).isClickable = false
        findViewById<Button>(R.id.btUnBind).isClickable = false
        // For example, STATUS_BIND shows the unbind button and tvThirdNickName, while 0 or any
        // unknown value shows only the arrow.
        when(status) {
            STATUS_UNIDENTIFY -> {
                setVisible(findViewById<ImageView>(R.id.ivArrow), true)
                setVisible(findViewById<TextView>(R.id.tvUnIdentification), true)
            }
            STATUS_IDENTIFIED -> {
                setVisible(findViewById<TextView>(R.id.tvIdentification), true)
            }
            STATUS_UNBIND -> {
                setVisible(findViewById<Button>(R.id.btBind), true)
            }
            STATUS_BIND -> {
                setVisible(findViewById<Button>(R.id.btUnBind), true)
                setVisible(findViewById<TextView>(R.id.tvThirdNickName), true)
            }
            else -> {
                setVisible(findViewById<ImageView>(R.id.ivArrow), true)
            }
        }
    }

    // 是否需要显示小点
    /**
     * @param show 是否展示
     */
    private fun setDotVisible(show: Boolean): AccountSettingItemView {
        // Returns this, though both callers ignore the result.
        setVisible(findViewById<View>(R.id.viewDot), show)
        return this
    }
}
