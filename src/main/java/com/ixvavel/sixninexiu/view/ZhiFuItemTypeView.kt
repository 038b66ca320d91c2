/*
 * A selectable payment-method row whose icon and label depend on a type set through setType.
 * setType stores the type, writes the label and icon, and resets the row to its unchecked look.
 * setChecked then switches text color, background, check mark and the type's icon between selected
 * and darker variants. Both return the view for chaining. Call setType first, because setChecked
 * picks the icon from the stored type, which defaults to TYPE_WECHAT.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R

/**
 *  description : 支付方式 item
 */
class ZhiFuItemTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // 支付类型
    companion object {
        const val TYPE_WECHAT: Int = 0      //微信
        const val TYPE_ALI: Int = 1         //支付宝
    }

    /**
     * Defaults to 0, the value of TYPE_WECHAT, so a row checked without setType gets WeChat icons
     * but no label.
     */
    private var type: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.item_zhifu_type, this)
    }

    fun setChecked(checked: Boolean): ZhiFuItemTypeView {
        if (checked) {
            findViewById<TextView>(R.id.tvZhifu).setTextColor(resources.getColor(R.color.color_ff567b))
            setBackgroundResource(R.drawable.shap_item_zhifu_selected)
            setVisible(findViewById<ImageView>(R.id.ivSelected), true)
        } else {
            findViewById<TextView>(R.id.tvZhifu).setTextColor(resources.getColor(R.color.color_999999))
            setBackgroundResource(R.drawable.shap_item_zhifu_normal)
            setVisible(findViewById<ImageView>(R.id.ivSelected), false)
        }
        // Any type other than the two constants leaves the icon as it was.
        when (type) {
            TYPE_WECHAT -> {
                if (checked) {
                    findViewById<ImageView>(R.id.ivZhifu).setImageResource(R.drawable.ic_pay_wechat_selected)
                } else {
                    findViewById<ImageView>(R.id.ivZhifu).setImageResource(R.drawable.ic_pay_wechat_darker)
                }
            }

            TYPE_ALI -> {
                if (checked) {
                    findViewById<ImageView>(R.id.ivZhifu).setImageResource(R.drawable.ic_pay_ali_selected)
                } else {
                    findViewById<ImageView>(R.id.ivZhifu).setImageResource(R.drawable.ic_pay_ali_darker)
                }
            }
        }
        return this
    }

    fun setType(type: Int): ZhiFuItemTypeView {
        this.type = type
        // Resets the row to the unchecked look, so calling setType after setChecked(true) clears
        // the selection styling.
        findViewById<TextView>(R.id.tvZhifu).setTextColor(resources.getColor(R.color.color_999999))
        setBackgroundResource(R.drawable.shap_item_zhifu_normal)
        setVisible(findViewById<ImageView>(R.id.ivSelected), false)
        // An unknown type sets neither icon nor label.
        when (type) {
            TYPE_WECHAT -> {
                findViewById<ImageView>(R.id.ivZhifu).setImageResource(R.drawable.ic_pay_wechat_darker)
                findViewById<TextView>(R.id.tvZhifu).text = context.getString(R.string.zhifu_wechat)
            }

            TYPE_ALI -> {
                findViewById<ImageView>(R.id.ivZhifu).setImageResource(R.drawable.ic_pay_ali_darker)
                findViewById<TextView>(R.id.tvZhifu).text = context.getString(R.string.zhifu_ali)
            }
        }
        return this
    }

}
