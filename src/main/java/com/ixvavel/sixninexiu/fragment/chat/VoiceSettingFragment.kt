/*
 * Shows the voice-call settings list and keeps it in step with the server. On view creation it
 * builds three shared lists and a VoiceSetAdapter over them, then starts the config request and
 * the user-list request independently. The adapter holds these same list instances, so the
 * requests clear and refill them in place and then notify the adapter. The row listener opens
 * FriendSelectFragment with both user lists once they have loaded. The check listener posts a new
 * choice through postVoiceSetting. A refresh broadcast reloads both requests; after the user lists
 * arrive it rebuilds the adapter and reposts the given position.
 */
package com.ixvavel.sixninexiu.fragment.chat

import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.adapter.VoiceSetAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.IsAllowListBean
import com.ixvavel.sixninexiu.bean.ParsePrivateSetBean
import com.ixvavel.sixninexiu.bean.VoiceSetBean
import com.ixvavel.sixninexiu.bean.VoiceUserSetBean
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.fragment.BaseFragment2
import com.ixvavel.sixninexiu.fragment.friend.FriendSelectFragment
import org.json.JSONObject

class VoiceSettingFragment : BaseFragment2() {

    /**
     * Replaced by a new instance on the refresh path in loadUserVoiceList; listeners are attached
     * again after each load.
     */
    private var adapter: VoiceSetAdapter? = null
    /**
     * Filled from the user-list response and handed both to the adapter and, as a parcelable list,
     * to FriendSelectFragment.
     */
    private var allowList: ArrayList<IsAllowListBean>? = null
    private var noAllowList: ArrayList<IsAllowListBean>? = null
    /**
     * Becomes true only after a user-list response with code 200, and false on any other code or a
     * failure. Row clicks stay inert until it is true.
     */
    private var loaded: Boolean? = false
    /**
     * Position 0 holds a title-only header row; the server's options follow from position 1.
     */
    private var parsedSettings: ArrayList<ParsePrivateSetBean>? = null
    /**
     * The index of the option the server reports with value 1. It is compared in onCheck to tell a
     * new choice from a repeated tap.
     */
    private var selectedIndex = 0

