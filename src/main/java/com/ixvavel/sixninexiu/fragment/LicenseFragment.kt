/*
 * Shows a titled list of related licenses fetched from a remote endpoint. onViewCreated looks up
 * the list and title views, then calls setupBackButton, which sends a GET with empty parameters. A
 * successful response with code 200 and at least one item attaches a RelatedLicenseAdapter to the
 * list; anything else leaves the list without an adapter.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.RelatedLicenseAdapter
import com.ixvavel.sixninexiu.bean.RelatedLicenseBean
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback

class LicenseFragment : BaseFragment() {

    /**
     * Stays null until onViewCreated finds the view, so the response callback reaches it through a
     * safe call.
     */
    private var listView: ListView? = null

    override fun createContentView(inflater: LayoutInflater): View? {
        return inflater.inflate(R.layout.fragment_related_license, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listView = view.findViewById(R.id.list_view)
        val mTitle = view.findViewById<TextView>(R.id.title)
        mTitle.setText("相关许可证")

        setupBackButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 请求相关许可证数据
     */
    private fun setupBackButton() {

        val callback = object : ResponseCallback<RelatedLicenseBean>() {

            override fun onSuccess(code: Int, jsonObj: String, retObj: RelatedLicenseBean?) {
                if (retObj != null && retObj.code == 200) {
                    // An empty data list skips adapter creation, so the ListView keeps no adapter
                    // and shows nothing.
                    if (retObj.data!!.size > 0) {
                        listView?.adapter = RelatedLicenseAdapter(retObj.data, activity)
                    }
                }
            }

            override fun onFailure(code: Int, desc: String) {

            }}
            // The request is sent only after the callback object is built, and it carries no query
            // parameters.
            HttpClient2.getInstance().get2("https://api.live-app.example/common/legal/itemlist", NSRequestParams(), callback)
    }
}
