/*
 * A two-tab switcher (welfare and live) inflated from a layout, with its tab labels taken from XML
 * attributes. The current tab index is held in a field. On a tap on the other tab, the code
 * updates the field, reports the new index through onUserSelected, and restyles both TextViews so
 * the chosen one gets the highlighted background and white text. Initial styling and click
 * listeners are set in onFinishInflate, which runs only when this view itself is inflated from
 * XML.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R

class UserReturnTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAB_WELFARE = 0   //福利
        const val TAB_LIVE = 1      //直播
    }

    /**
     * Receives TAB_WELFARE or TAB_LIVE after the field changes and before the tabs are restyled.
     */
    var onUserSelected: ((Int) -> Unit)? = null

    /**
     * Starts on TAB_WELFARE, matching the initial styling. Being private with no setter, it
     * changes only through taps.
     */
    private var selectedTab = TAB_WELFARE

    init {
        LayoutInflater.from(context).inflate(R.layout.view_return_tablayout, this)
        // A missing attribute yields null, which is shown as empty text. The typed array must be
        // recycled after the reads.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.UserReturnTabLayout)
        val textWelfare = ta.getString(R.styleable.UserReturnTabLayout_textWelfare)
        val textLive = ta.getString(R.styleable.UserReturnTabLayout_textLive)
        findViewById<TextView>(R.id.tvUserReturnWelfare).text = textWelfare ?: ""
        findViewById<TextView>(R.id.tvUserReturnLive).text = textLive ?: ""
        ta.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val welfareTab = findViewById<TextView>(R.id.tvUserReturnWelfare)
        val liveTab = findViewById<TextView>(R.id.tvUserReturnLive)
        // Highlights the welfare tab first, in line with the default selectedTab.
        updateTabStyles(welfareTab, liveTab)

        findViewById<TextView>(R.id.tvUserReturnWelfare).setOnClickListener {
            // A tap on the tab that is already selected does nothing, so the callback fires only
            // on a real change.
            if (selectedTab != TAB_WELFARE) {
                selectedTab = TAB_WELFARE
                onUserSelected?.invoke(selectedTab)
                updateTabStyles(
                    findViewById<TextView>(R.id.tvUserReturnWelfare),
                    findViewById<TextView>(R.id.tvUserReturnLive)
                )
            }
        }

        findViewById<TextView>(R.id.tvUserReturnLive).setOnClickListener {
            if (selectedTab != TAB_LIVE) {
                selectedTab = TAB_LIVE
                onUserSelected?.invoke(selectedTab)
                updateTabStyles(
                    findViewById<TextView>(R.id.tvUserReturnLive),
                    findViewById<TextView>(R.id.tvUserReturnWelfare)
                )
            }
        }
    }

    /**
     * Argument order decides which tab is highlighted. The first parameter shadows the selectedTab
     * field.
     */
    private fun updateTabStyles(selectedTab: TextView, unselectedTab: TextView) {
        selectedTab.setBackgroundResource(R.drawable.bg_user_return_chose_tab)
        selectedTab.setTextColor(resources.getColor(R.color.white))

        unselectedTab.background = null
        unselectedTab.setTextColor(resources.getColor(R.color.color_6A0094))
    }

}
