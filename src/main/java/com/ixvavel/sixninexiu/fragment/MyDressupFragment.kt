/*
 * Hosts a dress-up screen with a badge page and a head frame page above a preview. The preview
 * shows either the nickname line with badge icons or the avatar with a frame. A wear button
 * applies whatever is previewed. Child pages report picks as EventBus BaseEvent messages, and
 * changeFrame stores the picked frame id or the joined badge ids, redraws the preview and enables
 * the button only when the pick differs from what is worn or from the default badges. Tab titles
 * depend on a scan of recent IM messages, so the pager adapter is attached only when that callback
 * returns. A click posts the stored id for the visible page, and a 200 reply triggers a broadcast.
 */
package com.ixvavel.sixninexiu.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ObjectUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.BadgeTabPagerAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BadgeBean
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.q.BaseEvent
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.view.BitmapImageSpan
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.PagerTipsTabStrip
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Implements the click listener itself so the wear button is wired with setOnClickListener(this);
 * it is registered with EventBus from onViewCreated until onDestroyView.
 */
class MyDressupFragment() : BaseFragment(), View.OnClickListener {


    private var pageView: View? = null
    /**
     * Holds two DressUpFragment pages: the badge page at index 0 and the frame page at index 1.
     * onClick and onPageSelected rely on that order.
     */
    private var fragments: ArrayList<Fragment>? = null
    /**
     * Set by event_show_default_badge and compared against each later badge pick. While null, any
     * pick counts as a change.
     */
    private var defaultBadges: ArrayList<BadgeBean.DataBean>? = null
    /**
     * Records whether the badge pick differs from defaultBadges; it is applied to the button again
     * whenever page 0 is selected.
     */
    private var dressChanged = false
    /**
     * Records whether dressId differs from the worn headframe; it is applied to the button again
     * whenever page 1 is selected.
     */
    private var frameChanged = false
    private var adapter: BadgeTabPagerAdapter? = null
    /**
     * Set by checkIsExpireTips when a notice reports an expiry, and never cleared in this class.
     */
    private var badgeExpired = false
    private var frameExpired = false

    /**
     * Draws the frame over the avatar ImageView given to it in onViewCreated; it is called with an
     * empty id when no frame should show.
     */
    private var box: HeadBoxView? = null

    /**
     * Frame id sent on wear; it starts as the user's headframe and follows event_pre_change_frame.
     */
    private var dressId: String = ""
    /**
     * Comma-joined badge_id values of the latest badge pick, so ids a and b give "a,b"; empty for
     * an empty pick.
     */
    private var bedgeId: String = ""

    /**
     * Recomputes frameChanged and shows it on the button. After a successful set, headframe
     * already equals dressId, so the button turns off.
     */
    private fun setupBackButton() {
        val user = NineShowApplication.currentUser
        frameChanged = dressId != user?.headframe
        showDressBtn(frameChanged)
    }

    /**
     * Reads up to 100 messages of a fixed C2C conversation and looks for custom elements whose
     * desc is JSON with msgType HRM; the expire value under extra marks the badge or frame tab.
     */
    private fun checkIsExpireTips() {
        val timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "100000")
        timConversation.getMessage(100, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(timMessages: List<TIMMessage>?) {
                // The callback can arrive after the fragment is detached, when requireView and
                // childFragmentManager would throw, so it returns early.
                if (!isAdded) return
                for (message in timMessages!!) {
                    // Only the first element of each message is examined.
                    val element = message.getElement(0)

                    if (element.getType() == TIMElemType.Custom) {
                        var desc: String? = (element as TIMCustomElem).desc
                        if (TextUtils.isEmpty(desc)) {
                            continue
                        }
                        if (desc!!.contains("msgType")) {
                            // A desc that mentions msgType but is not valid JSON is skipped
                            // instead of ending the scan.
                            val jsonObject = try { JSONObject(desc) } catch (e: Exception) { continue }
                            if (TextUtils.equals(jsonObject.optString("msgType"), "HRM")) {
                                val jsonObject1 = jsonObject.optJSONObject("extra")
                                if (jsonObject1 != null) {
                                    val expire = jsonObject1.optString("expire")
                                    if (TextUtils.equals(expire, "badge")) {
                                        badgeExpired = true
                                    } else if (TextUtils.equals(expire, "headframe")) {
                                        frameExpired = true
                                    }
                                }
                            }
                        }

                    }
                }

                // The adapter is built here, not in onViewCreated, so the titles can reflect the
                // scan; it stays null if fragments is null.
                adapter = if (fragments != null) BadgeTabPagerAdapter(childFragmentManager, fragments!!) else null
                // Each expired kind gets "//" appended to its title, so with only frameExpired the
                // titles are 徽章 and 头像框//.
                if (badgeExpired && frameExpired) {
                    adapter?.setTitles(arrayOf("徽章//", "头像框//"))
                } else if (badgeExpired) {
                    adapter?.setTitles(arrayOf("徽章//", "头像框"))
                } else if (frameExpired) {
                    adapter?.setTitles(arrayOf("徽章", "头像框//"))
                } else {
                    adapter?.setTitles(arrayOf("徽章", "头像框"))
                }


                val vp = requireView().findViewById<ViewPager>(R.id.mypersonal_dressup_viewpager)
                vp.adapter = adapter
                val tab = requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.mydressup_indicator)
                // The same tab styling and setViewPager sequence runs in onError.
                tab.selectTab(0)
                tab.setTabBottomMargin(0, 10, 0)
                tab.setTextColorResources(R.color.zodiac_history_black, R.color.sign_title_line)
                tab.setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
                tab.setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
                tab.setViewPager(requireView().findViewById<ViewPager>(R.id.mypersonal_dressup_viewpager))
            }

