/*
 * Shows a list of on/off privacy options in a RecyclerView and sends each change to the server.
 * onViewCreated reads an integer "type" from the hosting activity's intent extras, then
 * requestUserConfig fetches the user config, and UserConfigHandler turns the chosen group into a
 * header row plus one row per option. A tap reaches applySetting through the listener that handler
 * installs; applySetting may refuse the tap locally, otherwise it posts the flipped value and, on
 * a 200 reply, rewrites the row values so exclusive choices switch the others off. The row list,
 * selectedPosition and lastRequestCode are shared by these steps, and taps reach applySetting only
 * after a config reply has installed the listener.
 */
package com.ixvavel.sixninexiu.fragment.chat

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.loopj.android.http.BaseJsonHttpResponseHandler
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.PrivateSetAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.ParsePrivateSetBean
import com.ixvavel.sixninexiu.bean.PrivateSetBean
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.fragment.BaseFragment2
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

class PrivateSettingFragment : BaseFragment2() {

    /**
     * Rows for the list: position 0 holds only the group title and later positions hold the
     * options. UserConfigHandler fills this list, while applySetting reads and edits the rows
     * through adapter.data.
     */
    private var settings: ArrayList<ParsePrivateSetBean> = ArrayList()
    private var adapter: PrivateSetAdapter? = null

    /**
     * Option index of the furthest-down row with value 1 after loading, then the index of each
     * tap; for type 2 it decides whether a tap is sent at all.
     */
    private var selectedPosition = 0

    /**
     * Last index sent for type 2, stored before the reply arrives; because it starts at 0, a first
     * type-2 call with index 0 is treated as a repeat and is not sent.
     */
    private var lastRequestCode: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.tim_privatesetting_layout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settings = ArrayList()
        // Stays null when the fragment has no activity; then no listener is set and no tap can
        // reach applySetting.
        adapter = activity?.let { PrivateSetAdapter(it, settings) }
        this.view?.findViewById<RecyclerView>(R.id.tim_privateset_recycle)?.layoutManager =
            LinearLayoutManager(activity)
        this.view?.findViewById<RecyclerView>(R.id.tim_privateset_recycle)?.adapter = adapter

