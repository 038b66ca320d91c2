/*
 * Shows the chat settings screen: it sets the title, wires a clear-history row and three rows that
 * open sub-settings pages in SubPageActivity. Each of the three rows logs its own statistics event
 * and then calls openSetting, which logs a second event and picks the fragment class to pass in
 * the "CLASSFRAMENT" extra. The clear-history row asks for confirmation in a CurrencyDialog. Once
 * confirmed, it clears every IM conversation, sends a clear broadcast, shows a toast and finishes
 * the hosting activity.
 */
package com.ixvavel.sixninexiu.fragment.chat

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.fragment.BaseFragment2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit

class ImSettingFragment : BaseFragment2() {

    /**
     * Types 1 and 2 both open PrivateSettingFragment and pass the type under the "type" key, so
     * that fragment decides which page to show. Type 3 opens VoiceSettingFragment with no extras.
     * Any other value logs no event but still goes to PrivateSettingFragment with that type.
     */
    private fun openSetting(type: Int) {
        when (type) {
            1 -> UmengStatistics.onEvent("999039") // 好友设置
            2 -> UmengStatistics.onEvent("999043") // 打招呼设置
            3 -> UmengStatistics.onEvent("999044") // 语音通话设置
        }
        if (type != 3) {
            val intent = Intent(activity, SubPageActivity::class.java)
            intent.putExtra("CLASSFRAMENT", PrivateSettingFragment::class.java)
            val bundle = Bundle()
            bundle.putInt("type", type)
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            val intent = Intent(activity, SubPageActivity::class.java)
            intent.putExtra("CLASSFRAMENT", VoiceSettingFragment::class.java)
            startActivity(intent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.title)?.let { titleText ->
            titleText.text = "设置"
        }

        requireView().findViewById<TextView>(R.id.tim_setting_tv_clearrecord)?.let { tv_clearrecord ->
            tv_clearrecord.setOnClickListener {

                activity?.let { activity->
                    UmengStatistics.onEvent("999040")
                    CurrencyDialog.create(activity)
                            ?.setTitleText("将删除所有你与个人、主播的聊天记录")
                            ?.setOnClickCallback(object : BaseDialog.OnDialogClickListener {
                                override fun onClickType(type: Int) {
                                    // Only click type 2 from the dialog clears anything; every
                                    // other type leaves the records as they are.
                                    if(type==2){
                                        val manager = TIMManager.getInstance()
                                        val list = manager.conversationList
                                        // For each conversation the local messages are deleted and
                                        // the conversation is removed from the UI kit's
                                        // conversation list.
                                        for (conversation in list) {
                                            // Both callbacks are empty, so the loop goes on
                                            // without waiting for the deletion to finish, and
                                            // errors are not surfaced.
                                            conversation.deleteLocalMessage(object : TIMCallBack {
                                                override fun onError(code: Int, desc: String) {}

                                                override fun onSuccess() {}
                                            })
                                            val timConversationManagerKit = ConversationManagerKit.getInstance()
                                            timConversationManagerKit?.deleteConversation(conversation.peer, false)
                                        }

                                        // Lets other receivers registered for
                                        // "action_clear_allrecord" react to the cleared history.
                                        // The toast and finish run right after the loop, before
                                        // any asynchronous deletion reports back.
                                        BroadcastManager.getInstance().sendBroadcast("action_clear_allrecord", 1048581, null);
                                        ToastUtils.showToast("清空会话成功了")
                                        // Qualified with the fragment because inside the anonymous
                                        // listener `this` is the dialog listener, not the
                                        // fragment.
                                        this@ImSettingFragment.activity?.finish();
                                    }
                                }
                            })

                }

            }
        }

        requireView().findViewById<RelativeLayout>(R.id.tim_setting_rv_friendset)?.let { rv_friendset ->
            rv_friendset.setOnClickListener {
                UmengStatistics.onEvent("999053")
                // "ImSettingFragment@" is a label on the expression, not a receiver, so this is a
                // plain call to the fragment's own openSetting.
                ImSettingFragment@openSetting(1)
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.tim_setting_rv_greetset)?.let { rv_greetset ->
            rv_greetset.setOnClickListener {
                UmengStatistics.onEvent("999054")
                ImSettingFragment@openSetting(2)
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.tim_setting_rv_voicecallset)?.let { rv_voicecallset ->
            rv_voicecallset.setOnClickListener {
                UmengStatistics.onEvent("999055")
                ImSettingFragment@openSetting(3)
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.tim_setting_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
