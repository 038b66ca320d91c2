/*
 * Shows rule text for one of four user-return cases in a BaseDialog, choosing which titles and
 * contents are visible from type and egg. initView sets the texts and the close button, then posts
 * fitterView so the top image and scroll area are resized against the screen width. Only the pay
 * type pops from the bottom, and background dismiss is off for every type.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil

/**
 * egg only matters for the together type; the secondary constructor fills it with -1.
 */
class UserReturnRuleDialog(context: Context, val type:Int = 0, private val egg:Int):BaseDialog(context) {
    companion object{
        const val USER_RETURN_PAY_TYPE = 0//用户回归充值规则弹窗
        const val USER_RETURN_TOGETHER_TYPE = 1//用户回归集餐啦规则弹窗
        const val USER_RETURN_LUCK_WITHDRAW_EGG = 2//用户回归福袋提现后
        const val USER_RETURN_LUCK_WITHDRAW_LUCKY = 3//用户福袋幸运商品兑换

        /**
         * Top image width as a fraction of screen width.
         */
        const val DIALOG_TOP_IV_PERCENT = 0.77

        /**
         * Top image height as a fraction of its own width.
         */
        const val DIALOG_TOP_IV_H_W_PERCENT = 0.12

        /**
         * Scroll content width as a fraction of screen width; its height ratio is chosen in
         * fitterView.
         */
        const val DIALOG_BOT_CONTENT = 0.68
    }

    override fun getContentView(): Int {
        return R.layout.dialog_user_return_rule
    }

    /**
     * egg -1 counts as nonzero, so a together dialog built this way shows the first title and
     * content and gets the taller content area.
     */
    constructor(context: Context, type:Int = 0):this(context, type, -1)

    override fun isBottomPop(): Boolean {
        return type == USER_RETURN_PAY_TYPE
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        // A type outside 0 to 3 changes no views, leaving the layout's own visibility and text.
        when(type){
            USER_RETURN_PAY_TYPE ->{
                findViewById<TextView>(R.id.tvTitle1).visibility = View.GONE
                findViewById<TextView>(R.id.tvTitle2).visibility = View.GONE
                findViewById<TextView>(R.id.tvContent1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvContent2).visibility = View.GONE
                findViewById<TextView>(R.id.tvContent1).text = context.getString(R.string.dialog_user_return_pay_rule)
            }
            USER_RETURN_TOGETHER_TYPE ->{
                // egg 0 hides the first section; any other value, including -1, shows it.
                if (egg == 0){
                    findViewById<TextView>(R.id.tvTitle1).visibility = View.GONE
                    findViewById<TextView>(R.id.tvContent1).visibility = View.GONE
                }
                else{
                    findViewById<TextView>(R.id.tvTitle1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvContent1).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tvTitle2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvContent2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTitle1).text = context.getString(R.string.dialog_user_return_together_title_one)
                findViewById<TextView>(R.id.tvTitle2).text = context.getString(R.string.dialog_user_return_together_title_sec)
                findViewById<TextView>(R.id.tvContent1).text = context.getString(R.string.dialog_user_return_together_content_one)
                findViewById<TextView>(R.id.tvContent2).text = context.getString(R.string.dialog_user_return_together_content_sec)
            }
            // Both luck types show only tvContent1, with an egg or lucky text; tvTitle1 gets text
            // but stays hidden.
            USER_RETURN_LUCK_WITHDRAW_EGG ->{
                findViewById<TextView>(R.id.tvTitle1).visibility = View.GONE
                findViewById<TextView>(R.id.tvTitle2).visibility = View.GONE
                findViewById<TextView>(R.id.tvContent1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvContent2).visibility = View.GONE
                findViewById<TextView>(R.id.tvTitle1).text = context.getString(R.string.dialog_user_return_together_title_one)
                findViewById<TextView>(R.id.tvContent1).text = context.getString(R.string.dialog_user_return_together_content_one_egg)
            }
            USER_RETURN_LUCK_WITHDRAW_LUCKY ->{
                findViewById<TextView>(R.id.tvTitle1).visibility = View.GONE
                findViewById<TextView>(R.id.tvTitle2).visibility = View.GONE
                findViewById<TextView>(R.id.tvContent1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvContent2).visibility = View.GONE
                findViewById<TextView>(R.id.tvTitle1).text = context.getString(R.string.dialog_user_return_together_title_one)
                findViewById<TextView>(R.id.tvContent1).text = context.getString(R.string.dialog_user_return_together_content_one_lucky)
            }
        }
        findViewById<ImageView>(R.id.ivDialogClose).setOnClickListener { dismiss() }

        // post defers the resize to a later run of the message queue, after initView returns.
        findViewById<ImageView>(R.id.ivDialogTop).post { fitterView() }
    }

    /**
     * 适配背景图的宽高尺寸
     */
    private fun fitterView(){
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels//这是屏幕宽度
        LogUtil.debugWithTag("user_return_dialog_width : " , "$screenWidth")

        //top 的尺寸
        var topLayoutParams = findViewById<ImageView>(R.id.ivDialogTop).layoutParams
        // On a 1080-pixel screen, 1080 * 0.77 = 831.6 truncates to 831, and 831 * 0.12 = 99.72
        // gives 99.
        var w =(screenWidth * DIALOG_TOP_IV_PERCENT).toInt()
        var h =(w * DIALOG_TOP_IV_H_W_PERCENT).toInt()
        topLayoutParams.width = w
        topLayoutParams.height = h
        // Assigning layoutParams back makes the view request a new layout.
        findViewById<ImageView>(R.id.ivDialogTop).layoutParams = topLayoutParams

        //content 的尺寸
        var contentH = 0.7f
        if (type == USER_RETURN_TOGETHER_TYPE && egg != 0) {
            contentH = 1.32f
        }
        var contentLayoutParams = findViewById<NestedScrollView>(R.id.nestedScrollView).layoutParams
        // On 1080 pixels the width is 734 (from 734.4); the height is 513 with 0.7 or 968 with
        // 1.32.
        w =(screenWidth * DIALOG_BOT_CONTENT).toInt()
        h = (w * contentH).toInt()
        contentLayoutParams.width = w
        contentLayoutParams.height = h
        findViewById<NestedScrollView>(R.id.nestedScrollView).layoutParams = contentLayoutParams
    }

    /**
     * 调整尺寸的方法
     * @param view 子view
     * @param widthProvider 宽度提供者
     * @param heightProvider 高度提供者
     */
    private fun setViewLayoutParams(view: View, widthProvider: (() -> Int), heightProvider: ((Int) -> Int)? = null){
        val layoutParams = view.layoutParams
        // Width is computed first and handed to heightProvider; without a heightProvider the
        // height stays as it was.
        val width = widthProvider.invoke()
        layoutParams.width = width
        heightProvider?.let {
            val height = it.invoke(width)
            layoutParams.height = height
        }
        view.layoutParams = layoutParams
    }
}
