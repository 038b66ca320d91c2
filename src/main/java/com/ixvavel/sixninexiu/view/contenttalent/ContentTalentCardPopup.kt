/*
 * Shows a bottom popup where the user sees counts for three kinds of cards, picks one and spends
 * it through a server request, with a second tab for rules. The instance the caller constructs
 * acts as the controller. show() builds a second ContentTalentCardPopup, inflates the layout into
 * it and displays that one, while this instance binds the views, receives every click and holds
 * the selection state. After show(), loadCardInfo fills in the counts. Clicks go through onClick
 * to switchTab or updateCardSelection, which set cardSelected and selectedType, and the use button
 * sends selectedType through requestUseCard. A successful use sends two broadcasts and dismisses
 * the displayed window.
 */
package com.ixvavel.sixninexiu.view.contenttalent

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.loopj.android.http.BaseJsonHttpResponseHandler
import com.loopj.android.http.TextHttpResponseHandler
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ContentTalentRecardBean
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.ToastUtils
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

/**
 * The context must be an Activity, because show() casts it to one to find the window the popup is
 * anchored to. Both arguments are also passed on to the inner popup that show() creates.
 */
class ContentTalentCardPopup constructor(context: Context, isCanUseCard: Boolean) : PopupWindow(), View.OnClickListener{
    private var context : Context? = null

    private var contentView: View? = null
    private var rbtnMyCard : RadioButton? = null
    private var rbtnActivityRules : RadioButton? = null

    private var clMyCard : ConstraintLayout? = null
    private var nsvActivityRules : NestedScrollView? = null


    private var tvUse : TextView? = null
    private var ivSing : ImageView? = null
    private var tvSingNumber : TextView? = null
    private var ivDance : ImageView? = null
    private var tvDanceNumber : TextView?  = null
    private var ivGame : ImageView? = null
    private var tvGameNumber : TextView?  = null
    private var ivOther : ImageView? = null

    /**
     * This becomes true only when the sing, dance or game icon is picked, and it gates the use
     * button. Picking the fourth icon sets it back to false.
     */
    private var cardSelected = false
    /**
     * This is 0 until a pick, then 1 for sing, 2 for dance and 3 for game, and it is sent as the
     * type parameter. The fourth icon leaves it unchanged but clears cardSelected, so that value
     * cannot be sent.
     */
    private var selectedType = 0
    /**
     * These counts are cached by loadCardInfo and stay 0 when the server reports zero or less.
     * requestUseCard only reads them to show the count after one card is used.
     */
    private var singCardNums = 0
    private var danceCardNums = 0
    private var nvteamCardNums = 0


    /**
     * This is the window actually on screen, and it is null before show(). This instance itself is
     * never shown, so every dismiss has to go through this field.
     */
    private var popup: ContentTalentCardPopup? = null

    private var canUseCard : Boolean? = null


    init {
        this.context = context
        this.canUseCard = isCanUseCard
    }

    /**
     * Each icon and its count label lead to the same action, so tapping either one picks that
     * card. Tab buttons, use and quit are routed here as well.
     */
    override fun onClick(
        v: View?
    ) {
        when (v?.id) {
            R.id.contentalent_rbtn_mycard -> {
                switchTab(true)
            }
            R.id.contentalent_rbtn_acvitityrules -> {
                switchTab(false)
            }
            R.id.contentalent_iv_sing,
            R.id.contentalent_tv_singnumber -> {
                updateCardSelection(1)
                selectedType = 1
            }
            R.id.contentalent_iv_dance,
            R.id.contentalent_tv_dancenumber -> {
                updateCardSelection(2)
                selectedType = 2
            }
            R.id.contentalent_iv_game,
            R.id.contentalent_tv_gamenumber -> {
                updateCardSelection(3)
                selectedType = 3
            }
            // The fourth icon clears the selection instead of choosing a type, which disables the
            // use button.
            R.id.contentalent_iv_other -> {
                updateCardSelection(4)
            }
            R.id.contentalent_tv_use->{
                // The event is logged on every tap, even when nothing is selected and no request
                // is sent.
                UmengStatistics.onEvent("99008");
                if (cardSelected)
                    requestUseCard(selectedType)
            }
            R.id.contentalent_iv_quit -> {
                popup?.dismiss()
            }
        }
    }