        // Defaults to 0 when the extra is absent, and is null only if the activity, intent or
        // extras are missing, in which case nothing is loaded.
        val type = activity?.intent?.extras?.getInt("type", 0)
        // Any non-null type is requested, including 0; other values keep the layout's title, and
        // the reply handler builds no rows for them.
        if (type != null) {
            when (type) {
                1 -> {
                    this.view?.findViewById<TextView>(R.id.title)?.text = "好友申请设置"
                }
                2 -> {
                    this.view?.findViewById<TextView>(R.id.title)?.text = "打招呼设置"
                }
            }
            requestUserConfig(type)
        }

    }

    /**
     * index is the tapped option and onOff its current value (1 on, 2 off); a refused tap only
     * redraws the list and returns without a request.
     */
    private fun applySetting(type: Int, index: Int, onOff: Int) {
        val client = HttpClient.getInstance()
        val params = NSRequestParams()
        // The value sent is the opposite of the item's current state
        val value = if (onOff == 1) 2 else 1
        if (type == 1) {
            // At least two options of each group must stay enabled
            var count = 0
            // Counts rows with value 1 from position 0 up to, but not including, the last row.
            for (i in 0 until adapter!!.data!!.size - 1) {
                val bean = adapter!!.data!![i]
                if (bean.value == 1) {
                    count++
                }
            }
            // Turning an option off (value 2) is refused when fewer than two counted rows are on
            // and index is below 7; e.g. with one row on, tapping an on option with index 3 only
            // redraws the list.
            if (value == 2 && count < 2 && index < 7) {
                adapter?.notifyDataSetChanged()
                return
            }
            count = 0
            // The second count covers only the last four rows and guards taps with index 7 or more
            // in the same way.
            for (i in adapter!!.data!!.size - 4 until adapter!!.data!!.size) {
                val bean = adapter!!.data!![i]
                if (bean.value == 1) {
                    count++
                }
            }
            if (value == 2 && count < 2 && index >= 7) {
                adapter?.notifyDataSetChanged()
                return
            }
        } else if (type == 2) {
            if (lastRequestCode != null && lastRequestCode == index) {
                adapter?.notifyDataSetChanged()
                return
            }
            // Stored before the request is made, so even a failed request blocks resending that
            // index until a different index is sent.
            lastRequestCode = index
        }
        // The server receives the option index under "type", not the group number passed in as
        // type.
        params.put("type", index)
        params.put("onoff", value)
        client.post(
            "https://api.service.example/tcmsg/tim/setFriendRequestConfig",
            params,
            object : BaseJsonHttpResponseHandler<BaseResultInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    rawJsonResponse: String,
                    info: BaseResultInfo?
                ) {
                    // A null info (a body Gson could not parse) and any code other than 200 both
                    // end in a failure toast and leave the rows unchanged.
                    if (info != null) {
                        if (info.code == 200) {
                            ToastUtils.show(
                                NineShowApplication.instance,
                                "设置成功!"
                            )

                            // For type 1, index doubles as a row position in adapter.data.
                            if (type == 1) {
                                when (index) {
                                    // Indices 1 and 6 act as exclusive choices: turning either on
                                    // marks that row 1 and every other row 2, header row included.
                                    1 -> {
                                        val datas = adapter!!.data!!
                                        for (i in datas.indices) {
                                            if (i == 1) {
                                                datas[1].value = 1
                                            } else {
                                                datas[i].value = 2
                                            }
                                        }
                                    }
                                    6 -> {
                                        val datas = adapter!!.data!!
                                        for (i in datas.indices) {
                                            if (i == 6) {
                                                datas[6].value = 1
                                            } else {
                                                datas[i].value = 2
                                            }
                                        }
                                    }
                                    else -> {
                                        // Indices 2 to 5 take the sent value and switch rows 1 and
                                        // 6 off; e.g. tapping index 3 while it is off sends 1, so
                                        // row 3 becomes 1 and rows 1 and 6 become 2. Any other
                                        // index only switches rows 1 and 6 off.
                                        val datas = adapter!!.data!!
                                        if (index in 2..5) {
                                            datas[index].value = value
                                        }
                                        for (i in datas.indices) {
                                            if (i == 1) {
                                                datas[1].value = 2
                                            } else if (i == 6) {
                                                datas[6].value = 2
                                            }
                                        }
                                    }
                                }
                            } else if (type == 2) {
                                // Exactly one row ends up on, at position index - 6; e.g. index 8
                                // marks row 2 as 1 and every other row 2.
                                val datas = adapter!!.data!!
                                for (i in datas.indices) {
                                    if (i == index - 6) {
                                        datas[i].value = 1
                                    } else {
                                        datas[i].value = 2
                                    }
                                }
                            }

                            // Redraws only after a 200 reply; failures leave the row values as
                            // they were.
                            adapter?.notifyDataSetChanged()
                        } else {
                            ToastUtils.show(
                                NineShowApplication.instance,
                                "设置失败!"
                            )
                        }

                    } else {
                        ToastUtils.show(
                            NineShowApplication.instance,
                            "设置失败!"
                        )
                    }

                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    throwable: Throwable,
                    rawJsonData: String?,
                    info: BaseResultInfo?
                ) {
                    ToastUtils.show(
                        NineShowApplication.instance,
                        "设置失败!网络错误!"
                    )
                }

                // Gson parses the body into BaseResultInfo for both success and failure replies;
                // malformed JSON yields null instead of an exception.
                override fun parseResponse(
                    rawJsonData: String,
                    isFailure: Boolean
                ): BaseResultInfo? {
                    val gson: Gson =
                        GsonBuilder()
                            .create()
                    var info: BaseResultInfo? = null
                    try {
                        info = gson.fromJson(rawJsonData, BaseResultInfo::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                    return info
                }

            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * No parameters are sent; the type travels only to the handler, which picks the group out of
     * the reply.
     */
    private fun requestUserConfig(type: Int) {
        val client = HttpClient.getInstance()
        client.post(
            "https://api.service.example/tcmsg/tim/getUserConfig",
            null,
            UserConfigHandler(type)
        )
    }

    /**
     * Builds the rows for one group from the reply and installs the tap listener; onFailure does
     * nothing, so a failed load leaves the list as it was.
     */
    inner class UserConfigHandler(private val requestType: Int) :
        JsonHttpResponseHandler<PrivateSetBean>() {
        override fun onFailure(statusCode: Int, errorMsg: String?) {}
        override fun onSuccess(statusCode: Int, response: String?, data: PrivateSetBean?) {
            // The code is checked on the raw text separately from the parsed data; a body that is
            // not a JSON object throws here.
            val `object` = JSONObject(response)
            if (`object`.optInt("code") == 200) {
                settings.clear()
                when (requestType) {
                    1 -> {
                        // Group 1 comes from the first entry of data.data and group 2 from the
                        // second; a null data throws.
                        val friendRequestConfigInfo = data?.data!![0]
                        val settingInfos = friendRequestConfigInfo.data
                        // Produces settingInfos.size + 1 rows: row 0 carries only the group title
                        // and option k is copied to row k + 1, so six options give seven rows.
                        for (i in 0 until settingInfos!!.size + 1) {
                            val set = ParsePrivateSetBean()
                            if (i == 0) {
                                set.title = friendRequestConfigInfo.title
                            } else {
                                set.title = null
                                set.index = settingInfos[i - 1].index
                                set.option = settingInfos[i - 1].option
                                set.optioname = settingInfos[i - 1].optioname
                                set.value = settingInfos[i - 1].value
                            }
                            settings.add(set)
                        }
                    }
                    2 -> {
                        val friendRequestConfigInfo = data?.data!![1]
                        val settingInfos = friendRequestConfigInfo.data
                        for (i in 0 until settingInfos!!.size + 1) {
                            val set = ParsePrivateSetBean()
                            if (i == 0) {
                                set.title = friendRequestConfigInfo.title
                            } else {
                                set.title = null
                                set.index = settingInfos[i - 1].index
                                set.option = settingInfos[i - 1].option
                                set.optioname = settingInfos[i - 1].optioname
                                set.value = settingInfos[i - 1].value
                            }
                            settings.add(set)
                        }
                    }
                }
                // When several rows are on, the one furthest down the list sets selectedPosition.
                for (i in settings.indices) {
                    if (settings[i].value == 1) {
                        selectedPosition = settings[i].index
                    }
                }
                // applySetting is reachable only through this listener, which is set only after a
                // reply with code 200.
                adapter?.setOnItemClickListener(object : PrivateSetAdapter.OnItemClickListener {
                    override fun onItemClick(index: Int, onOff: Int) {
                        // For type 2, a tap on the remembered index only redraws the list. Any other
                        // tap is sent to the server, and selectedPosition takes the tapped index at once,
                        // before the reply arrives and even if the request fails.
                        if (requestType == 1 || selectedPosition != index) {
                            applySetting(requestType, index, onOff)
                        } else {
                            adapter?.notifyDataSetChanged()
                        }
                        selectedPosition = index
                    }

                })

            }
            // Runs even when the code is not 200, redrawing whatever the list currently holds.
            adapter?.notifyDataSetChanged()
        }

    }
}
