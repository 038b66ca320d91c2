/*
 * Shows the true-love privileges of a room in a four-column grid with spacing between cells.
 * create stores the room id under "rid", and onViewCreated reads it back and starts the request.
 * It then builds the adapter over the shared privileges list. The response callback refills that
 * same list and notifies the adapter, so the adapter must exist before the callback runs.
 * selectPrivilege changes the highlighted user level on the adapter and redraws the grid; it can
 * only be called after onViewCreated has set up privilegeAdapter.
 */
package com.ixvavel.sixninexiu.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.RealLovePrivilegeAdapter
import com.ixvavel.sixninexiu.bean.RealLovePrivilegeInfo
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import kotlinx.android.synthetic.main.fragment_reallove_privilege.*

/**
 * 真爱用户特权Fragment
 */
class RealLovePrivilegeFragment : BaseFragment() {

    companion object factory {
        /**
         * onViewCreated reads the "rid" argument with a non-null assertion, so a fragment not
         * built through create throws when its view is created.
         */
        fun create(rid: String): RealLovePrivilegeFragment {
            return RealLovePrivilegeFragment().apply {
                val args = Bundle()
                args.putString("rid", rid)
                arguments = args
            }
        }
    }

    // The adapter holds this same list instance, so clearing and refilling it here changes what
    // the grid shows without a new adapter.
    private var privileges = ArrayList<RealLovePrivilegeInfo.DataBean.ListBean>()
    // Assigned in onViewCreated, so selectPrivilege or a response arriving before then would throw
    // UninitializedPropertyAccessException.
    private lateinit var privilegeAdapter: RealLovePrivilegeAdapter

    /**
     * 设置当前用户的特权等级并刷新列表
     */
    fun selectPrivilege(userLevel: Int) {
        privilegeAdapter.userLevel = userLevel
        privilegeAdapter.notifyDataSetChanged()
    }

    /**
     * Fragment创建和加载View后进行初始化
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 获取房间ID
        val rid = arguments?.getString("rid")!!
        // 加载特权数据
        loadPrivileges(rid)

        // 初始化RecyclerView
        rv_reallove_privilege.layoutManager = GridLayoutManager(context, 4)
        // Requires the fragment to be attached, since a null context throws here.
        privilegeAdapter = RealLovePrivilegeAdapter(context!!, privileges)
        rv_reallove_privilege.adapter = privilegeAdapter
        rv_reallove_privilege.addItemDecoration(PrivilegeItemDecoration())
    }

    /**
     * 创建内容View
     */
    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_reallove_privilege, null)
    }

    /**
     * 加载真爱用户特权数据
     */
    private fun loadPrivileges(rid: String) {
        val params = NSRequestParams()
        params.put("rid", rid)
        HttpClient2.getInstance().get2("https://api.live-app.example/api/truelove/privileges", params, object : ResponseCallback<RealLovePrivilegeInfo>() {
            override fun onSuccess(i: Int, s: String?, listT: RealLovePrivilegeInfo?) {
                // Every level of the response is null-checked, so a failed or partial response
                // leaves the previously shown privileges untouched.
                if (listT != null && listT.code == 200 && listT.data != null && listT.data.list != null) {
                    // Clearing first keeps repeated loads from appending duplicates.
                    privileges.clear()
                    privileges.addAll(listT.data.list)
                    privilegeAdapter.notifyDataSetChanged()
                }
            }

            // Failures are ignored, and the grid keeps whatever it showed before.
            override fun onFailure(i: Int, s: String?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 特权列表项间距装饰器
     * 用于设置RecyclerView列表项之间的间距
     */
    class PrivilegeItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Neighbouring cells each add their own offset, so the gap between two cells is twice
         * 15 dp across and twice 7.5 dp down, while the grid edges get a single offset.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // 设置左右两边的间距
            outRect.left = SizeUtils.dp2px(15F)
            outRect.right = SizeUtils.dp2px(15F)
            // 设置上下两边的间距
            outRect.bottom = SizeUtils.dp2px(7.5F)
            outRect.top = SizeUtils.dp2px(7.5F)
        }
    }
}
