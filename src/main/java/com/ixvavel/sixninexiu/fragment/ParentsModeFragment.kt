/*
 * Shows the parents-mode screen. onViewCreated sets the title and status bar and wires the confirm
 * button to open TeenagersPassActivity. Each onStart rewrites the button text and status line from
 * the current user's family_module flag, where 1 means on. Because the check runs in onStart, the
 * labels are read again whenever the fragment is started anew, such as on return from the pass
 * activity.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.TeenagersPassActivity
import com.ixvavel.sixninexiu.application.NineShowApplication
import ui.statusbar.util.StatusBarUtils

class ParentsModeFragment : BaseFragment() {


    /**
     * Keeps the inflated layout in pageView as well as returning it, so the fragment can refer to
     * it.
     */
    override fun createContentView(inflater: LayoutInflater?): View? {
        pageView = inflater?.inflate(R.layout.fragment_parentsafe, null)
        return pageView
    }

    private fun initViews() {
        //标题
        view?.findViewById<TextView>(R.id.title)?.let {
            it.setText("家长模式")
        }
        StatusBarUtils.setLightMode(getActivity())
        StatusBarUtils.setColor(getActivity(), resources.getColor(R.color.white))

        // Runs from onViewCreated, so the fragment's view already exists when it is read here.
        view!!.findViewById<TextView>(R.id.parentsafe_btn_confrim).setOnClickListener(
            View.OnClickListener {
                //回调 

                TeenagersPassActivity.start(getActivity(), false,1)
            })

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }


    private fun initState() {
        val user = NineShowApplication.currentUser
        // A missing user is shown the same way as a user with family_module other than 1: as mode
        // off.
        if (user != null && user.family_module == 1) {
            view?.findViewById<TextView>(R.id.parentsafe_btn_confrim)?.let {
                it.setText("关闭家长模式")
            }
            view?.findViewById<TextView>(R.id.parentsafe_tv_title)?.let {
                it.setText("家长模式已开启")
            }
        } else {
            view!!.findViewById<TextView>(R.id.parentsafe_btn_confrim).let {
                it.setText("打开家长模式")
            }
            view?.findViewById<TextView>(R.id.parentsafe_tv_title)?.let {
                it.setText("家长模式未开启")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onStart() {
        super.onStart()
        // Placed in onStart rather than onViewCreated, so the labels follow the user state each
        // time the screen becomes started again.
        initState()
    }

    var pageView: View? = null
}
