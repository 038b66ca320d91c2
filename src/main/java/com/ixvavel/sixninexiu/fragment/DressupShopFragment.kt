/*
 * Builds a dress-up shop screen: it styles a title bar with a right-side text button and hosts two
 * DressUpFragment pages, created with 1 and 2, in a ViewPager tied to a DiscoveryPagerTipsTabSrip
 * tab strip. A red dot beside the button follows the "mine_dressup" remind from RedDotManager. The
 * dot is read once in onViewCreated and again whenever onReceive gets the
 * "action_mine_refersh_remind" action, which registerFilters adds. Tapping the button starts
 * SubPageActivity with MyDressupFragment's class as an extra.
 */
package com.ixvavel.sixninexiu.fragment

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.adapter.BadgeTabPagerAdapter
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.im.RedDotManager
import com.ixvavel.sixninexiu.im.db.NewsRemind
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip

/**
 * 描述   装扮商城界面
 */
class DressupShopFragment : BaseFragment() {
    /**
     * Holds the layout inflated in createContentView; the other methods reach views through view
     * or requireView instead.
     */
    private var pageView: View? = null
    /**
     * Filled in onViewCreated with the two pages and then handed to BadgeTabPagerAdapter.
     */
    private var fragments: ArrayList<Fragment>? = null;

    /**
     * Keeps the base class's actions and adds the remind-refresh action that onReceive checks for.
     */
    override fun registerFilters(filter: IntentFilter) {
        super.registerFilters(filter)
        filter.addAction("action_mine_refersh_remind")
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container; a null inflater gives a null view.
        pageView = inflater?.inflate(R.layout.fragment_dressup_user, null)
        return pageView
    }

    override fun onReceive(action: String, type: Int, bundle: Bundle) {
        super.onReceive(action, type, bundle)
        if (TextUtils.equals(action, "action_mine_refersh_remind")) {

            // Status 1 shows the dot, while a missing remind or any other status hides it; view?
            // makes a broadcast that arrives while no view exists do nothing.
            val remind: NewsRemind? = RedDotManager.getInstance().getRemind("mine_dressup")
            if (remind != null && remind.status == 1) {
                view?.findViewById<View>(R.id.right_v_point)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<View>(R.id.right_v_point)?.visibility = View.GONE
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title).text = "装扮商城"
        requireView().findViewById<TextView>(R.id.right_tv).text = "我的装扮"
        requireView().findViewById<TextView>(R.id.right_tv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.right_tv).textSize = 11.0f
        // color stays null when the fragment has no activity, and the text then keeps the layout's
        // color.
        val color = activity?.run {
            ContextCompat.getColor(this, R.color.white)
        }
        if(color!=null){
            requireView().findViewById<TextView>(R.id.right_tv).setTextColor(color)
        }

        requireView().findViewById<TextView>(R.id.right_tv).setBackgroundResource(R.drawable.dressup_shape_title)

        // The height is written into the existing params object and applied when those params are
        // set back on the button below.
        requireView().findViewById<TextView>(R.id.right_tv).layoutParams.height = SizeUtils.dp2px(28.0f)

        requireView().findViewById<TextView>(R.id.right_tv).setPadding(CommonUtils.dpToPx(activity, 6.0f),0,
                CommonUtils.dpToPx(activity, 6.0f),0)

        // The cast requires the button's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        val layoutParams = requireView().findViewById<TextView>(R.id.right_tv).layoutParams as RelativeLayout.LayoutParams
        // 设置右边距
        layoutParams.setMargins(0, 0, CommonUtils.dpToPx(activity, 6.0f),0)
        // 重新设置布局参数
        requireView().findViewById<TextView>(R.id.right_tv).layoutParams = layoutParams

        fragments = ArrayList()

        // Page order sets tab order: argument 1 is the first tab and 2 the second.
        fragments?.add(DressUpFragment().newInstance(1 ))
        fragments?.add(DressUpFragment().newInstance(2 ))

        // childFragmentManager makes this fragment the owner of the pages.
        val viewPageAdapter = fragments?.let { BadgeTabPagerAdapter(childFragmentManager, it) }
        requireView().findViewById<ViewPager>(R.id.personal_dressup_viewpager).adapter = viewPageAdapter

        // The strip is styled and set to tab 0 before setViewPager links it to the pager that
        // already has its adapter.
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).selectTab(0)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).setTabBottomMargin(0, 10, 0)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).setTextColorResources(R.color.zodiac_history_black, R.color.sign_title_line)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).setViewPager(requireView().findViewById<ViewPager>(R.id.personal_dressup_viewpager))


        // Same rule as onReceive, applied at creation so the dot is right before any broadcast
        // comes in.
        val remind: NewsRemind? = RedDotManager.getInstance().getRemind("mine_dressup")
        if (remind != null && remind.status == 1) {
            requireView().findViewById<View>(R.id.right_v_point)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.right_v_point)?.visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.right_tv).setOnClickListener{
            startActivity(Intent(activity, SubPageActivity::class.java).apply {
                this.putExtra("CLASSFRAMENT", MyDressupFragment::class.java)
            })
        }


    }

    override fun needsBroadcast(): Boolean {
        return true
    }
}
