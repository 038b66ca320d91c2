/*
 * Builds a bottom-anchored chat input dialog for a live room that sends plain chat, fly-screen or
 * broadcast messages, with face, voice and quick-phrase panels. initView wires the quick-phrase
 * lists and an EditInputFilter whose limit setInputLength derives from the user's vip id and
 * wealth level. initEvents wires the buttons, which switch between the bottom panel and the soft
 * keyboard through hideShowRootAndKeyBoard. The InputTypeAnimatorView's currentType picks the send
 * path in handlerSendEvent: 1 goes through LiveBarrageInput, 2 through an HTTP broadcast request,
 * and anything else to the host's chatPermission. show(isPlayRoom, isMenu) sets the hint, opens
 * the keyboard and attaches a keyboard listener that reports height changes, while onDismiss
 * resets the input and panels.
 */
package com.ixvavel.sixninexiu.common.util

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.loopj.android.http.TextHttpResponseHandler
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.adapter.BaseListAdapter
import com.ixvavel.sixninexiu.adapter.HotContentAdapter
import com.ixvavel.sixninexiu.adapter.TagAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.r.GiftListener
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment2
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.FlowTagLayout
import com.ixvavel.sixninexiu.thirdfunc.voiceinput.SpeechCallback
import com.ixvavel.sixninexiu.thirdfunc.voiceinput.SpeechInputHelper
import com.ixvavel.sixninexiu.view.InputTypeAnimatorView
import com.ixvavel.sixninexiu.view.InputVoiceWaveView
import com.ixvavel.sixninexiu.common.util.ViewVisibilityUtil
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.EditInputFilter
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import cz.msebera.android.httpclient.Header
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment supplies the room id and the chatPermission object that sends chat; isLive hides
 * the voice-panel toggle, and onDismissCallBack runs as the last step of onDismiss.
 */
class MBInputDialogHelper(private val context: Activity, val fragment: ChatHost, private val isLive: Boolean = false, private val onDismissCallBack: (() -> Unit)? = null) : BaseDialog(context) {
    private val roomId: String
    /**
     * Receives (shown, height) from changeCallBack, where height is the root view height plus the
     * keyboard height while the keyboard is open.
     */
    var inputDialogHeightChange: ((Boolean, Int) -> Unit)? = null
    /**
     * Set true by show(isPlayRoom, isMenu) and false by onDismiss; changeCallBack reports it as
     * the shown flag.
     */
    private var isInputShow = false
    /**
     * preHeight and preShow hold the last values passed to inputDialogHeightChange, so repeated
     * keyboard events with the same values are not reported again.
     */
    private var preHeight: Int = 0
    private var preShow: Boolean = false
    private val topAdapter = HotContentAdapter()
    private val hotWordAdapter = TagAdapter<String>(context)
    val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * Indexed by the input type number (1 and 2) to build the empty-input and too-long toasts in
     * handlerSendEvent.
     */
    private val typeArr = arrayOf("公屏", "飞屏", "广播")
    /**
     * Created in initView with an 80-character limit; setEditFaceLength changes its limit and
     * sendChatMsg refuses to send while its isWithinLimit is false.
     */
    private var filter: EditInputFilter? = null
    var mInputLayoutDismissListener: GiftListener? = null
    private var isChatShowing = false
    private var isLastChatShowing = false
    /**
     * The plain chat hint built in show or setInputViewHint, kept so that switching back to type 0
     * in showPopWindow can restore it.
     */
    private var hintString = ""
    private var faceManager: FacePanelController2? = null
    /**
     * Created on the first call to show and reused afterwards, so later calls do not attach a
     * second listener to the decor view.
     */
    private var keyboardStateHelper: SoftKeyBoardUtil.SoftKeyboardStateHelper? = null

    val hostContext: Activity
        get() = context

    init {
        this.roomId = fragment.roomId
    }