            // When messages cannot be read there is nothing to scan, so plain titles are used with
            // the same pager setup.
            override fun onError(i: Int, s: String?) {
                if (!isAdded) return
                adapter = if (fragments != null) BadgeTabPagerAdapter(childFragmentManager, fragments!!) else null
                adapter?.setTitles(arrayOf("徽章", "头像框"))
                val vp = requireView().findViewById<ViewPager>(R.id.mypersonal_dressup_viewpager)
                vp.adapter = adapter
                val tab = requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.mydressup_indicator)
                tab.selectTab(0)
                tab.setTabBottomMargin(0, 10, 0)
                tab.setTextColorResources(R.color.zodiac_history_black, R.color.sign_title_line)
                tab.setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
                tab.setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
                tab.setViewPager(requireView().findViewById<ViewPager>(R.id.mypersonal_dressup_viewpager))
            }
        })
    }

    /**
     * Receives every BaseEvent carrying a badge list but acts only on three keys. For a frame
     * pick, only the first element's frame id is used.
     */
    @Subscribe
    fun changeFrame(baseEvent: BaseEvent<ArrayList<BadgeBean.DataBean>>) {
        if (baseEvent.key == "event_pre_change_frame") {
            // An empty frame pick means no frame; dressId becomes empty, so the button turns on
            // whenever the user currently wears one.
            if (baseEvent.value.isEmpty()) {
                dressId = ""
                setupBackButton()
                box?.loadBoxImage("")
                box?.setTag(null)
            } else {
                dressId = baseEvent.value.get(0).getFrame_id()
                box?.loadBoxImage(dressId)
                setupBackButton()
            }
        } else if (baseEvent.key == "event_pre_change_badge" || baseEvent.key == "event_show_default_badge") {
            // Both badge keys redraw the preview line with one badge image per list element.
            val content = buildBadgeText(baseEvent.value)
            val parseContent = SpannableStringBuilder(content)
            applyBadgeSpans(content, baseEvent.value, parseContent)
            // Storing the list before showDressBtn makes it compare the list with itself, so the
            // button turns off; bedgeId is not changed by this key.
            if (baseEvent.key == "event_show_default_badge") {
                defaultBadges = baseEvent.value
                showDressBtn(baseEvent.value)
            } else {
                showDressBtn(baseEvent.value)
                val prefix = StringBuffer()
                if (baseEvent.value.size != 0) {
                    for (bean in baseEvent.value) {
                        prefix.append(bean.badge_id + ",")
                    }
                    // The substring drops the trailing comma, so a buffer of "1,2," gives "1,2".
                    bedgeId = prefix.toString().substring(0, prefix.length - 1)
                } else
                    bedgeId = ""
            }

        }
    }

    /**
     * Page 0 sends the badge ids; any other page, or a missing pager, sends the frame id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixvavel.sixninexiu.appunion.R.id.my_dressup_setdress -> {
                val vp = view?.findViewById<ViewPager>(R.id.mypersonal_dressup_viewpager)
                if (vp != null && vp.currentItem == 0) {
                    requestSetBadge(bedgeId)
                } else {
                    requestSetFrame(dressId)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Registration happens in onViewCreated, so unregistering here keeps events from arriving
        // while no view exists.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Wires the preview, EventBus, tab pages and pager listener. checkIsExpireTips is started only
     * after fragments is filled, because its callback builds the adapter from that list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity, box stays null and every later box call is skipped.
        box = activity?.let { HeadBoxView(it) }
        box?.setHeadImage(requireView().findViewById<ImageView>(R.id.mydressup_iv_avatar))
        EventBus.getDefault().register(this)
        val title = requireView().findViewById<TextView>(R.id.title)
        title.setText("我的装扮")
        val currentUser = NineShowApplication.currentUser
        // Picks the preview template by wealth, ending in 莅临指导 above the threshold and in 进入直播间
        // otherwise; %s later receives the nickname.
        else_value =
            if (CommonUtils.isAboveThreshold(currentUser!!.wealth)) "[level] [badge] %s 莅临指导" else "[level] [badge] %s 进入直播间"
        fragments = ArrayList<Fragment>()
        // Arguments 3 and 4 go to newInstance, and this order fixes which page sits at which
        // index.
        fragments?.add(DressUpFragment().newInstance(3))
        fragments?.add(DressUpFragment().newInstance(4))
        checkIsExpireTips()
        // Starts in the badge layout, matching the first tab selected in checkIsExpireTips.
        requireView().findViewById<ImageView>(R.id.mydressup_iv_avatar)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.mydressup_tv_currentbadge)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.my_dressup_setdress)?.setOnClickListener(this)
        // A null headframe leaves dressId empty.
        NineShowApplication.currentUser?.let {
            if (it.headframe != null) {
                dressId = it.headframe
            }
        }
        requireView().findViewById<PagerTipsTabStrip>(R.id.mydressup_indicator)?.setOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(i: Int) {

                }

                override fun onPageScrolled(i: Int, v: Float, i1: Int) {

                }

                // Switching pages swaps the preview and reapplies that page's change flag, so the
                // button reflects only the visible page's pick.
                override fun onPageSelected(i: Int) {
                    if (i == 0) {
                        (requireView().findViewById<ImageView>(R.id.mydressup_iv_avatar))?.visibility =
                            View.GONE
                        (requireView().findViewById<TextView>(R.id.mydressup_tv_currentbadge))?.visibility =
                            View.VISIBLE
                        box?.loadBoxImage("")
                        showDressBtn(dressChanged)
                    } else if (i == 1) {
                        (requireView().findViewById<ImageView>(R.id.mydressup_iv_avatar))?.visibility =
                            View.VISIBLE
                        (requireView().findViewById<TextView>(R.id.mydressup_tv_currentbadge))?.visibility =
                            View.GONE
                        ImageLoader.loadAvatar(
                            context,
                            NineShowApplication.currentUser?.avatarUrl120,
                            requireView().findViewById<ImageView>(R.id.mydressup_iv_avatar)
                        )
                        // Page 1 reloads the avatar and the currently picked frame, not
                        // necessarily the worn one.
                        box?.loadBoxImage(dressId)
                        showDressBtn(frameChanged)
                    }

                }

            }
        )
    }

    /**
     * Swaps the drawable and the clickable and enabled state together; this does nothing once the
     * view is gone.
     */
    private fun showDressBtn(dba: Boolean) {
        if (dba) {
            view?.findViewById<ImageView>(R.id.my_dressup_setdress)?.setImageResource(R.drawable.mydressup_currentlywearing_on)
            view?.findViewById<ImageView>(R.id.my_dressup_setdress)?.isClickable = true
            view?.findViewById<ImageView>(R.id.my_dressup_setdress)?.isEnabled = true
        } else {
            view?.findViewById<ImageView>(R.id.my_dressup_setdress)?.setImageResource(R.drawable.mydressup_currentlywearing_off)
            view?.findViewById<ImageView>(R.id.my_dressup_setdress)?.isClickable = false
            view?.findViewById<ImageView>(R.id.my_dressup_setdress)?.isEnabled = false
        }
    }

    /**
     * Inflated without a parent; the view is also kept in pageView.
     */
    override fun createContentView(inflater: LayoutInflater?): View? {
        pageView = inflater?.inflate(R.layout.fragment_mydressup, null)
        return pageView
    }

    /**
     * Posts the token and the id under the key sort. On code 200, headframe takes the dressId
     * field rather than the argument, the button is recomputed and a broadcast is sent. The reply
     * message is toasted for any code, and transport failures are ignored.
     */
    private fun requestSetFrame(id: String?) {
        val params = NSRequestParams()
        val currentUser = NineShowApplication.currentUser
        params.put("token", currentUser?.token)
        params.put("sort", id)
        HttpClient2.getInstance().post(
            "https://www.liveshow.example/usercenter/dressUp/setFrameShowInfo", params,
            object : ResponseCallback<BadgeBean>() {
                override fun onSuccess(i: Int, s: String?, res: BadgeBean?) {
                    if (res != null && res.code == 200) {
                        val user = NineShowApplication.currentUser
                        user?.headframe = dressId
                        setupBackButton()
                        BroadcastManager.getInstance().sendBroadcast("action_pre_change_frame")
                    }
                    ToastUtils.showShort(res?.message)
                }


                override fun onFailure(i: Int, s: String?) {

                }

            });
    }


    /**
     * Uses the same request shape for badges. On success only the button is switched off;
     * dressChanged is left unchanged, so selecting page 0 again applies its previous value.
     */
    private fun requestSetBadge(id: String?) {
        val params = NSRequestParams()
        val currentUser = NineShowApplication.currentUser
        params.put("token", currentUser?.token)
        params.put("sort", id)
        HttpClient2.getInstance().post(
            "https://www.liveshow.example/usercenter/dressUp/setBadgeShowInfo",
            params,
            object : ResponseCallback<BadgeBean>() {
                override fun onSuccess(i: Int, s: String?, res: BadgeBean?) {
                    if (res != null && res.code == 200) {
                        showDressBtn(false)
                        BroadcastManager.getInstance().sendBroadcast("action_pre_change_badge")
                    }
                    ToastUtils.showShort(res?.message)
                }


                override fun onFailure(i: Int, s: String?) {

                }

            });
    }


    /**
     * Preview template replaced in onViewCreated; the [level] and [badge] placeholders are later
     * covered by image spans in applyBadgeSpans.
     */
    private var else_value: String? = "[level] [badge] %s 进入直播间"
    private val level_vale = "[level]"
    private val badge_vale: String = "[badge]"

    /**
     * Fills in the nickname and repeats the badge placeholder once per badge. Two badges give
     * "[level] [badge][badge] name 进入直播间", while an empty list leaves "[level]  name 进入直播间". A
     * null nickname is formatted as the text null.
     */
    private fun buildBadgeText(badge: List<BadgeBean.DataBean>): String {
        val content = NineShowApplication.currentUser?.nickname
        var content_showing = String.format(else_value!!, content)
        val badgeStr = StringBuilder("")
        for (i in badge.indices) {
            badgeStr.append("[badge]")
        }
        content_showing = content_showing.replace(badge_vale, badgeStr.toString())
        return content_showing
    }

    /**
     * Runs the download on a new thread so the caller is not blocked; errors are only printed, and
     * nothing runs without an activity.
     */
    private fun downloadImageAsync(url: String, name: String) {
        if (activity == null) return
        val task = Thread(Runnable {
            try {
                CommonUtils.downloadFileIfMissing(CommonUtils.getZipDir(activity), url, name)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        task.start()
    }

    /**
     * Covers placeholders in builder with image spans. The first [level] gets the user level icon,
     * then each [badge], in list order, gets one badge icon. content should come from
     * buildBadgeText so the placeholder count equals the list size.
     */
    fun applyBadgeSpans(
        content: String, badgeList: List<BadgeBean.DataBean>,
        builder: SpannableStringBuilder
    ) {
        var startIndex = 0
        var endIndex = 0

        //等级
        if (content.contains(level_vale)) {
            startIndex = content.indexOf(level_vale)
            endIndex = startIndex + level_vale.length
            applyLevelSpan(
                builder,
                1,
                NineShowApplication.currentUser!!.wealthlevel,
                startIndex,
                endIndex,
                NineShowApplication.currentUser!!.uid.toString()
            )
        }
        //徽章
        if (content.contains(badge_vale)) {
            if (!ObjectUtils.isEmpty(badgeList)) {
                for (i in badgeList.indices) {
                    // Searching from the previous endIndex keeps each badge on its own
                    // placeholder; in "[level] [badge][badge] x" the badges cover 8 to 15 and 15
                    // to 22.
                    startIndex = content.indexOf(badge_vale, endIndex)
                    endIndex = startIndex + badge_vale.length
                    val imgUrl =
                        "https://img.img.liveshow.example/public/img/badge/" + badgeList[i]?.badge_id + "_B.png"
                    val drawable: Int
                    // One specific badge id draws a rank icon from its dan and grade instead of
                    // its own badge icon.
                    if (TextUtils.equals(badgeList[i]?.badge_id, "20200720003")) {
                        drawable = CommonUtils.getRankIconResId(
                            badgeList[i].dan.dan,
                            badgeList[i].dan.grade,
                            0
                        )

                    } else {
                        drawable = CommonUtils.getBadgeResId(badgeList[i]?.getBadge_id())
                    }
                    val bitmap =
                        BitmapFactory.decodeResource(activity?.resources, drawable)
                    builder.setSpan(
                        BitmapImageSpan(context, bitmap),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // The TextView is reassigned after every span, so the final call shows all
                    // badges.
                    requireView().findViewById<TextView>(R.id.mydressup_tv_currentbadge).text =
                        builder
                }
            }
        } else {
            // With no badge placeholder, the text is set with only the level span, if any.
            requireView().findViewById<TextView>(R.id.mydressup_tv_currentbadge).text =
                builder

        }
    }

    /**
     * Picks the icon by type: -1 a fixed mystery icon, 0 a host level icon and 1 a user level
     * icon; other types keep resource 0. For type 1 above level 31, a per-user image may replace
     * the bitmap.
     */
    fun applyLevelSpan(
        builder: SpannableStringBuilder, type: Int, level: Int, startIndex: Int, endIndex: Int,
        uid: String?
    ) {
        var drawable = 0
        if (type == -1) {
            drawable = R.drawable.mystery_level_icon
        } else if (type == 0) {
            drawable = CommonUtils.getHostLevelIcon(level)
        } else if (type == 1) {
            drawable = CommonUtils.getUserLevelIcon(level)
        }
        // The decoded resource is passed to loadBitmap as the fallback bitmap.
        var bitmap: Bitmap? = BitmapFactory.decodeResource(context?.resources, drawable)
        if (level > 31 && type == 1) {
            val customList = CommonUtils.findUserLevel(uid)
            if (customList != null) {
                val url: String = customList.levelUrl //截取url
                // The part of the file name between the last '/' and the first '_' after it is treated as
                // the level and swapped for the current level, so ".../30_x.png" at level 35
                // becomes ".../35_x.png".
                var lengthFirst: Int = url.lastIndexOf("/") + 1

                var lengthEnd: Int =
                    url.indexOf("_", lengthFirst)
                // If no underscore follows the last slash, nothing is substituted and url1 equals
                // the stored url.
                val replace: String = if (lengthEnd < 0) "" else url.substring(lengthFirst, lengthEnd)
                val url1: String = if (replace.isEmpty()) url else url.replace(replace, level.toString());
                //比较url不同时 加载本地文件 和网络文件
                Log.d("Other", url1.toString())
                val file = File(CommonUtils.getZipDir(activity), "/high_grade_" + uid)
                // A cached file is used only when it exists and the level-adjusted url differs
                // from the stored one. Otherwise the stored url is loaded and the adjusted url is
                // downloaded under high_grade_ plus the uid for next time.
                if (file.exists() && !TextUtils.equals(url1, customList.levelUrl)) {
                    bitmap =
                        NineShowApplication.loadBitmap(context, "file://" + file.absolutePath, bitmap)
                } else {
                    bitmap =
                        NineShowApplication.loadBitmap(activity, customList.levelUrl, bitmap)
                    downloadImageAsync(url1, "high_grade_" + uid)
                }
            }
        }
        builder.setSpan(
            BitmapImageSpan(context, bitmap),
            startIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Counts a change when no default is known, the sizes differ, or any position holds a bean
     * that is not equal; the same badges in another order therefore count as a change.
     */
    private fun showDressBtn(data: ArrayList<BadgeBean.DataBean>) {
        dressChanged = false
        if (defaultBadges == null || defaultBadges!!.size != data.size)
            dressChanged = true
        else {
            var index = 0
            for (bean in data) {
                if (bean != defaultBadges!!.get(index)) {
                    dressChanged = true
                }
                index++
            }
        }
        showDressBtn(dressChanged)
    }

}