    private fun loadSettings() {
        val client = HttpClient.getInstance()
        client.request("https://api.liveshow.example/tcmsg/imVoice/getUserConfig", null, object : JsonHttpResponseHandler<VoiceSetBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, result: VoiceSetBean?) {
                // The status is read from the raw JSON "code" field rather than from the parsed
                // result.
                val json = JSONObject(responseString)
                val state = json.optInt("code")
                if (state == 200) {
                    // Cleared in place instead of reassigned, because the adapter renders this
                    // same list object.
                    parsedSettings?.clear()

                    val lists: MutableList<VoiceSetBean.DataBean>? = result?.getData()
                    val ps = ParsePrivateSetBean()
                    ps.title = "语音通话设置"
                    parsedSettings?.add(ps)

                    val size = lists!!.size
                    for (i in 0 until size) {
                        val parseItem = ParsePrivateSetBean()
                        parseItem.index = lists[i].index
                        parseItem.option = lists[i].option
                        parseItem.optioname = lists[i].optioname
                        parseItem.value = lists[i].value
                        parsedSettings?.add(parseItem)
                    }
                    adapter?.notifyDataSetChanged()

                    adapter?.setRowClickListener(object : VoiceSetAdapter.OnRowClickListener {
                        override fun onRowClick(index: Int, value: Int, name: String) {
                            // Only the "allowPart" and "notAllowPart" rows open the friend picker;
                            // taps on other rows do nothing here.
                            if (TextUtils.equals(name, "allowPart") || TextUtils.equals(name, "notAllowPart")) {
                                if (loaded ?: false) {
                                    val bundle = Bundle()
                                    bundle.putString("showType", name)
                                    bundle.putParcelableArrayList("allowList", allowList)
                                    bundle.putParcelableArrayList("noAllowList", noAllowList)
                                    SubPageActivity.start(activity, bundle, FriendSelectFragment::class.java)
                                }
                            }
                        }
                    })

                    // The last row with value 1 wins. For example, rows (index 0, value 2), (1,
                    // 1), (2, 2) leave selectedIndex = 1.
                    parsedSettings?.let { list ->
                        for (i in list.indices) {
                            if (list[i].value == 1) {
                                selectedIndex = list[i].index
                            }
                        }
                    }
                    adapter?.setCheckListener(object : VoiceSetAdapter.OnCheckListener {
                        override fun onCheck(index: Int, value: Int, name: String) {
                            // Tapping the option that is already selected only redraws the rows,
                            // with no request. A different option is posted. selectedIndex moves
                            // to the tapped index before the server answers, whatever the outcome.
                            if (selectedIndex != index) {
                                postVoiceSetting(index, value)
                            } else {
                                adapter?.notifyDataSetChanged()
                            }
                            selectedIndex = index
                        }
                    })
                }
            }

            override fun onFailure(arg0: Int, arg1: String?) {
            }
        })
    }

    /**
     * The refresh broadcast carries "position". Both requests restart, and the user-list call with
     * load_desc 1 later reposts that position.
     */
    override fun onReceive(action: String, type: Int, bundle: Bundle) {
        super.onReceive(action, type, bundle)
        if (TextUtils.equals(action, "action_voicesetting_refersh")) {
            val index = bundle.getInt("position")
            loadSettings()
            loadUserVoiceList(1, index)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.title)?.let { titleText ->
            titleText.text = "语音通话设置"
        }
        parsedSettings = ArrayList<ParsePrivateSetBean>()
        allowList = ArrayList<IsAllowListBean>()
        noAllowList = ArrayList<IsAllowListBean>()
        // Built only while the fragment is attached to an activity; otherwise it stays null and
        // every adapter?. call is skipped.
        adapter = activity?.let { VoiceSetAdapter(it, parsedSettings!!, allowList!!, noAllowList!!) }
        requireView().findViewById<RecyclerView>(R.id.tim_voiceset_recycle)?.let { recycle_list ->
            recycle_list.layoutManager = LinearLayoutManager(activity)
        }
        requireView().findViewById<RecyclerView>(R.id.tim_voiceset_recycle)?.let { recycle_list ->
            recycle_list.adapter = adapter
        }

        // The two requests run independently and either may finish first. Row clicks are gated on
        // loaded for this reason.
        loadSettings()
        loadUserVoiceList(0, 0)
    }

    /**
     * load_desc 0 only refreshes the two user lists. Value 1, used by the refresh broadcast, also
     * rebuilds the adapter, reattaches both listeners and posts load_position.
     */
    private fun loadUserVoiceList(load_desc: Int, load_position: Int) {
        val client = HttpClient.getInstance()
        client.request("https://api.liveshow.example/tcmsg/imVoice/getUserVoiceList", null, object : JsonHttpResponseHandler<VoiceUserSetBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, result: VoiceUserSetBean?) {
                val json = JSONObject(responseString)
                val state = json.optInt("code")
                if (state == 200) {
                    allowList?.clear()
                    noAllowList?.clear()

                    loaded = true

                    if (result != null) {
                        result.getData()?.getAllowList()?.let {
                            allowList?.addAll(it)
                        }
                    }
                    if (result != null) {
                        result.getData()?.getNoAllowList()?.let {
                            noAllowList?.addAll(it)
                        }
                    }
                    adapter?.notifyDataSetChanged()

                    if (load_desc == 1) {
                        // The new adapter wraps the same three lists. It starts without listeners,
                        // so the listener code from loadSettings is repeated below.
                        adapter = activity?.let { VoiceSetAdapter(it, parsedSettings!!, allowList!!, noAllowList!!) }
                        view?.findViewById<RecyclerView>(R.id.tim_voiceset_recycle)?.let { recycle_list ->
                            recycle_list.layoutManager = LinearLayoutManager(activity)
                        }
                        view?.findViewById<RecyclerView>(R.id.tim_voiceset_recycle)?.let { recycle_list ->
                            recycle_list.adapter = adapter
                        }

                        adapter?.setRowClickListener(object : VoiceSetAdapter.OnRowClickListener {
                            override fun onRowClick(index: Int, value: Int, name: String) {
                                if (TextUtils.equals(name, "allowPart") || TextUtils.equals(name, "notAllowPart")) {
                                    if (loaded ?: false) {
                                        val bundle = Bundle()
                                        bundle.putString("showType", name)
                                        bundle.putParcelableArrayList("allowList", allowList)
                                        bundle.putParcelableArrayList("noAllowList", noAllowList)
                                        SubPageActivity.start(activity, bundle, FriendSelectFragment::class.java)
                                    }
                                }
                            }
                        })
                        adapter?.setCheckListener(object : VoiceSetAdapter.OnCheckListener {
                            override fun onCheck(index: Int, value: Int, name: String) {
                                if (selectedIndex != index) {
                                    postVoiceSetting(index, value)
                                } else {
                                    adapter?.notifyDataSetChanged()
                                }
                                selectedIndex = index
                            }
                        })
                        // Passing value 2 makes postVoiceSetting send onoff 1 for this position.
                        postVoiceSetting(load_position, 2)
                    }
                } else {
                    loaded = false
                }
            }

            override fun onFailure(arg0: Int, arg1: String?) {
                loaded = false
            }
        })
    }

    /**
     * Sends "type" = index and "onoff" derived from value. On code 200, it marks adapter row index
     * as value 1 and every other row, the header included, as value 2. Index is used directly as a
     * list position: index 2 sets data[2] to 1 and data[0], data[1] and data[3] to 2.
     */
    private fun postVoiceSetting(index: Int, value: Int) {
        val client = HttpClient2.getInstance()
        val params = NSRequestParams()
        // value 1 maps to onoff 2; any other value maps to onoff 1. So value 2 sends onoff 1.
        var onoff = 1
        if (value == 1) {
            onoff = 2
        }
        params.put("type", index)
        params.put("onoff", onoff)
        client.request("https://api.liveshow.example/tcmsg/imVoice/setImVoice", params, object : ResponseCallback<BaseResultInfo>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils.show(NineShowApplication.appContext, "设置失败!网络错误!")
            }

            override fun onSuccess(statusCode: Int, responseString: String?, bean: BaseResultInfo?) {
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        ToastUtils.show(NineShowApplication.appContext, "设置成功!")

                        val size: Int = adapter?.data?.size!!
                        for (i in 0 until size) {
                            if (i == index) {
                                adapter?.data!![i].value = 1
                            } else {
                                adapter?.data!![i].value = 2
                            }
                        }
                        adapter?.notifyDataSetChanged()
                    } else {
                        ToastUtils.show(NineShowApplication.appContext, "设置失败!")
                    }
                } else {
                    ToastUtils.show(NineShowApplication.appContext, "设置失败!")
                }
            }
        })
    }

    /**
     * Adds the refresh action so onReceive is delivered "action_voicesetting_refersh";
     * needsBroadcast below returns true alongside this.
     */
    override fun registerFilters(filter: IntentFilter) {
        super.registerFilters(filter)
        filter.addAction("action_voicesetting_refersh")
    }

    override fun needsBroadcast(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.tim_voicesetting_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
