/*
 * Opens screens for the live and family sections. Most methods start SubPageActivity or
 * TranslucentSubPageActivity with the fragment class to show under the "CLASSFRAMENT" extra, and
 * any arguments go under "bundle". openHistory and openHall also report a statistics event. With a
 * null context, the Anko-based methods start nothing.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity
import com.ixvavel.sixninexiu.bean.FamilyHallInfo
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.fragment.AttentionCardFragment
import com.ixvavel.sixninexiu.fragment.DiscoveryFamilyParentFragment
import com.ixvavel.sixninexiu.fragment.FamilyDetailFragment
import com.ixvavel.sixninexiu.fragment.HallFragment
import com.ixvavel.sixninexiu.fragment.HistoryListFragment
import com.ixvavel.sixninexiu.fragment.MBVoiceLiveStartFragment
import org.jetbrains.anko.startActivity

object LiveRoomHelper {

    /**
     * The call adds rather than replaces, so each call puts one more AttentionCardFragment into
     * the container.
     */
    fun addFragment(context: FragmentActivity, container: Int) {
        val transaction = context.supportFragmentManager.beginTransaction()
        transaction.add(container, AttentionCardFragment.newInstance()).commit()
    }

    fun openHistory(context: Context?) {
        context?.startActivity<SubPageActivity>("CLASSFRAMENT" to HistoryListFragment::class.java)
        // The event is sent even when the context is null and no screen opened.
        UmengStatistics.onEvent("91116")
    }

    fun openHall(context: Context?) {
        context?.startActivity<SubPageActivity>("CLASSFRAMENT" to HallFragment::class.java)
        UmengStatistics.onEvent("91100")
    }

    fun openSubPage(context: Context?) {
        context?.startActivity<SubPageActivity>("CLASSFRAMENT" to DiscoveryFamilyParentFragment::class.java)
    }

    fun openFamilyHall(context: Context?, myFamily: Boolean, info: FamilyHallInfo?) {
        // A null info returns before any intent is built.
        if (info == null) return
        val intent = Intent(context, SubPageActivity::class.java)
        intent.putExtra("CLASSFRAMENT", FamilyDetailFragment::class.java)
        val bundle = Bundle()
        bundle.putBoolean("myFamily", myFamily)
        // The fragment arguments are nested in a Bundle under the "bundle" extra.
        bundle.putSerializable("familyHallInfo", info)
        intent.putExtra("bundle", bundle)
        context?.startActivity(intent)
    }

    fun openVoiceLiveStart(context: Context?, playType: Int) {
        // Unlike openFamilyHall, the "bundle" extra here holds a Pair of the play-type key and
        // playType, not a Bundle.
        context?.startActivity<TranslucentSubPageActivity>(
            "CLASSFRAMENT" to MBVoiceLiveStartFragment::class.java,
            "bundle" to Pair(MBVoiceLiveStartFragment.getPlayTypeKey(), playType)
        )
    }
}