    override fun getContentView(): Int {
        return R.layout.mb_layout_liveroom_input_copy_dialog
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0f
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun initEvents() {
        super.initEvents()
        // Any edit collapses the type selector and restyles the send button: gradient with white
        // text when there is text, the dark drawable with muted text when the field is empty.
        findViewById<MBInputEditText>(R.id.etInput).addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {

                findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()

                if (s != null && s.isNotEmpty()) {
                    findViewById<Button>(R.id.btSendInput).background = ContextCompat.getDrawable(hostContext, R.drawable.shape_gradient_recharge)
                    findViewById<Button>(R.id.btSendInput).setTextColor(ContextCompat.getColor(hostContext, R.color.white))

                } else {
                    findViewById<Button>(R.id.btSendInput).background = ContextCompat.getDrawable(hostContext, R.drawable.shape_gradient_recharge_dark)
                    findViewById<Button>(R.id.btSendInput).setTextColor(ContextCompat.getColor(hostContext, R.color.color_BF9D9D))

                }
            }

        })

        // Sends on the IME send action or an Enter key event and returns true to consume it; other
        // actions fall through to the default handling.
        findViewById<MBInputEditText>(R.id.etInput).setOnEditorActionListener { v, actionId, event ->
            findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()
            if (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                handlerSendEvent()
                true
            } else false
        }

        // The icon's drawable level serves as the toggle state: level 0 opens the face panel and
        // resets the voice icon, level 1 closes it and brings the keyboard back.
        findViewById<ImageView>(R.id.ivFaceInput).setOnClickListener {
            findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()
            when (findViewById<ImageView>(R.id.ivFaceInput).drawable.level) {
                0 -> {
                    //显示表情框
                    findViewById<ImageView>(R.id.ivFaceInput).setImageLevel(1)
                    findViewById<ImageView>(R.id.ivVoiceInput).setImageLevel(0)
                    hideShowRootAndKeyBoard(true, true)
                }
                1 -> {
                    findViewById<ImageView>(R.id.ivFaceInput).setImageLevel(0)
                    hideShowRootAndKeyBoard(false)
                }
            }
        }

        findViewById<Button>(R.id.btSendInput).setOnClickListener {
            findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()
            // isShortInterval blocks taps that follow too closely after the previous one, so a
            // double tap does not send twice.
            if (!CommonUtils.isShortInterval())
                handlerSendEvent()
        }

        // Same level-based toggle as the face icon, but opens the panel in voice mode and resets
        // the face icon.
        findViewById<ImageView>(R.id.ivVoiceInput).setOnClickListener {
            findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()
            when (findViewById<ImageView>(R.id.ivVoiceInput).drawable.level) {
                0 -> {
                    findViewById<ImageView>(R.id.ivVoiceInput).setImageLevel(1)
                    findViewById<ImageView>(R.id.ivFaceInput).setImageLevel(0)
                    hideShowRootAndKeyBoard(true, false, false, true)
                }
                1 -> {
                    findViewById<ImageView>(R.id.ivVoiceInput).setImageLevel(0)
                    hideShowRootAndKeyBoard(false)
                }
            }
        }

        // Starts speech input only after the microphone permission flow in toAccessMicPer reports
        // that all permissions are granted.
        findViewById<ImageView>(R.id.ivVoice).setOnClickListener {
            findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()
            this@MBInputDialogHelper.toAccessMicPer()
        }
        // When the input's getFocus callback fires, both panel toggles go back to level 0 and the
        // bottom panel is hidden, leaving the field to the keyboard.
        findViewById<MBInputEditText>(R.id.etInput).getFocus = {

            findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()

            //隐藏表情，语音按钮的状态
            findViewById<ImageView>(R.id.ivFaceInput).setImageLevel(0)
            findViewById<ImageView>(R.id.ivVoiceInput).setImageLevel(0)
            setVisible(findViewById<RelativeLayout>(R.id.rlRootInput), false)

        }

