/*
 * Base for list fragments with pull-to-refresh. onCreateView inflates getLayoutId() only once and
 * keeps the root in rootView, so later view creations reuse the same tree without setting it up
 * again. The first time, it binds the loading layout, empty view, RecyclerView and refresh frame,
 * then calls the subclass's initView and initData, then turns off item change animations. The
 * lambdas let subclasses end the refresh and load-more states with or without more data.
 */
package com.ixvavel.sixninexiu.fragment.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.fragment.BaseFragment3
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout

abstract class BaseViewFragment: BaseFragment3() {


    /**
     * Held across view destruction; once it is non-null, setup has already run and is skipped.
     */
    protected var rootView: View? = null
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mLoadingLayout: View
    protected lateinit var mEmptyView: View
    protected lateinit var ptrClassicFrameLayout:PtrClassicFrameLayout

    /**
     * Ends both indicators and passes true to loadMoreComplete, so loading more stays possible.
     */
    val _refreshComplete: () -> Unit = {
        ptrClassicFrameLayout?.let {
            it.refreshComplete()
            it.loadMoreComplete(true)
        }
    }

    /**
     * Same as _refreshComplete but passes false, marking that no more data follows.
     */
    val _setNoMoreData: () -> Unit = {
        ptrClassicFrameLayout?.let {
            it.loadMoreComplete(false)
            it.refreshComplete()
        }
    }

    /**
     * Reads the lateinit field directly, so it throws if called before initViews has bound it.
     */
    val _loadMoreComplete: () -> Unit = {
        ptrClassicFrameLayout.loadMoreComplete(true)
    }

    // Turns off the change animations of the list
    private fun configureRecyclerView(){
        mRecyclerView?.let {
            val animator = it.itemAnimator
            if (animator != null){
                (animator as SimpleItemAnimator).setSupportsChangeAnimations(false)
                (animator as DefaultItemAnimator).setSupportsChangeAnimations(false)
            }

            (it.animation as DefaultItemAnimator?)?.setSupportsChangeAnimations(false)
        }
    }

    protected fun initViews() {
        // Each id must exist in the layout from getLayoutId(); a missing one throws at the !!.
        mLoadingLayout = rootView?.findViewById<View>(com.ixvavel.sixninexiu.appunion.R.id.loading_layout)!!
        mEmptyView = rootView?.findViewById<View>(R.id.ns_emptyview)!!
        mRecyclerView = rootView?.findViewById<RecyclerView>(R.id.rl_child)!!
        ptrClassicFrameLayout = rootView?.findViewById<PtrClassicFrameLayout>(R.id.ptrpFrameLayout)!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null)
            // initViews runs first so the lateinit fields are set before the subclass hooks use
            // them. The animator setup runs last, after the subclass has configured the list.
            initViews()
            initView()
            initData()
            configureRecyclerView()
        }

        return rootView
    }

    /**
     * Subclasses may supply another layout, but it must contain the four ids that initViews looks
     * up.
     */
    open fun getLayoutId():Int{
        return R.layout.fragment_emerging_layout
    }

    abstract fun initData()

    abstract fun initView()

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
