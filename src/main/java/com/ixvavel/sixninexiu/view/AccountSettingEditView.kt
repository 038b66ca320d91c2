/*
 * Wraps a password field with a show/hide toggle and a selected or normal background. The
 * constructor takes the hint and initial selection from XML attributes and forwards the field's
 * getFocus event to onEditGetFocus. It also shows the toggle only while the field has non-blank
 * text and switches between visible and masked input on each toggle click. passwordHidden tracks
 * the current mode; getEditTextPwd reads the text and setEditSelected restyles the view.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.SimpleTextWatcher
import com.ixvavel.sixninexiu.common.util.MBInputEditText

@SuppressLint("Recycle")
class AccountSettingEditView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /*** 自定义控件外部传入方法*/
    var onEditGetFocus: (() -> Unit)? = null

    /**
     * Property initializers, including passwordHidden = false, run before this body, and the body
     * ends by setting passwordHidden to true, so the first toggle click reveals the text.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_account_setting_edit, this)
        // A missing or blank hint leaves the layout's own hint in place; editSelected defaults to
        // false, which gives the normal background.
        val attr = context.obtainStyledAttributes(attrs, R.styleable.AccountSettingEditView)
        val hintStr = attr.getString(R.styleable.AccountSettingEditView_editHint)
        val isSelected = attr.getBoolean(R.styleable.AccountSettingEditView_editSelected, false)
        if (!hintStr.isNullOrBlank()) {
            findViewById<MBInputEditText>(R.id.etPwd).hint = hintStr
        }
        if (isSelected) {
            setBackgroundResource(R.drawable.bg_account_selected)
        } else {
            setBackgroundResource(R.drawable.bg_account_normal)
        }
        findViewById<MBInputEditText>(R.id.etPwd).getFocus = {
            onEditGetFocus?.invoke()
        }
        findViewById<MBInputEditText>(R.id.etPwd).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Text made only of whitespace counts as empty, so the toggle stays hidden until a
                // visible character is typed.
                if (findViewById<MBInputEditText>(R.id.etPwd).text?.isNotBlank() == true) {
                    setVisible(findViewById(R.id.llHideSee), true)
                } else {
                    setVisible(findViewById(R.id.llHideSee), false)
                }
            }
        })
        findViewById<LinearLayout>(R.id.llHideSee).setOnClickListener {
            // passwordHidden holds the state before this click: when true, the text is revealed
            // and the open-eye icon is shown; otherwise it is masked again with the closed icon,
            // and the flag flips afterwards.
            if (passwordHidden) {
                findViewById<MBInputEditText>(R.id.etPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                findViewById<MBInputEditText>(R.id.etPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.ivHideSee).setImageResource(R.drawable.ic_edit_see)
            } else {
                findViewById<MBInputEditText>(R.id.etPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                findViewById<MBInputEditText>(R.id.etPwd).transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.ivHideSee).setImageResource(R.drawable.ic_edit_hide)
            }
            // Puts the cursor at the end of the text after the input mode changes.
            findViewById<MBInputEditText>(R.id.etPwd).setSelection(findViewById<MBInputEditText>(R.id.etPwd).length())
            passwordHidden = !passwordHidden

        }
        // 初始化密码栏的隐藏状态
        passwordHidden = true
    }

    // 密码隐藏/显示状态
    private var passwordHidden = false

    /**
     * 获取输入的文字
     */
    fun getEditTextPwd(): String? {
        // Returns null for an empty or whitespace-only field; otherwise it returns the full text,
        // spaces around it included.
        return if (findViewById<MBInputEditText>(R.id.etPwd) != null && findViewById<MBInputEditText>(R.id.etPwd).text?.isNotBlank() == true) {
            findViewById<MBInputEditText>(R.id.etPwd).text.toString()
        } else {
            null
        }
    }

    /**
     * 设置是否选中
     */
    fun setEditSelected(selected: Boolean) {
        // The editSelected attribute in the constructor sets only the background, so the text
        // colour follows the layout until this method is first called.
        if (selected) {
            setBackgroundResource(R.drawable.bg_account_selected)
            findViewById<MBInputEditText>(R.id.etPwd).setTextColor(
                resources.getColor(
                    R.color.color_333333
                )
            )
        } else {
            setBackgroundResource(R.drawable.bg_account_normal)
            findViewById<MBInputEditText>(R.id.etPwd).setTextColor(
                resources.getColor(
                    R.color.color_cccccc
                )
            )
        }
    }
}
