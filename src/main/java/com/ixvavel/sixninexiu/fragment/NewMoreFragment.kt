/*
 * Shows a static layout, ns_live_newmore_layout, and adds no behavior of its own.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvavel.sixninexiu.R

class NewMoreFragment : BaseFragment3() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        var view=inflater.inflate(R.layout.ns_live_newmore_layout,container,false)

        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
