/*
 * Shows a hall screen of tag pages: a ViewPager of tag pages built from the "subList" argument,
 * with a tab strip and back, search and history buttons. onCreateView builds the view once. It
 * drops tags that carry an h5Url, feeds the rest to HallPagerAdapter and selects the page whose
 * name matches the "tabBean" argument. Selecting a page reports a statistics event chosen by tag
 * id. For the id -1 page, when the application has no province yet, it asks for coarse location
 * through EasyPermissions and then starts location in the application. A denial is saved in
 * AppPrefs so later selections stop asking, and callers can read or set the page or refresh the
 * tab titles for a new province.
 */
package com.ixvavel.sixninexiu.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.HomeTagInfo
import com.ixvavel.sixninexiu.common.AppPrefs
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.HallTagManager
import com.ixvavel.sixninexiu.common.util.LogUtils
import com.ixvavel.sixninexiu.view.TypePagerTipsTabStrip
import ui.statusbar.util.StatusBarUtils
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 *  一级 详情大厅
 */
class LiveChildHallFragment : BaseFragment3(), View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Kept across view recreation; onCreateView only builds the hierarchy while this is null, so
     * later calls return the same view with its pager and listeners.
     */
    private var rootView: View? = null
    private var bundle: Bundle? = null
    private var tabStrip: TypePagerTipsTabStrip? = null
    private var viewPager: ViewPager? = null
    private var backView: View? = null
    private var adapter: HallPagerAdapter? = null
    private var currentTab: HomeTagInfo.DataBean? = null
    /**
     * Assigned in onCreateView before the adapter and the page listener read it; as a lateinit,
     * reading it before the first onCreateView throws.
     */
    private lateinit var tabList: List<HomeTagInfo.DataBean>
    /**
     * Loaded from AppPrefs in onCreateView and set by onPermissionsDenied; while true,
     * toAccessLocPer does not show the system request.
     */
    private var permissionDenied: Boolean = false
    private var areaHelper: HallTagManager? = null
    /**
     * Last province the nearby titles were built for; refreshNearbyTabs compares against it to
     * skip repeat updates, and onCreateView overwrites it from AppPrefs on every call.
     */
    private var nearbyName = "附近"
    override fun isBroadcastEnabled(): Boolean {
        return true
    }

    companion object {
        var tag = LiveChildHallFragment::class.java.simpleName
        private const val REQUEST_CODE_LOCATION = 110


    }


    /**
     * Reads the "subList" list from the arguments and removes in place every entry with a
     * non-empty h5Url, so only native pages reach the pager. Example: three tags where the second
     * has an h5Url give a two-item list. With no arguments or no list, an empty list comes back
     * and the pager has no pages.
     */
    private fun getSubList(): List<HomeTagInfo.DataBean> {
        val subList = bundle?.getParcelableArrayList<HomeTagInfo.DataBean>("subList")
        if (subList?.isNullOrEmpty() == false) {
            val iterator = subList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (!TextUtils.isEmpty(next.h5Url)) {
                    iterator.remove()
                }
            }
        }
        LogUtil.errorWithTag(Companion.tag, "--------${bundle}-----${subList?.size}")
        return subList ?: listOf()
    }


    /**
     * Needs rootView to be inflated first. Each icon opens SubPageActivity with the fragment class
     * to show under "CLASSFRAMENT" and logs one statistics event per click.
     */
    private fun bindHeaderButtons() {
        StatusBarUtils.applyStatusBar(activity)

        val searchView = rootView!!.findViewById<ImageView>(R.id.iv_hall_search)
        val historyView = rootView!!.findViewById<ImageView>(R.id.iv_hall_history)
        searchView.setOnClickListener {
            val searchIntent = Intent(activity, SubPageActivity::class.java)
            searchIntent.putExtra("CLASSFRAMENT", HallFragment::class.java)
            startActivity(searchIntent)
            UmengStatistics.onEvent("91100")
        }

        historyView.setOnClickListener {
            val historyIntent = Intent(activity, SubPageActivity::class.java)
            historyIntent.putExtra("CLASSFRAMENT", HistoryListFragment::class.java)
            startActivity(historyIntent)
            UmengStatistics.onEvent("91116")
        }


    }


    /**
     * On "pk_go_pk" the switch to page 3 is posted on the pager with a 150 ms delay rather than
     * set at once.
     */
    override fun onReceive(action: String, type: Int, bundle: Bundle) {
        if (action == "action_login_success") {

        } else if ("pk_go_pk" == action) {
            viewPager?.postDelayed(Runnable {
                viewPager!!.currentItem = 3
            }, 150)
        }
    }


    /**
     * Registers the actions that onReceive compares against.
     */
    override fun addActions(filter: IntentFilter) {
        filter.addAction("action_login_success")
        filter.addAction("pk_go_pk")
        filter.addAction("action_update_hall_title")
    }


    @SuppressLint("ResourceAsColor")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var pref = AppPrefs.getInstance()
        nearbyName = pref.getNearby()
        // All setup runs only on first creation; AppPrefs' nearby value is still re-read above on
        // every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_child_live_hall_layout, null)
            bundle = arguments

            LogUtil.errorWithTag(Companion.tag, "--------" + arguments + "-----" + bundle)
            currentTab = bundle?.getParcelable("tabBean")

            LogUtil.errorWithTag(Companion.tag, "--------" + arguments + "-----" + currentTab?.name)
            tabList = getSubList()
            bindHeaderButtons()
            viewPager = rootView!!.findViewById(R.id.moretab_viewPager)
            // Setting the limit to the page count keeps every tag page alive, so pages are not
            // torn down when switching tabs.
            viewPager?.offscreenPageLimit = tabList.size
            tabStrip = rootView!!.findViewById(R.id.moretab_indicator)
            backView = rootView!!.findViewById(R.id.iv_hall_back)
            backView?.setOnClickListener(View.OnClickListener {
                activity?.finish()
            })

            // Used only by refreshNearbyTabs to build new titles for a province.
            areaHelper = HallTagManager(activity)
            // The adapter uses this fragment's child manager, so the pages live and die with it.
            adapter = HallPagerAdapter(childFragmentManager, tabList)
            viewPager?.adapter = adapter
            tabStrip?.setTextColorResources(R.color.white, R.color.hall_indcator_select)
            tabStrip?.setIndicatorBackgrounds(R.drawable.fragment_live_tab_shape, R.drawable.fragment_live_tab_un_shape)
            tabStrip?.setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_14))

            tabStrip?.setTextTypeface(Typeface.DEFAULT_BOLD, 0)
            tabStrip?.setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_14))
            // The listener goes to the tab strip, not the pager; onPageSelected reports the tag's
            // event and ignores positions past the list.
            tabStrip?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    LogUtil.error("-----------onPageSelected-------$position")
                    if (tabList.size > position) {
                        reportTabEvent(tabList.get(position))
                    }
                }
            })
            tabStrip?.setViewPager(viewPager)
            // Selects the page whose name equals the tabBean name. If several match, the last one
            // wins; with no match the pager stays on page 0. Example: tabs [A, B, C] with tabBean
            // B select index 1.
            for (index in tabList.indices) {
                if (TextUtils.equals(currentTab?.name, tabList.get(index).name)) {
                    viewPager!!.currentItem = index
                }
            }
            //用户是否主动拒绝过位置权限
            pref = AppPrefs.getInstance()
            permissionDenied = pref!!.isDenyReqLoc

        }
        return rootView
    }


    /**
     * Only reached from toAccessLocPer once coarse location is granted.
     */
    private fun startLocation() {
        //开启定位
        val application = NineShowApplication.getInstance()
        application.initLocation()
    }

    /**
     * Chooses the event by the tag id compared as a string. Each listed id returns right after its
     * event, except -1, which may request location and then falls through to the name checks.
     * Example: id 7 sends 91138 through both reportEvent and onEvent, then returns. An unlisted id
     * reports only if its name matches one of the two names below.
     */
    private fun reportTabEvent(dataBean: HomeTagInfo.DataBean) {
        when (dataBean.id.toString()) {
            "-1" -> {
                // Location is requested only while the application has no province yet.
                if (TextUtils.isEmpty(NineShowApplication.province)) {
                    toAccessLocPer()
                }
                UmengStatistics.onEvent("91127")
            }
            "4" -> {
                UmengStatistics.onEvent("91126")
                return
            }
            "19" -> {
                UmengStatistics.onEvent("91003")
                return
            }
            "16" -> {
                UmengStatistics.onEvent("91128")
                return
            }
            "17" -> {
                UmengStatistics.onEvent("91125")
                return
            }
            "2" -> {
                UmengStatistics.onEvent("91130")
                return
            }
            "18" -> {
                UmengStatistics.onEvent("500012")
                return
            }
            "3" -> {
                UmengStatistics.onEvent("91129")
                return
            }
            "1" -> {
                UmengStatistics.onEvent("91131")
                return
            }
            "7" -> {
                UmengStatistics.reportEvent(1, "91138", 1)
                UmengStatistics.onEvent("91138")
                return
            }
        }
        if (TextUtils.equals(dataBean.name, "关注")) {
            UmengStatistics.onEvent("91123")
        } else if (TextUtils.equals(dataBean.name, "热门")) {
            UmengStatistics.onEvent("91124")
        }
    }

    /**
     * The same array is used for the permission check and for the request.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * EasyPermissions calls this method again once this request code is granted, and then the else
     * branch starts location; after a saved denial nothing happens here.
     */
    @AfterPermissionGranted(REQUEST_CODE_LOCATION)
    private fun toAccessLocPer() {
        if (!hasLocationPermission()) {
            if (!permissionDenied) {
                val rationale = getString(R.string.tips_miss_permisson)
                EasyPermissions.requestPermissions(this, rationale, REQUEST_CODE_LOCATION, *locationPermissions)
            }
        } else {
            startLocation()
        }
    }

    /**
     * Returns false when the fragment has no activity, and toAccessLocPer treats that like a
     * missing permission.
     */
    fun hasLocationPermission(): Boolean {
        val context = getActivity()
        return if (context != null) {
            EasyPermissions.hasPermissions(context, *locationPermissions)
        } else {
            false
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * Saves the denial to AppPrefs so it survives restarts; onCreateView reloads it and
     * toAccessLocPer then skips the request.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        permissionDenied = true
        LogUtil.error("deny = onPermissionsDenied = $permissionDenied")
        val pref = AppPrefs.getInstance()
        pref!!.setDenyReqLoc(permissionDenied)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clicks within CommonUtils' short interval are dropped before any view id is checked.
     */
    override fun onClick(view: View) {

        if (CommonUtils.isShortInterval()) {
            return
        }
        when (view.id) {
        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * and runs the method annotated with the matching request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * FragmentPagerAdapter keeps the pages it creates in the fragment manager, so getItem runs
     * only for a position the manager does not hold yet.
     */
    inner class HallPagerAdapter(fm: FragmentManager, private val tags: List<HomeTagInfo.DataBean>) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return tags.size
        }

        /**
         * Tag id -1 gets a NearbyFragment with the province code taken from the application's
         * province at creation time. Every other id gets a LiveTypePagerFragment built from the id
         * as a string and the tag's position.
         */
        override fun getItem(position: Int): Fragment {
            val title = tags[position].name
            val id = tags[position].id
            val tagPosition = tags[position].position
            LogUtils.logObjects("++++++$title    -----  $tags")
            when (id) {
                -1 -> {
                    val bundle = Bundle()
                    val fragment = NearbyFragment()
                    bundle.putInt("province", CommonUtils.getProvinceCode(NineShowApplication.province))
                    fragment.arguments = bundle
                    return fragment
                }
                else -> {
                    return LiveTypePagerFragment.newInstance(id.toString(), tagPosition)
                }
            }


        }


        /**
         * These titles come from the original tags; refreshNearbyTabs replaces the strip's titles
         * separately.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return tags[position].name
        }

    }

    /**
     * Returns -1 until onCreateView has created both the pager and the adapter, and otherwise the
     * pager's current index.
     */
    fun getCurrentPosition(): Int {
        if (viewPager == null || adapter == null) {
            return -1
        }
        return viewPager!!.currentItem
    }

    /**
     * Does nothing when the province equals the last one used. Otherwise it records the province
     * first and then, once the view exists, sets the strip titles from areaHelper for it and
     * notifies the adapter. A call made before onCreateView still records the province.
     */
    fun refreshNearbyTabs() {
        if (nearbyName == NineShowApplication.province) {
            return
        }
        nearbyName = NineShowApplication.province
        if (adapter == null || areaHelper == null) return
        tabStrip!!.setTitles(areaHelper!!.getTagNames(nearbyName))
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Has no effect before onCreateView has found the pager.
     */
    fun selectTab(position: Int) {
        viewPager?.currentItem = position
    }
}
