/*
 * Shows a full-screen popup with a paged grid of treasure items fetched from the server; tapping
 * an item sends it as a phiz message through AudioHelper. The constructor inflates the layout and
 * installs a pager adapter that starts with zero pages, then starts the request. On success,
 * onTreasuresLoaded appends the items to the list the adapter shares and calls fillPages, which
 * builds one grid page per ten items. show plays the enter animation and centres the window;
 * tapping the root view plays the exit animation and dismisses only when it finishes.
 */
package com.ixvavel.sixninexiu.view.m0

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.TreasureAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.FindCanGetTreasureInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ApiConfig
import com.ixvavel.sixninexiu.common.util.AudioHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.PhizSendParams
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator
import org.json.JSONException
import java.util.Random

/**
 * micNum is stored one higher as micPosition, and roomInfo is kept as a field; the fragment
 * supplies the context for inflation, the headset check and animations.
 */
class TreasureChestPopup(private val fragment: Fragment, micNum: Int, roomInfo: RoomInfo) :
    PopupWindow() {


    private var pageCount = 0

    /**
     * Stays 0, so the pager shows no pages until fillPages runs after a successful load.
     */
    private var initialPageCount = 0

    /**
     * The same list instance is handed to the adapter; items are only ever appended here, and each
     * page's grid holds a subList view into it.
     */
    private val treasures = ArrayList<FindCanGetTreasureInfo.TreasuresBean>()

    private var context: Context? = null

    private lateinit var pagerAdapter: TreasureChestPagerAdapter

    private var titleView: TextView? = null

    private var viewPager: ViewPager? = null

    private var pageIndicator: CirclePageIndicator? = null

    private var loadingView: View? = null

    private var noHeadphonesTitle: TextView? = null

    private var treasureInfo: FindCanGetTreasureInfo? = null

    private var micPosition = 0

    private val roomInfo: RoomInfo

    init {
        context = fragment.context
        micPosition = micNum + 1
        this.roomInfo = roomInfo
        isOutsideTouchable = true
        isTouchable = true
        // initView must run first: it creates pagerAdapter and finds loadingView, both of which
        // loadTreasures and its callback rely on.
        initView()
        loadTreasures()
    }

    private fun initView() {
        contentView = View.inflate(context, R.layout.pw_live_lian_mai_phiz, null)
        // A non-null background lets touches outside the window dismiss it when isOutsideTouchable
        // is set.
        setBackgroundDrawable(BitmapDrawable())
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val contentView = contentView
        if (contentView == null) {
            ToastUtils.showToast("表情面板初始化异常！")
            return
        }
        titleView =
            contentView.findViewById<TextView>(R.id.tv_title_content)
        viewPager =
            contentView.findViewById<ViewPager>(R.id.view_pager)
        pageIndicator =
            contentView.findViewById<CirclePageIndicator>(R.id.mblive_room_gift_viewpager_indicator)
        loadingView =
            contentView.findViewById<View>(com.ixvavel.sixninexiu.appunion.R.id.loading_layout)
        // Hidden here and shown again by loadTreasures as soon as the request starts.
        loadingView?.visibility = View.GONE
        noHeadphonesTitle = contentView.findViewById<TextView>(R.id.tv_no_headphones_title)
        // Checked once at construction; the hint shows when no wired headset is plugged in and
        // does not update while the popup is open.
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (!audioManager.isWiredHeadsetOn) {
            noHeadphonesTitle?.visibility = View.VISIBLE
        } else {
            noHeadphonesTitle?.visibility = View.GONE
        }
        // A tap on the root view plays the exit animation, and dismissal waits for it to end.
        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                animateOut()
            }
        })
        setupPager()
    }

    private fun setupPager() {
        // Receives the popup's own treasures list and a page count of 0; real pages are added
        // later by fillPages.
        pagerAdapter = TreasureChestPagerAdapter(initialPageCount, treasures, this)
        viewPager?.setAdapter(pagerAdapter)
        // Keeps up to two pages on each side of the current one attached.
        viewPager?.setOffscreenPageLimit(2)
        pageIndicator?.setViewPager(viewPager)
    }

    private fun loadTreasures() {
        loadingView?.visibility = View.VISIBLE
        var client = HttpClient.getInstance();
        // URL encoding is switched off on the client from getInstance before this request is made.
        client.setURLEncodingEnabled(false);
        var params = NSRequestParams()
        client.request(
            ApiConfig.getInstance().getCanGetTreasureUrl(),
            params,
            object : JsonHttpResponseHandler<FindCanGetTreasureInfo>() {
                // Failure is ignored, so the loading view stays visible.
                override fun onFailure(states: Int, errorMsg: String) {

                }

                override fun onSuccess(
                    states: Int,
                    rawJsonResponse: String,
                    response: FindCanGetTreasureInfo?
                ) {
                    if (response != null) {
                        val data = response.data
                        // A null or empty data list returns early and also leaves the loading view
                        // showing.
                        if (data == null || data.size <= 0) {
                            return
                        }
                        onTreasuresLoaded(response)
                    }
                }
            })

    }

    private fun animateOut() {
        // Dismissal happens in onAnimationEnd so the window stays on screen until the slide-out
        // completes.
        val outAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_games_bottom_out)
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                dismissPopup()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        contentView?.startAnimation(outAnimation)
    }

    /**
     * popUpWindow 显示动画
     */
    fun animateIn() {
        val inAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_games_bottom_in)
        inAnimation.setAnimationListener(EmptyAnimationListener())
        contentView?.startAnimation(inAnimation)
    }

    /**
     * No-op listener used by animateIn, which needs no callback.
     */
    class EmptyAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }

    /**
     * Every page view is built in advance by fillPages and stored in pageViews; the pager only
     * attaches and detaches them by position.
     */
    class TreasureChestPagerAdapter() : PagerAdapter() {
        private lateinit var items: ArrayList<FindCanGetTreasureInfo.TreasuresBean>
        private lateinit var popup: TreasureChestPopup
        /**
         * The default of 1 is overwritten by the secondary constructor, which the popup calls with
         * 0.
         */
        private var pageCount = 1
        private val pageViews: ArrayList<View> = ArrayList()
        /**
         * One timestamp for the whole adapter, so the 3-second throttle applies across all pages,
         * not per grid.
         */
        private var lastClickTime: Long = 0
        /**
         * Nickname "所有人" marks the broadcast target; nothing in this class reassigns it, so each
         * click takes the first send branch.
         */
        private var targetUser =
            UserBase(0, "所有人")

        constructor(
            pageCount: Int,
            items: ArrayList<FindCanGetTreasureInfo.TreasuresBean>,
            popup: TreasureChestPopup
        ) : this() {
            this.pageCount = pageCount
            this.items = items
            this.popup = popup
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The view is removed from the container but kept in pageViews, so instantiateItem can
            // attach it again.
            container.removeView(pageViews[position])
        }

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Reuses the prebuilt page; position must be below pageViews.size.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageViews[position])
            return pageViews[position]
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Identity match works because instantiateItem returns the page view itself as the
            // key.
            return view == obj
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
        }

        /**
         * Pages are numbered from 1 in the loop and passed to sublistForPage as i - 1; for 23
         * items and pageCount 3, the pages get items 0–9, 10–19 and 20–22.
         */
        fun fillPages(pageCount: Int, phizItems: ArrayList<FindCanGetTreasureInfo.TreasuresBean>) {
            this.pageCount = pageCount
            var i = 1
            while (i <= pageCount) {
                val context = NineShowApplication.appContext
                val inflate =
                    View.inflate(context, R.layout.pw_live_lian_mai_phiz_view, null)
                val gridView =
                    inflate.findViewById<GridView>(R.id.live_voice_grid_view)
                val subItems = sublistForPage(phizItems, i - 1)
                gridView.setAdapter(TreasureAdapter(subItems, popup.context))
                pageViews.add(inflate)
                gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        adapterView: AdapterView<*>,
                        itemView: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Throttle: at most one send every 3 seconds
                        if (System.currentTimeMillis() - lastClickTime < 3000) {
                            ToastUtils.showToast("别点那么快哦")
                            return
                        }
                        // The item comes from the grid's own adapter, so it is the entry at that
                        // position within this page's sublist.
                        val treasuresBean = adapterView.getItemAtPosition(position) as FindCanGetTreasureInfo.TreasuresBean
                        var params = PhizSendParams()
                        params.emotionId = treasuresBean.id
                        params.emotionType = treasuresBean.type
                        // emotionResult ranges over 0..4 for type 1 and 0..1 for type 2; every other
                        // type sends -1.
                        if (treasuresBean.type == 1) {
                            // A new Random is created on every click; for type 1, nextInt(5)
                            // yields 0 to 4.
                            params.emotionResult = Random().nextInt(5)
                        } else if (treasuresBean.type == 2) {
                            params.emotionResult = Random().nextInt(2)
                        } else {
                            params.emotionResult = -1
                        }
                        try {
                            if ("所有人" == targetUser.nickname) {
                                // The broadcast branch passes -1 and the PhizSendParams; the
                                // targeted branch passes the target's os and no params.
                                AudioHelper.getInstance().sendPhizMessage(
                                    3,
                                    NineShowApplication.currentUser,
                                    targetUser,
                                    -1,
                                    "",
                                    null,
                                    null,
                                    null,
                                    params,
                                    0
                                )
                            } else {
                                AudioHelper.getInstance().sendPhizMessage(
                                    3,
                                    NineShowApplication.currentUser,
                                    targetUser,
                                    targetUser.os,
                                    ""
                                )
                            }
                            // Set only after the send returns without a JSONException, so a failed
                            // send does not start the 3-second wait.
                            lastClickTime = System.currentTimeMillis()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                i++
            }
        }

        private fun sublistForPage(
            items: ArrayList<FindCanGetTreasureInfo.TreasuresBean>,
            currentPage: Int
        ): List<FindCanGetTreasureInfo.TreasuresBean> {
            // Page 0 takes the first min(10, size) items. Later pages below size / 10 get a full
            // ten, and any other page takes the rest; with 23 items, page 1 (1 < 2) gets 10–19 and
            // page 2 gets 20–22.
            return if (currentPage == 0) {
                if (items.size >= 10) {
                    items.subList(currentPage, 10)
                } else {
                    items.subList(currentPage, items.size)
                }
            } else if (currentPage < (items.size / 10)) {
                // With exactly 20 items, size / 10 is 2, so page 1 still takes 10–19 here and no
                // empty remainder page is built.
                items.subList((currentPage * 10), ((currentPage + 1)) * 10)
            } else {
                items.subList((currentPage * 10), items.size)
            }
        }
    }

    /**
     * Only code 200 is treated as success; otherwise the list and the loading view are left as
     * they were.
     */
    private fun onTreasuresLoaded(treasuresList: FindCanGetTreasureInfo) {
        if (treasuresList.code == 200){
            treasuresList.data.forEach{
                // Every item is forced to itemType 0 before it reaches the grid adapter.
                it.itemType = 0
            }
            loadingView?.visibility = View.GONE
            treasureInfo = treasuresList
            treasures.addAll(treasuresList.data)
            if (treasures.size > 0) {
                // The page count is the ceiling of size / 10: 30 items give 3 pages, and 25 items
                // give 2 + 1 = 3.
                if (treasures.size % 10 == 0) {
                    pagerAdapter.fillPages(
                        treasures.size / 10,
                        treasures
                    )
                } else {
                    pagerAdapter.fillPages(
                        treasures.size / 10 + 1,
                        treasures
                    )
                }
            }
        }
        // Called even when code is not 200, so the pager refreshes against whatever count the
        // adapter holds.
        pagerAdapter.notifyDataSetChanged()
    }

    fun show(view:View){
        val contentView = contentView
        if (contentView != null) {
            // The window is set to lay out in screen before it is shown; the enter animation
            // starts before showAtLocation centres it over the given view's window.
            CommonUtils.setLayoutInScreen(true, this)
            animateIn()
            showAtLocation(view, Gravity.CENTER, 0, 0)
            return
        } else {
            // A missing content view only shows a toast and leaves the popup hidden.
            ToastUtils.show("状态异常，请退出直播间重试！")
        }
    }

    /**
     * Reached from the exit animation's onAnimationEnd after a tap on the root view.
     */
    fun dismissPopup(){
        dismiss()
    }
}
