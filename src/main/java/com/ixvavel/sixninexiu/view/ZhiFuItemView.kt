/*
 * A payment-amount row with two modes: a fixed coin and price pair, or a custom amount typed into
 * an EditText. The mode held in type decides which of two containers is visible; setType changes
 * it and reapplies the layout. setPriceLabels fills the fixed labels only in fixed mode.
 * setChecked styles the row and, in custom mode, swaps the cover text for the input and shows or
 * hides the keyboard. Every change to the input text is forwarded to moneyInputListener, which is
 * set through setUserInputMoney.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.SimpleTextWatcher
import cn.dreamtobe.kpswitch.util.KeyboardUtil

/**
 *  description : 支付 item
 */
class ZhiFuItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_FIXED: Int = 0   //固定金额
        const val TYPE_CUSTOM: Int = 1  //自定义金额
    }

    /**
     * Defaults to TYPE_FIXED, and init applies that layout before any setType call.
     */
    private var type: Int = TYPE_FIXED

    /**
     * Called with the raw text on every change, including the empty text that setChecked(false)
     * writes in custom mode.
     */
    private var moneyInputListener: ((CharSequence?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_zhifu, this)
        updateMoneyLayout()
        // The watcher is added once and reads the listener at call time, so a listener set later
        // still receives changes.
        findViewById<EditText>(R.id.etMoney).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                moneyInputListener?.invoke(text)
            }
        })
    }

    private fun updateMoneyLayout() {
        // Any other type value changes no visibility.
        when (type) {
            TYPE_FIXED -> {
                setVisible(findViewById<LinearLayout>(R.id.llMoney), true)
                setVisible(findViewById<LinearLayout>(R.id.rlMonoey), false)
            }

            TYPE_CUSTOM -> {
                setVisible(findViewById<LinearLayout>(R.id.llMoney), false)
                setVisible(findViewById<LinearLayout>(R.id.rlMonoey), true)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setPriceLabels(coin: Int, money: Int): ZhiFuItemView {
        // Ignored in custom mode, so set the type before the prices. For example,
        // setPriceLabels(600, 60) in fixed mode shows 600九币 and 60元.
        if (type == TYPE_FIXED) {
            findViewById<TextView>(R.id.tvCoin).text = "${coin}九币"
            findViewById<TextView>(R.id.tvMoney).text = "${money}元"
        }
        return this
    }

    fun setType(type: Int): ZhiFuItemView {
        this.type = type
        updateMoneyLayout()
        return this
    }

    fun getType(): Int {
        return type
    }

    fun setChecked(checked: Boolean): ZhiFuItemView {
        if (checked) {
            setBackgroundResource(R.drawable.shap_item_zhifu_selected)
            // The coin and money colors change in both modes, even though custom mode hides their
            // container.
            findViewById<TextView>(R.id.tvCoin).setTextColor(resources.getColor(R.color.color_ff567b))
            findViewById<TextView>(R.id.tvMoney).setTextColor(resources.getColor(R.color.color_ff567b))
            setVisible(findViewById<ImageView>(R.id.ivSelected), true)
            if (type == TYPE_CUSTOM) {
                // 自定义输入
                setVisible(findViewById<TextView>(R.id.tvCover), false)
                setVisible(findViewById<EditText>(R.id.etMoney), true)
                setVisible(findViewById<TextView>(R.id.tvCustomMoney), true)
                // Posted to the EditText's queue, so the keyboard request runs after this call
                // returns and the input has been made visible.
                findViewById<EditText>(R.id.etMoney).post(object : Runnable {
                    override fun run() {
                        KeyboardUtil.showKeyboard(findViewById<EditText>(R.id.etMoney))
                    }
                })
            }
        } else if (!checked) {
            setBackgroundResource(R.drawable.shap_item_zhifu_normal)
            findViewById<TextView>(R.id.tvCoin).setTextColor(resources.getColor(R.color.color_333333))
            findViewById<TextView>(R.id.tvMoney).setTextColor(resources.getColor(R.color.color_cccccc))
            setVisible(findViewById<ImageView>(R.id.ivSelected), false)
            if (type == TYPE_CUSTOM) {
                // 自定义输入
                setVisible(findViewById<TextView>(R.id.tvCover), true)
                setVisible(findViewById<EditText>(R.id.etMoney), false)
                setVisible(findViewById<TextView>(R.id.tvCustomMoney), false)
                // Clearing the text fires the watcher, so the listener receives an empty value
                // each time a custom row is unchecked.
                findViewById<EditText>(R.id.etMoney).setText("")
                findViewById<EditText>(R.id.etMoney).post(object : Runnable {
                    override fun run() {
                        KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etMoney))
                    }
                })
            }
        }
        return this
    }

    /**
     * Returns the listener itself, not the amount entered.
     */
    fun getUserInputMoney(): ((CharSequence?) -> Unit)? {
        return moneyInputListener
    }

    fun setUserInputMoney(userInputMoney: ((CharSequence?) -> Unit)?) {
        this.moneyInputListener = userInputMoney
    }


}