        // Picking a type in the selector passes its index to showPopWindow, which changes the hint
        // and the length limit for that type.
        findViewById<InputTypeAnimatorView>(R.id.inputTypeView).choseTypeCallback = {
            showPopWindow(it)
        }

    }

    //dp转px
    fun dp2px(dp: Int): Int {
        // The result is truncated, not rounded: with a density of 2.75, 10 dp gives 27.5, returned
        // as 27.
        val scale: Float = context.getResources().getDisplayMetrics().density
        return (dp * scale).toInt()
    }

    /**
     * Type 0 restores the saved chat hint and the level-based limit; types 1 and 2 set their own
     * hint and a fixed 50-character limit.
     */
    private fun showPopWindow(i: Int) {
        when (i) {
            0 -> {

                findViewById<MBInputEditText>(R.id.etInput).hint = hintString

                setInputLength()
            }
            1 -> {
                // In the room with this id the fly-screen type only shows a toast and leaves the
                // hint and limit unchanged.
                if (TextUtils.equals(roomId, "99003"))
                    ToastUtils.show(context, "当前房间暂不开放飞屏功能，请谅解...")
                else {
                    val userBase = NineShowApplication.currentUser
                    // When the current user's family_module is 1, a ParentsModleHintDialog is
                    // shown and the method returns before the hint or limit is changed; type 2
                    // applies the same check.
                    if (userBase != null && userBase.family_module == 1) {
                        val pd = ParentsModleHintDialog(context)
                        pd.show()
                        return
                    }
                    val etInput = findViewById<MBInputEditText>(R.id.etInput)
                    etInput.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint)

                    //限制长度
                    setEditFaceLength(50, 50)
                }
            }
            2 -> {
                val userBase = NineShowApplication.currentUser
                if (userBase != null && userBase.family_module == 1) {
                    val pd = ParentsModleHintDialog(context)
                    pd.show()
                    return
                }
                val etInput = findViewById<MBInputEditText>(R.id.etInput)
                etInput.setHint(R.string.broadcast_hint)

                setEditFaceLength(50, 50)


            }

        }
    }


    override fun initView() {
        super.initView()

        // A horizontal row of quick phrases; tapping one puts it into the input and sends it at
        // once as plain chat, whatever type is selected.
        findViewById<RecyclerView>(R.id.recyInput).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyInput).adapter = topAdapter
        val list = NineShowApplication.getBadgeUrlList()

        // Falls back to three fixed phrases when the application's badge url list is null or
        // empty.
        if (list != null && list.size > 0) {
            topAdapter.setData(list)
        } else {
            val strList: MutableList<String> = ArrayList()
            strList.add("666")
            strList.add("哈哈哈")
            strList.add("主播好漂亮")
            topAdapter.setData(strList)
        }

        topAdapter.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClickListner(view: View?, position: Int) {
                findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()
                if (!CommonUtils.isShortInterval()) {
                    findViewById<MBInputEditText>(R.id.etInput)?.setText(topAdapter.getData()[position])
                    sendChatMsg()
                }

            }
        })
        // The flow tag layout holds the hot words from getHotMessageList; a tapped tag is written
        // into the input and sent as plain chat with no short-interval check.
        findViewById<FlowTagLayout>(R.id.flow_tag).adapter = hotWordAdapter

        findViewById<FlowTagLayout>(R.id.flow_tag).setOnTagClickListener { parent, view, position ->
            findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()
            findViewById<MBInputEditText>(R.id.etInput)?.setText(parent.getAdapter().getItem(position).toString())
            sendChatMsg()
        }


        getHotMessageList()


        // The voice toggle is only shown when the dialog is not in live mode.
        setVisible(findViewById<ImageView>(R.id.ivVoiceInput), !isLive)

        //设置表情面板
        val rlRootInput: RelativeLayout = findViewById(R.id.rlRootInput)
        rlRootInput.visibility = View.GONE
        // The filter must be created before initChatData, because initChatData calls
        // setInputLength, which reaches the filter through a safe call and would leave the limit
        // at 80 if the filter were still null.
        filter = EditInputFilter(findViewById<MBInputEditText>(R.id.etInput), 80)
        findViewById<MBInputEditText>(R.id.etInput).filters = arrayOf<InputFilter>(filter!!)

        initChatData()

        isChatShowing = true
        isLastChatShowing = isChatShowing
    }

    /**
     * Uses the same badge url list as the quick-phrase row, and otherwise a fixed list of nine
     * phrases.
     */
    private fun getHotMessageList() {
        val list = NineShowApplication.getBadgeUrlList()
        if (list != null && list.isNotEmpty()) {
            hotWordAdapter.replaceItems(list)
        } else {
            val hotWord = listOf("嗨!", "画面太美我不敢看!", "大家好!", "666", "主播好漂亮!", "真棒!", "感觉身体被掏空了", "我就静静看一会!", "我的心里只有你没有他")
            hotWordAdapter.replaceItems(hotWord)
        }
    }

    /**
     * Resets everything a later show starts from: the flag, the type selector, the text, both icon
     * levels and the panel. It then notifies the dismiss listener, hides the keyboard and finally
     * runs the constructor callback.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        isInputShow = false
        findViewById<InputTypeAnimatorView>(R.id.inputTypeView).collapse()
        findViewById<MBInputEditText>(R.id.etInput).setText("")

        findViewById<ImageView>(R.id.ivFaceInput)?.setImageLevel(0)
        findViewById<ImageView>(R.id.ivVoiceInput)?.setImageLevel(0)
        setVisible(findViewById<RelativeLayout>(R.id.rlRootInput), false)

        mInputLayoutDismissListener?.onDismiss()

        KeyboardUtil.hideKeyboard(findViewById<MBInputEditText>(R.id.etInput))

        onDismissCallBack?.invoke()

    }

    /**
     * Maps the boolean to VISIBLE or GONE, so hidden views take no layout space.
     */
    private fun setVisible(view: View, visible: Boolean) {
        if (visible) {
            ViewVisibilityUtil.setVisibility(view, View.VISIBLE)
        } else {
            ViewVisibilityUtil.setVisibility(view, View.GONE)
        }
    }

    private fun hideShowBroadCastBackground(filter: String) {
        BroadcastManager.getInstance().sendBroadcast(filter, null)
    }

    /**
     * 显示或隐藏底部面板，并切换键盘
     *
     * @param show
     */
    private fun hideShowRootAndKeyBoard(show: Boolean?, showFace: Boolean = false, showHot: Boolean = false, showVoice: Boolean = false) {
        if (show == true) {
            KeyboardUtil.hideKeyboard(findViewById<MBInputEditText>(R.id.etInput))
            // The panel is posted with a delay instead of being shown in the same frame as the
            // keyboard hide request.
            findViewById<RelativeLayout>(R.id.rlRootInput)?.postDelayed(object : Runnable {
                override fun run() {
                    showRootLayout(showFace,showHot,showVoice)
                }
            }, 100)
        } else if (show == false) {
            val rlRootInput: RelativeLayout = findViewById(R.id.rlRootInput)
            setVisible(rlRootInput, false)
            KeyboardUtil.showKeyboard(findViewById<MBInputEditText>(R.id.etInput))
        }
    }

    //隐藏输入框
    fun hidePanelAndKeyboard(): Boolean {
        val rlRootInput: RelativeLayout = findViewById(R.id.rlRootInput)
        setVisible(rlRootInput, false)
        return true
    }

    /**
     * Dismisses the dialog and sends the show-chat-and-footer broadcast only when isChatShowing is
     * false; it always returns true.
     */
    fun goneInputLayout(): Boolean {
        dismiss()
        if (!isChatShowing) {
            hideShowBroadCastBackground("action_show_chat_and_footer_view")
        }
        return true
    }

    /**
     * Reports only on a change. For example, after (true, 920) a second keyboard event giving 920
     * with the dialog still shown is dropped, while a close event giving 120 is passed on and
     * stored.
     */
    private fun changeCallBack(height: Int) {
        if (preShow != isInputShow || height != preHeight) {
            LogUtil.debugWithTag(Tag, "inputStatus  : show : $isInputShow  ,  height : $height")
            inputDialogHeightChange?.invoke(isInputShow, height)
            preHeight = height
            preShow = isInputShow
        }

    }

    /**
     * 显示输入框,和键盘
     */
    fun show(isPlayRoom: Boolean, isMenu: Boolean) {
        show()
        isInputShow = true
        hintString = if (isPlayRoom) {
            context.getString(R.string.mb_liveroom_iput_edt_hint, "大家")
        } else {
            context.getString(R.string.mb_liveroom_iput_edt_hint, "主播")
        }

        findViewById<MBInputEditText>(R.id.etInput).hint = hintString

        findViewById<MBInputEditText>(R.id.etInput).requestFocus()
        findViewById<MBInputEditText>(R.id.etInput).postDelayed({ KeyboardUtil.showKeyboard(findViewById<MBInputEditText>(R.id.etInput)) }, 100)

        val p = context.window

        // A keyboard-state helper is attached to the decor view on the first show() call and kept
        // for later calls.
        if (keyboardStateHelper == null) keyboardStateHelper = SoftKeyBoardUtil.SoftKeyboardStateHelper(p.decorView, object : SoftKeyBoardUtil.SoftKeyboardStateListener {
            override fun onSoftKeyboardClosed() {
                LogUtil.debugWithTag(Tag, "onSoftKeyboardClosed")
                mInputLayoutDismissListener?.onShowChanged(false)
                // When the keyboard closes, the reported height is the root view height alone.
                changeCallBack(this@MBInputDialogHelper.findViewById<RelativeLayout>(R.id.rootView)?.height!!)
            }

            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                LogUtil.debugWithTag(Tag, "onSoftKeyboardOpened : $keyboardHeightInPx")
                mInputLayoutDismissListener?.onShowChanged(true)
                // When the keyboard opens, its height is added: a 120 px root with an 800 px
                // keyboard reports 920.
                changeCallBack(this@MBInputDialogHelper.findViewById<RelativeLayout>(R.id.rootView)?.height!! + keyboardHeightInPx)
            }

        })
    }

    /**
     * Creates the face panel controller on the input and the bottom panel, starting with selected
     * index -1, then applies the level-based length limit.
     */
    private fun initChatData() {
        findViewById<MBInputEditText>(R.id.etInput).hint = hintString
        findViewById<MBInputEditText>(R.id.etInput).requestFocus()
        faceManager = FacePanelController2(fragment, context, findViewById(R.id.etInput), findViewById<RelativeLayout>(R.id.rlRootInput), true)
        faceManager?.setSelectedIndex(-1)

        setInputLength()
    }

    /**
     * 发送广播
     *
     * @param content
     */
    private fun sendBroadCast(content: String) {
        // Posts the room id and the message to the loudspeaker endpoint; only code 200 clears the
        // input, and other codes leave the text so the user can retry.
        val params = NSRequestParams()
        params.put("rid", roomId)
        params.put("msg", content)
        HttpClient.getInstance().request(ApiConstants.sendLoudspeakerUrl, params, object : TextHttpResponseHandler() {

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                responseString?.let {
                    try {
                        val jsonObject = JSONObject(responseString)
                        val code = jsonObject.optInt("code")
                        val message = jsonObject.optString("message")
                        if (code == 200) {
                            findViewById<MBInputEditText>(R.id.etInput).setText("")
                        } else if (code == 4202) { // 余额不足
                            ToastUtils.showToast(getContext().getString(R.string.yue_not_enough))
                        } else if (code == 9002 || code == 9003) {
                            // For these two codes the server's code and message are handed to
                            // AccountIdentityDialog instead of being shown as a toast.
                            AccountIdentityDialog.showDialog(getContext(), code.toString(), message)
                        } else {
                            ToastUtils.showToast(message ?: "发送广播失败")
                        }

                    } catch (e: JSONException) {
                        // A response that is not valid JSON is only logged, so the user sees no
                        // message.
                        e.printStackTrace()
                    }

                }

            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                // Every HTTP failure, whatever its status or cause, shows the same timeout toast.
                ToastUtils.showToast("连接超时")
            }
        })
    }

    /**
     * The text is trimmed before the empty check, so input made only of spaces counts as empty for
     * types 1 and 2.
     */
    private fun handlerSendEvent() {
        val inputText = findViewById<MBInputEditText>(R.id.etInput).text.toString().trim()
        val currentType = findViewById<InputTypeAnimatorView>(R.id.inputTypeView).currentType

        when (currentType) {
            1 -> {
                if (TextUtils.isEmpty(inputText)) {
                    ToastUtils.showToast("请输入" + typeArr[1] + "内容")
                    return
                }

                // The over-limit check is skipped when no filter exists; type 2 repeats both
                // checks before sending.
                if (null != filter && !filter!!.isWithinLimit) {
                    ToastUtils.showToast(typeArr[1] + "内容过长，请保持在50个字以内")
                    return
                }

                // The chat copy with isFly 1 is sent and the input is cleared only inside the
                // success callback, so a failed barrage leaves the text in place.
                LiveBarrageInput.sendBarrageWithCallback(context, fragment.roomId, inputText, object : LiveBarrageInput.SuccessCallback {
                    override fun onSuccess() {
                        sendChatMsg(isFly = 1)
                        findViewById<MBInputEditText>(R.id.etInput).setText("")
                    }
                })
                UmengStatistics.onEvent("90047")
            }
            2 -> {
                if (TextUtils.isEmpty(inputText)) {
                    ToastUtils.showToast("请输入" + typeArr[2] + "内容")
                    return
                }

                if (null != filter && !filter!!.isWithinLimit) {
                    ToastUtils.showToast(typeArr[2] + "内容过长，请保持在50个字以内")
                    return
                }

                sendBroadCast(inputText)
                UmengStatistics.onEvent("90044")
            }
            else -> {
                // Plain chat has no empty check here; sendChatMsg only requires a chat permission
                // object, an input field and a filter that is within its limit.
                sendChatMsg()
            }
        }
    }

    fun sendChatMsg() {
        sendChatMsg(isFly = 0)
    }

    /**
     * Needs a non-null filter within its limit; when there is no filter, nothing is sent.
     */
    fun sendChatMsg(editText: EditText? = findViewById<MBInputEditText>(R.id.etInput), isFly: Int) {
        if (null != fragment.chatPermission && editText != null && null != filter && filter!!.isWithinLimit) {
            fragment.chatPermission?.sendChatInput(false, editText, isFly, true)
        }
    }

    /**
     * Same call as sendChatMsg but without the filter check, so text over the limit is still
     * passed on.
     */
    fun sendChatMsgLive(editText: EditText? = findViewById<MBInputEditText>(R.id.etInput), isFly: Int) {
        if (null != fragment.chatPermission && editText != null) {
            fragment.chatPermission?.sendChatInput(false, editText, isFly, true)
        }
    }

    /**
     * 设置最大可输入字数，并输入表情长度
     *
     * @param inputLength
     * @param faceLength
     */
    private fun setEditFaceLength(inputLength: Int, faceLength: Int = 0) {
        filter?.setMaxLength(inputLength)
        faceManager?.setSelectedIndex(faceLength)
    }

    /**
     * 根据财富等级设置输入框长度
     */
    private fun setInputLength() {
        val userBase = NineShowApplication.currentUser
        var level = 0
        if (fragment is LiveRoomFragment2) {
            if (userBase != null) {
                // A null vipId matches none of these ids.
                if (userBase.vipId?.toInt() == 800004 || userBase.vipId?.toInt() == 800003 || userBase.vipId?.toInt() == 800002) {
                    setEditFaceLength(80, 80)
                } else {
                    level = userBase.wealthlevel!!
                    if (level == 0)
                        setEditFaceLength(15, 15)
                    else if (1 <= level && 10 >= level)
                        setEditFaceLength(50, 50)
                    else if (11 <= level)
                        setEditFaceLength(80, 80)
                }
            } else {
                setEditFaceLength(50, 50)
            }
        } else {
            setEditFaceLength(50, 50)
        }
    }

    fun setInputLayoutDismissListener(listener: GiftListener) {
        mInputLayoutDismissListener = listener
    }

    /**
     * For types 1 and 2 the given name is ignored and the fixed type hint and the 50-character
     * limit are applied again; only other types use hintName and the level-based limit.
     */
    fun setInputViewHint(hintName: String) {
        when (findViewById<InputTypeAnimatorView>(R.id.inputTypeView).currentType) {
            1 -> {
                val etInput = findViewById<MBInputEditText>(R.id.etInput)
                etInput.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint)

                //限制长度
                setEditFaceLength(50, 50)

            }
            2 -> {
                val etInput = findViewById<MBInputEditText>(R.id.etInput)
                etInput.setHint(R.string.broadcast_hint)

                setEditFaceLength(50, 50)
            }
            else -> {
                hintString = context.getString(R.string.mb_liveroom_iput_edt_hint, hintName)
                findViewById<MBInputEditText>(R.id.etInput).hint = hintString
                setInputLength()
            }
        }

    }


    /**
     * The first true flag wins, in the order face, hot word, voice; if all flags are false, the
     * panel is shown and its child layouts keep their current visibility.
     */
    private fun showRootLayout(showFace: Boolean , showHot:Boolean , showVoice:Boolean) {
        //显示底部面板，按参数切换表情、热词或语音布局
        setVisible(findViewById<RelativeLayout>(R.id.rlRootInput), true)
        when {
            showFace -> {
                setVisible(findViewById<View>(R.id.live_face_layout), true)
                setVisible(findViewById<View>(R.id.live_hot_word_layout), false)
                setVisible(findViewById<View>(R.id.live_voice_layout), false)
            }
            showHot -> {
                setVisible(findViewById<View>(R.id.live_face_layout), false)
                setVisible(findViewById<View>(R.id.live_hot_word_layout), true)
                setVisible(findViewById<View>(R.id.live_voice_layout), false)
            }
            showVoice -> {
                setVisible(findViewById<View>(R.id.live_face_layout), false)
                setVisible(findViewById<View>(R.id.live_hot_word_layout), false)
                setVisible(findViewById<View>(R.id.live_voice_layout), true)
            }
        }
    }

    private fun toAccessMicPer() {
        // Nothing happens unless the host activity is a FragmentActivity; the speech helper is
        // created only once all permissions are granted.
        if (context is FragmentActivity) {
            PermissionHelper.getInstance().requestPermission(context, object : PermissionHelper.PermissionCallback {
                override fun allGranted() {
                    SpeechInputHelper(hostContext, findViewById(R.id.ivVoice), findViewById(R.id.etInput), findViewById(R.id.waveInput), null, object : SpeechCallback {
                        // State 0 hides the info row and shows the wave, state 2 shows the start
                        // prompt in place of the wave, and state 1 feeds decibels into the wave on
                        // Lollipop and later.
                        override fun onStateChanged(state: Int, decibels: Int) {
                            when (state) {
                                0 -> {
                                    setVisible(findViewById<LinearLayout>(R.id.llVoice), false)
                                    setVisible(findViewById<InputVoiceWaveView>(R.id.inputVoiceWaveView), true)
                                }
                                2 -> {
                                    findViewById<TextView>(R.id.tvVoiceInfo).text = hostContext.getString(R.string.input_voice_info_start)
                                    setVisible(findViewById<LinearLayout>(R.id.llVoice), true)
                                    setVisible(findViewById<InputVoiceWaveView>(R.id.inputVoiceWaveView), false)
                                }
                                1 -> {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        findViewById<InputVoiceWaveView>(R.id.inputVoiceWaveView).updateLevel(decibels)
                                    }
                                }
                            }
                        }

                        // Any info text replaces the wave with the info row, and a null info shows
                        // an empty line.
                        override fun onInfo(info: String?) {
                            setVisible(findViewById<LinearLayout>(R.id.llVoice), true)
                            findViewById<TextView>(R.id.tvVoiceInfo).text = info ?: ""
                            setVisible(findViewById<InputVoiceWaveView>(R.id.inputVoiceWaveView), false)
                        }

                        // Only the final result is inserted, at the cursor. A null filter counts
                        // as 0 remaining and shows the limit toast, and -1 inserts the whole text.
                        // Otherwise the text is clipped to the remaining count: with 5 left, a
                        // 7-character result inserts its first 5 characters.
                        override fun onResult(text: String, isLast: Boolean) {
                            if (isLast) {
                                val startIndex = findViewById<MBInputEditText>(R.id.etInput)?.selectionStart
                                val remaining = filter?.remainingCount ?: 0
                                // -1 表示不限制长度
                                when (remaining) {
                                    -1 -> findViewById<MBInputEditText>(R.id.etInput)?.text?.insert(startIndex!!, text)
                                    0 -> {
                                        ToastUtils.showToast(getContext(), "聊天输入超出限制")
                                    }
                                    else -> {
                                        if (remaining >= text.length) {
                                            findViewById<MBInputEditText>(R.id.etInput)?.text?.insert(startIndex!!, text)
                                        } else if (remaining < text.length) {
                                            val subInputText = text.substring(0, remaining)
                                            findViewById<MBInputEditText>(R.id.etInput)?.text?.insert(startIndex!!, subInputText)
                                        }
                                    }
                                }
                            }
                        }

                    })
                }

            })
        }
    }

    companion object {

        const val MIC_REQUEST_CODE = 110

        /**
         * Prefix for the debug logs written by changeCallBack and the keyboard listener.
         */
        const val Tag = "MBInputDiaogHelper >> "
    }
}
