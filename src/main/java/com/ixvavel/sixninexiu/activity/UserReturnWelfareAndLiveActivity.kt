/*
 * Hosts a welfare page and a live page in one container, switched by a custom tab layout. Both
 * fragments are added once and afterwards only shown or hidden, so each one keeps its state across
 * tab switches. The info button shows only on the welfare tab and opens the rule dialog with that
 * fragment's current gameStatus.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.fragment.UserReturnLiveFragment
import com.ixvavel.sixninexiu.fragment.UserReturnWelfareFragment
import com.ixvavel.sixninexiu.view.dialog.UserReturnRuleDialog
import kotlinx.android.synthetic.main.activity_return_welfare.*

class UserReturnWelfareAndLiveActivity : BaseActivity() {

    // Created along with the activity and reused for its whole life.
    private var fragmentWelfare: Fragment = UserReturnWelfareFragment.newInstance()
    private var fragmentLive: Fragment = UserReturnLiveFragment.newInstance()


    companion object {

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, UserReturnWelfareAndLiveActivity::class.java))
        }
    }

    // Index 0 selects welfare and 1 selects live; any other index changes nothing. Each selection
    // of the live tab logs two statistics events.
    private fun switchFragment(index: Int) {
        when (index) {
            // 福利页
            0 -> {
                llInfo.visibility = View.VISIBLE
                supportFragmentManager.beginTransaction().show(fragmentWelfare).hide(fragmentLive).commit()
            }
            // 直播页
            1 -> {
                UmengStatistics.onEvent("999075")
                UmengStatistics.onEvent("999076")
                // INVISIBLE rather than GONE keeps the button's space, so the header layout does
                // not shift.
                llInfo.visibility = View.INVISIBLE
                supportFragmentManager.beginTransaction().show(fragmentLive).hide(fragmentWelfare).commit()
            }
            else ->
                return
        }
    }

    override fun initViews() {
        super.initViews()
        llBack.setOnClickListener { finish() }
        llInfo.setOnClickListener {
            (fragmentWelfare as? UserReturnWelfareFragment)?.let {
                // Passes 1 as the dialog's second argument and reads gameStatus at click time.
                UserReturnRuleDialog(this,1,it.gameStatus).show()
            }
        }
        userReturnTabLayout.onUserSelected = {
            switchFragment(it)
        }

        // The transactions are committed in order, so both adds run before the hide that
        // switchFragment(0) queues.
        supportFragmentManager.beginTransaction().add(R.id.frameContainer, fragmentWelfare).commit()
        supportFragmentManager.beginTransaction().add(R.id.frameContainer, fragmentLive).commit()
        switchFragment(0)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_return_welfare)
    }

}