    /**
     * This sends the chosen type and handles a text response whose JSON carries code and message.
     * Only code 200 counts as success.
     */
    private fun requestUseCard(type:Int) {
        val restClient = HttpClient.getInstance()
        restClient.setURLEncodingEnabled(false)
        val params = NSRequestParams()
        params.put("type", type)
        restClient.request("https://api.live.example/api/useCard/anchorUse", params, object : TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                val jsonObject = JSONObject(responseString)
                val code = jsonObject.optInt("code")
                val message = jsonObject.optString("message")
                if (code == 200){
                    BroadcastManager.getInstance().sendBroadcast("action_teens_contenttalent_useroom")
                    when(type){
                        // Only the label changes, using the count cached at load time. For
                        // example, singCardNums 3 shows "2" while the field keeps 3, and the popup
                        // is dismissed right after.
                        1 -> tvSingNumber?.text = "${singCardNums - 1}"
                        2 -> tvDanceNumber?.text = "${danceCardNums - 1}"
                        3 -> tvGameNumber?.text = "${nvteamCardNums - 1}"
                    }
                    // The first broadcast precedes the label update and the second follows it, and
                    // both are sent before the window closes.
                    BroadcastManager.getInstance().sendBroadcast("action_teens_contenttalent_usecardinformation", null)
                    popup?.dismiss()
                }
                // The server message is shown for both a successful use and a refused one. A
                // refusal leaves the popup open.
                ToastUtils.showToast(context, message)
            }

            // Transport failures show no message and leave the popup open with its selection
            // unchanged.
            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseString: String?,
                throwable: Throwable?
            ) {

            }
        })
    }


    /**
     * This must run after show() has inflated contentView. With a null contentView every lookup
     * returns null, and the safe calls quietly skip all later view updates. Every clickable view
     * is wired to this instance's onClick.
     */
    private fun initViews() {
        rbtnMyCard = contentView?.findViewById(R.id.contentalent_rbtn_mycard)
        rbtnMyCard?.setOnClickListener(this)
        rbtnActivityRules = contentView?.findViewById(R.id.contentalent_rbtn_acvitityrules)
        rbtnActivityRules?.setOnClickListener(this)

        clMyCard = contentView?.findViewById(R.id.contentalent_cl_mycard)
        nsvActivityRules = contentView?.findViewById(R.id.contentalent_nsv_activityrlues)

        ivSing = contentView?.findViewById(R.id.contentalent_iv_sing)
        ivSing?.setOnClickListener(this)
        tvSingNumber = contentView?.findViewById(R.id.contentalent_tv_singnumber)
        tvSingNumber?.setOnClickListener(this)
        ivDance = contentView?.findViewById(R.id.contentalent_iv_dance)
        ivDance?.setOnClickListener(this)
        tvDanceNumber = contentView?.findViewById(R.id.contentalent_tv_dancenumber)
        tvDanceNumber?.setOnClickListener(this)
        ivGame = contentView?.findViewById(R.id.contentalent_iv_game)
        ivGame?.setOnClickListener(this)
        tvGameNumber = contentView?.findViewById(R.id.contentalent_tv_gamenumber)
        tvGameNumber?.setOnClickListener(this)
        ivOther = contentView?.findViewById(R.id.contentalent_iv_other)
        ivOther?.setOnClickListener(this)

        tvUse = contentView?.findViewById(R.id.contentalent_tv_use)
        tvUse?.setOnClickListener(this)
        // The use button starts in its unselected color. updateCardSelection turns it white on a
        // pick and restores this color for the fourth icon.
        context?.resources?.getColor(R.color.color_contenttalnet_use)?.let {
            tvUse?.setTextColor(
                it
            )
        }


        contentView?.findViewById<ImageView>(R.id.contentalent_iv_quit)?.setOnClickListener(this)


        // All three icons start with their unselected drawables, which matches cardSelected being
        // false at the start.
        ivSing?.setBackgroundResource(R.drawable.icon_contenttalent_singfalse)
        ivDance?.setBackgroundResource(R.drawable.icon_contenttalent_dancefalse)

        ivGame?.setBackgroundResource(R.drawable.icon_contenttalent_gamefalse)
    }

    /**
     * The order of steps matters: the window is created, then content is inflated and shown, then
     * views are bound, and only then are counts requested.
     */
    fun show() {
        val c1 = context
        val c2 = canUseCard

        // A fresh instance becomes the window that is shown. Its own view and state fields stay
        // unused, because this instance holds them.
        popup = if (c1 != null && c2 != null) ContentTalentCardPopup(c1, c2) else null


        // The layout is inflated into this instance's field so initViews can find the views here,
        // and the same view becomes the inner window's content.
        contentView = View.inflate(context, R.layout.pop_contenttalent, null)
        popup?.setContentView(contentView)
        popup?.width = ViewGroup.LayoutParams.MATCH_PARENT
        popup?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable lets the window take key input, so the back key can dismiss it.
        popup?.isFocusable = true
        popup?.isTouchable = true
        popup?.animationStyle = R.style.PopupWindowBottomAnimation
        popup?.let {
            // The cast throws unless the context is an Activity. The decor root view only serves
            // as the anchor, and Gravity.BOTTOM with zero offsets pins the popup to the bottom of
            // the screen.
            val window = (context as Activity).window
            val decorView = window.decorView
            val rootView = decorView.rootView
            it.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }

        // Views are bound before the count request, so its callback has labels to write into.
        initViews()

        loadCardInfo()
    }

    /**
     * This requests the card counts with no parameters and parses the body into
     * ContentTalentRecardBean.
     */
    private fun loadCardInfo() {
        val restClient = HttpClient.getInstance()
        restClient.setURLEncodingEnabled(false)
        restClient.request(
            "https://api.live.example/api/useCard/getCardInfo",
            null,
            object : BaseJsonHttpResponseHandler<ContentTalentRecardBean>() {
                // If the JSON is malformed, this shows a parse-error toast and returns null.
                // onSuccess then handles that null like a failed response.
                override fun parseResponse(
                    rawJsonData: String,
                    isFailure: Boolean
                ): ContentTalentRecardBean? {
                    val gson = GsonBuilder().create()
                    var t: ContentTalentRecardBean? = null
                    try {
                        t = gson.fromJson(rawJsonData, ContentTalentRecardBean::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        ToastUtils.showToast(context, "数据解析异常，请重试")
                    }

                    return t
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>?,
                    rawJsonResponse: String,
                    response: ContentTalentRecardBean?
                ) {
                    // Each count is applied only when it is above zero. A zero leaves the cached
                    // field at 0 and the label's visibility as the layout defined it.
                    if (response != null && response.code == 200) {
                        if (response.data.sing_card_nums > 0) {
                            tvSingNumber?.visibility = View.VISIBLE
                            singCardNums = response.data.sing_card_nums
                            tvSingNumber?.text = singCardNums.toString()
                        }
                        if (response.data.dance_card_nums > 0) {
                            tvDanceNumber?.visibility = View.VISIBLE
                            danceCardNums = response.data.dance_card_nums
                            tvDanceNumber?.text = danceCardNums.toString()
                        }
                        if (response.data.nvteam_card_nums > 0) {
                            tvGameNumber?.visibility = View.VISIBLE
                            nvteamCardNums = response.data.nvteam_card_nums
                            tvGameNumber?.text = nvteamCardNums.toString()
                        }
                    } else {
                        // This branch covers both a null parse result and a non-200 code. In the
                        // null case the message passed is also null.
                        ToastUtils.show(context, response?.message)
                    }
                }

                // Transport failures are ignored, so the labels keep their layout state.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    throwable: Throwable,
                    rawJsonData: String?,
                    errorResponse: ContentTalentRecardBean?
                ) {

                }
            })
    }

    /**
     * Passing true shows the card panel and the use button and hides the rules. Passing false does
     * the reverse. Both buttons' checked state is set explicitly, so exactly one tab ends up
     * checked.
     */
    private fun switchTab(showCard : Boolean) {
        if (showCard){
            clMyCard?.visibility = View.VISIBLE
            tvUse?.visibility = View.VISIBLE
            nsvActivityRules?.visibility = View.GONE
            rbtnMyCard?.setBackgroundResource(R.drawable.contentalent_top_lefttrue)
            rbtnActivityRules?.setBackgroundResource(R.drawable.contentalent_top_righttrue)
            rbtnMyCard?.isChecked = true
            rbtnActivityRules?.isChecked = false

            // The event is logged on every tap, even when that tab is already showing.
            UmengStatistics.onEvent("99002")
        } else {
            clMyCard?.visibility = View.GONE
            tvUse?.visibility = View.GONE
            nsvActivityRules?.visibility = View.VISIBLE
            rbtnMyCard?.setBackgroundResource(R.drawable.contentalent_top_rightfalse)
            rbtnActivityRules?.setBackgroundResource(R.drawable.contentalent_top_leftfalse)
            rbtnMyCard?.isChecked = false
            rbtnActivityRules?.isChecked = true

            UmengStatistics.onEvent("99003")
        }
    }

    /**
     * For 1 to 3, this turns one icon on and the other two off. For example, i = 2 gives dance on
     * and sing and game off. It also marks a card selected and turns the use text white. Values
     * outside 1 to 4 change nothing.
     */
    private fun updateCardSelection(i : Int) {
        when(i){
            1->{
                ivSing?.setBackgroundResource(R.drawable.icon_contenttalent_singtrue)
                ivDance?.setBackgroundResource(R.drawable.icon_contenttalent_dancefalse)
                ivGame?.setBackgroundResource(R.drawable.icon_contenttalent_gamefalse)

                UmengStatistics.onEvent("99004")
                cardSelected = true
                context?.resources?.getColor(R.color.white)?.let { tvUse?.setTextColor(it) }
            }
            2->{
                ivSing?.setBackgroundResource(R.drawable.icon_contenttalent_singfalse)
                ivDance?.setBackgroundResource(R.drawable.icon_contenttalent_dancetrue)
                ivGame?.setBackgroundResource(R.drawable.icon_contenttalent_gamefalse)

                UmengStatistics.onEvent("99005")
                cardSelected = true
               context?.resources?.getColor(R.color.white)?.let { tvUse?.setTextColor(it) }
            }
            3->{
                ivSing?.setBackgroundResource(R.drawable.icon_contenttalent_singfalse)
                ivDance?.setBackgroundResource(R.drawable.icon_contenttalent_dancefalse)
                ivGame?.setBackgroundResource(R.drawable.icon_contenttalent_gametrue)

                UmengStatistics.onEvent("99006")
                cardSelected = true
                context?.resources?.getColor(R.color.white)?.let { tvUse?.setTextColor(it) }
            }
            // The fourth icon turns all three icons off and restores the unselected use color,
            // matching cardSelected being false.
            4->{
                ivSing?.setBackgroundResource(R.drawable.icon_contenttalent_singfalse)
                ivDance?.setBackgroundResource(R.drawable.icon_contenttalent_dancefalse)
                ivGame?.setBackgroundResource(R.drawable.icon_contenttalent_gamefalse)

                UmengStatistics.onEvent("99007")
                cardSelected = false
                context?.resources?.getColor(R.color.color_contenttalnet_use)?.let { tvUse?.setTextColor(
                    it
                ) }
            }
        }
    }
}
