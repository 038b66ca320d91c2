/*
 * Fills one feed post card from a Dynamic: author avatar and nickname, post time, a live-status
 * pulse, an age and sex badge, a follow button, like and comment counts, an owner-only delete
 * button or a "more" button, and collapsible text. Subclasses give a layout that is inflated into
 * the image container while the base constructor runs, and bind calls their bindExtra last. Click
 * handlers go through the login helper, RemoteApi, HttpClient or the adapter's action listener. On
 * success they write the new state back into the Dynamic and the views, so a later rebind of the
 * same item shows the same state. bind sets the maxLines field from the pinned flag, and the
 * posted layout check and the expand toggle read it later.
 */
package com.ixvavel.sixninexiu.adapter.dynamic

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.loopj.android.http.BaseJsonHttpResponseHandler
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.adapter.DynamicAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.CommentData
import com.ixvavel.sixninexiu.bean.CommentResult
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.common.util.PersonalActionManager
import com.ixvavel.sixninexiu.common.util.SmileyParser
import com.ixvavel.sixninexiu.common.util.TimeFormatUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.common.util.api.RemoteApi
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks
import com.ixvavel.sixninexiu.constants.TabTitles
import com.ixvavel.sixninexiu.view.contenttalent.CommentInputPopup
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import cz.msebera.android.httpclient.Header

/**
 * 动态VH
 */
abstract class DynamicViewHolder(protected val rootView: View) : RecyclerView.ViewHolder(rootView) {
    /**
     * Set through setListener and may stay null. It is notified on a comment tap that passes the
     * login, interval and review checks, before the popup or long-click branch runs.
     */
    @JvmField protected var listener: CommentClickListener? = null
    private var scaleXAnimator: ObjectAnimator? = null
    private var scaleYAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null
    /**
     * Holds the pulse set built by the most recent playLiveAnimation call. Each ring view also
     * keeps its own set in a tag, and that tag is what gets cancelled later.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * The collapsed line limit for the post text: 4 for normal posts and 10 for pinned ones. bind
     * rewrites it on every call before the posted content check reads it.
     */
    private var maxLines = 4

    /**
     * This runs inside the base constructor, so the subclass overrides of getVariableLayout and
     * initVariableViews run before the subclass's own property initializers. Those overrides must
     * not depend on subclass fields that are set in declarations.
     */
    init {
        initVariableLayout()
    }

    /**
     * 获取可变布局ID（子类实现）
     */
    abstract fun getVariableLayout(): Int

    /**
     * 初始化子View（子类实现）
     */
    abstract fun initVariableViews()

    /**
     * 绑定额外数据（子类实现）
     */
    abstract fun bindExtra(context: Context, dynamicInfo: Dynamic, position: Int)

    /**
     * A layout id of 0 means the subclass has no variable area. In that case nothing is inflated
     * and initVariableViews is never called.
     */
    private fun initVariableLayout() {
        if (getVariableLayout() != 0) {
            setVariableLayout(getVariableLayout())
        }
    }

    /**
     * The layout is inflated into the image container only when the container is empty, so
     * existing children are kept. initVariableViews is still called either way, so subclasses can
     * always look up their views. View.inflate with a root attaches the new layout to that
     * container.
     */
    private fun setVariableLayout(layoutResId: Int) {
        val parent = rootView.findViewById<FrameLayout>(R.id.item_dynamic_image_container)
        if (parent.childCount == 0) {
            View.inflate(rootView.context, layoutResId, rootView.findViewById(R.id.item_dynamic_image_container))
        }
        initVariableViews()
    }

    fun setListener(listener: DynamicViewHolder.CommentClickListener?) {
        this.listener = listener
    }

    /**
     * 绑定动态数据
     *
     * @param context         上下文
     * @param dynamicInfo     动态信息
     * @param position        位置
     * @param smileyParser    表情解析器
     * @param showFanCount    是否显示粉丝数量
     * @param actionListener  动作监听器
     */
    fun bind(
        context: Context,
        dynamicInfo: Dynamic,
        position: Int,
        smileyParser: SmileyParser,
        flag: Boolean,
        showFanCount: Boolean,
        actionListener: DynamicAdapter.OnDynamicActionListener?
    ) {
        // 加载头像
        if (dynamicInfo.info != null) {
            // The avatar tag caches the last loaded image, so rebinding the same author skips the
            // reload. The nickname text is set on every bind.
            if (rootView.findViewById<View>(R.id.item_dynamic_iv_header).tag == null ||
                rootView.findViewById<View>(R.id.item_dynamic_iv_header).tag != dynamicInfo.info.headimage) {
                ImageLoader.loadAvatar(context, dynamicInfo.info.headimage, rootView.findViewById(R.id.item_dynamic_iv_header))
                rootView.findViewById<View>(R.id.item_dynamic_iv_header).tag = dynamicInfo.info.headimage
            }
            (rootView.findViewById<View>(R.id.item_dynamic_tv_nickname) as TextView).text = dynamicInfo.info.nickname
        } else {
            // With no author info the tag is cleared, so a later item with info always reloads
            // its image.
            ImageLoader.loadAvatar(context, "", rootView.findViewById(R.id.item_dynamic_iv_header))
            rootView.findViewById<View>(R.id.item_dynamic_iv_header).tag = null
            (rootView.findViewById<View>(R.id.item_dynamic_tv_nickname) as TextView).text = ""
        }
        // The listener is rebuilt on every bind so it captures the current Dynamic. A recycled
        // holder therefore never opens the previous post's author.
        rootView.findViewById<View>(R.id.item_dynamic_iv_header).setOnClickListener(
            AvatarClickListener(context, dynamicInfo)
        )

        // 发布时间
        (rootView.findViewById<View>(R.id.item_dynamic_tv_sendtime) as TextView).text =
            TimeFormatUtil.formatTime(dynamicInfo.addtime)

        // 直播状态
        when (dynamicInfo.isplay) {
            // An isplay of 1 marks the author as live. Both rings pulse with a 1200 ms cycle, and
            // the second starts 600 ms later, so the two run half a cycle apart.
            1L -> {
                val options = RequestOptions()
                    .priority(Priority.NORMAL)
                    .centerCrop()
                // The live gif is loaded center-cropped at normal priority into the small live
                // icon on every live bind.
                Glide.with(context).load(R.drawable.gif_dynamic_liveing).apply(options)
                    .into(rootView.findViewById<View>(R.id.iv_dynamic_liveing_gif) as ImageView)
                rootView.findViewById<View>(R.id.iv_liveing_bg).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.iv_liveing_bg2).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.tv_dynamic_liveing).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.iv_dynamic_liveing_gif).visibility = View.VISIBLE
                // 播放第一个
                playLiveAnimation(rootView.findViewById(R.id.iv_liveing_bg), 0)
                // 延迟播放第二个
                playLiveAnimation(rootView.findViewById(R.id.iv_liveing_bg2), 600)
            }
            else -> {
                // When the author is not live, all four live views are hidden. Any AnimatorSet
                // stored in each ring's tag is cancelled, so a recycled holder stops the endless
                // pulse it ran for an earlier live post.
                rootView.findViewById<View>(R.id.iv_liveing_bg).visibility = View.GONE
                rootView.findViewById<View>(R.id.iv_liveing_bg2).visibility = View.GONE
                rootView.findViewById<View>(R.id.tv_dynamic_liveing).visibility = View.GONE
                rootView.findViewById<View>(R.id.iv_dynamic_liveing_gif).visibility = View.GONE
                (rootView.findViewById<View>(R.id.iv_liveing_bg).getTag(R.id.iv_liveing_bg) as? AnimatorSet)?.cancel()
                (rootView.findViewById<View>(R.id.iv_liveing_bg2).getTag(R.id.iv_liveing_bg) as? AnimatorSet)?.cancel()
            }
        }

        // VIP标识
        (rootView.findViewById<View>(R.id.item_dynamic_iv_vip) as ImageView).visibility =
            if (dynamicInfo.headimgAuth == 1) View.VISIBLE else View.GONE

        // 置顶标识
        if (dynamicInfo.istop == 1) {
            (rootView.findViewById<View>(R.id.item_dynamic_iv_top) as ImageView).visibility = View.VISIBLE
            // Pinned posts hide the time with INVISIBLE, which keeps its space in the layout, and
            // allow 10 collapsed lines.
            val timeText = rootView.findViewById<View>(R.id.item_dynamic_tv_sendtime) as TextView?
            timeText?.visibility = View.INVISIBLE
            maxLines = 10
        } else {
            (rootView.findViewById<View>(R.id.item_dynamic_iv_top) as ImageView).visibility = View.GONE
            val timeText = rootView.findViewById<View>(R.id.item_dynamic_tv_sendtime) as TextView?
            timeText?.visibility = View.VISIBLE
            // Non-pinned posts restore the time view, because a recycled holder may have hidden it
            // for a pinned post.
            maxLines = 4
        }

        // 年龄显示
        if (dynamicInfo.age.toInt() > 0) {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_age) as TextView).visibility = View.VISIBLE
            (rootView.findViewById<View>(R.id.item_dynamic_tv_age) as TextView).text = dynamicInfo.age
        } else {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_age) as TextView).visibility = View.GONE
        }

        // 性别样式
        if (TextUtils.equals(dynamicInfo.sex, "1")) { // 男
            // For sex "1" and "2" the badge is made visible regardless of the age check above, so
            // the sex icon shows even when the age is zero.
            val ageView = rootView.findViewById<View>(R.id.item_dynamic_tv_age) as TextView?
            ageView?.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(context, R.drawable.icon_personal_man)
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to the drawable's minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            val nOrMDrawable: Drawable? = drawable
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age)?.setCompoundDrawables(nOrMDrawable, null, null, null)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age)?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_gradient_man)
            // The ring images and the live label gradient are set by sex on every bind, live or
            // not. Visibility is decided separately in the live-status block above.
            rootView.findViewById<View>(R.id.iv_liveing_bg)?.let {
                (it as ImageView).setImageResource(R.drawable.icon_dynamic_liveing_man_bg)
            }
            rootView.findViewById<View>(R.id.iv_liveing_bg2)?.let {
                (it as ImageView).setImageResource(R.drawable.icon_dynamic_liveing_man_bg)
            }
            (rootView.findViewById<View>(R.id.tv_dynamic_liveing) as RoundTextView?)?.delegate?.let {
                // The gradient is set through the RoundTextView's delegate. The null-safe chain
                // skips this step if either the view or the delegate is missing.
                it.setGradientColors(
                    Color.parseColor("#6989f3"),
                    Color.parseColor("#70c8fe")
                )
            }
        } else if (TextUtils.equals(dynamicInfo.sex, "2")) { // 女
            // The female branch matches the male one step by step and only swaps the icon, the
            // badge background, the ring image and the gradient colors.
            val ageView = rootView.findViewById<View>(R.id.item_dynamic_tv_age) as TextView?
            ageView?.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(context, R.drawable.icon_personal_woman)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age)?.setCompoundDrawables(drawable, null, null, null)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age)?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_gradient_woman)
            rootView.findViewById<View>(R.id.iv_liveing_bg)?.let {
                (it as ImageView).setImageResource(R.drawable.icon_dynamic_liveing_woman_bg)
            }
            rootView.findViewById<View>(R.id.iv_liveing_bg2)?.let {
                (it as ImageView).setImageResource(R.drawable.icon_dynamic_liveing_woman_bg)
            }
            (rootView.findViewById<View>(R.id.tv_dynamic_liveing) as RoundTextView?)?.delegate?.let {
                it.setGradientColors(
                    Color.parseColor("#ee4d93"),
                    Color.parseColor("#ff819a")
                )
            }
        } else { // 未知
            (rootView.findViewById<View>(R.id.item_dynamic_tv_age) as TextView?)?.visibility = View.GONE
            (rootView.findViewById<View>(R.id.item_dynamic_tv_age) as TextView?)?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_gradient_no)
            // For any sex value other than "1" or "2", the badge is hidden and the rings and
            // gradient reuse the sex "2" resources.
            rootView.findViewById<View>(R.id.iv_liveing_bg)?.let {
                (it as ImageView).setImageResource(R.drawable.icon_dynamic_liveing_woman_bg)
            }
            rootView.findViewById<View>(R.id.iv_liveing_bg2)?.let {
                (it as ImageView).setImageResource(R.drawable.icon_dynamic_liveing_woman_bg)
            }
            (rootView.findViewById<View>(R.id.tv_dynamic_liveing) as RoundTextView?)?.delegate?.let {
                it.setGradientColors(
                    Color.parseColor("#ee4d93"),
                    Color.parseColor("#ff819a")
                )
            }
        }

        // 关注状态
        if (dynamicInfo.isfollow != 1L) {
            // The follow button shows only for posts whose isfollow is not 1 and whose author is
            // not the signed-in user. The uids are compared as strings, after turning the current
            // user's uid into text.
            if (NineShowApplication.currentUser != null && dynamicInfo.info != null && TextUtils.equals(
                    dynamicInfo.info.uid,
                    NineShowApplication.currentUser!!.uid.toString()
                )) {
                (rootView.findViewById<View>(R.id.item_dynamic_iv_attention) as RoundTextView).visibility = View.GONE
            } else {
                (rootView.findViewById<View>(R.id.item_dynamic_iv_attention) as RoundTextView).visibility = View.VISIBLE
            }
        } else {
            (rootView.findViewById<View>(R.id.item_dynamic_iv_attention) as RoundTextView).visibility = View.GONE
        }

        // 粉丝数量
        if (showFanCount) {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_attention_number) as TextView).text =
                "${dynamicInfo.fanscount}关注"
            (rootView.findViewById<View>(R.id.item_dynamic_tv_attention_number) as TextView).visibility = View.GONE
        } else {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_attention_number) as TextView).visibility = View.GONE
            (rootView.findViewById<View>(R.id.item_dynamic_iv_attention) as RoundTextView).visibility = View.GONE
        }

        // 关注按钮点击事件
        (rootView.findViewById<View>(R.id.item_dynamic_iv_attention) as RoundTextView).setOnClickListener(object :
            View.OnClickListener {
            // The checks run in order: no user opens the login prompt, a post without author info
            // is ignored, and only otherwise is a follow request sent.
            override fun onClick(view: View?) {
                if (NineShowApplication.currentUser == null) {
                    // context is cast to Activity here, so this holder must be bound with an
                    // Activity context, or the cast throws on a tap.
                    CommonUtils.initLoginHelper(
                        context as Activity,
                        NineShowApplication.appContext.getResources().getString(
                            R.string.live_login_sub
                        )
                    )
                } else if (dynamicInfo.info == null) {
                    return
                } else {
                    // followAnchor reads dynamic.info.uid, which the branch above has already
                    // checked is present.
                    followAnchor(dynamicInfo)
                }
            }
        })

        // 点赞状态
        if (dynamicInfo.ispraise == 1) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.adapter_dynamic_like_ok_icon)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            (rootView.findViewById<View>(R.id.item_dynamic_tv_like_number) as TextView).setCompoundDrawables(
                drawable,
                null,
                null,
                null
            )
        } else {
            val drawable = ContextCompat.getDrawable(context, R.drawable.adapter_dynamic_like_icon)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            (rootView.findViewById<View>(R.id.item_dynamic_tv_like_number) as TextView).setCompoundDrawables(
                drawable,
                null,
                null,
                null
            )
        }

        // 点赞数量
        if (dynamicInfo.upnum > 0) {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_like_number) as TextView).text = "${dynamicInfo.upnum}"
        } else {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_like_number) as TextView).text = "点赞"
        }

        // 点赞点击事件
        (rootView.findViewById<View>(R.id.item_dynamic_tv_like_number) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // A rapid repeat tap is dropped before any check runs.
                if (CommonUtils.isRapidClick()) return
                // Login is checked here through sharedHelper.isLoggedIn, while the follow, comment
                // and avatar handlers check currentUser instead.
                if (!NineShowApplication.sharedHelper.isLoggedIn) {
                    CommonUtils.initLoginHelper(
                        context as Activity,
                        NineShowApplication.appContext.getString(R.string.login_dynam)
                    )
                } else if (dynamicInfo.dynamicid == -1L || dynamicInfo.status == "0") {
                    // A dynamicid of -1 or a status of "0" marks the post as still under review,
                    // and likes are refused with a toast.
                    com.blankj.utilcode.util.ToastUtils.showShort("动态审核中，无法操作！")
                } else {
                    // A request is sent only for a post that is not yet liked. Tapping a liked
                    // post again does nothing, because this handler never sends an unlike.
                    if (dynamicInfo.ispraise == 0) {
                        praiseDynamic(context, dynamicInfo)
                    }
                }
            }
        })

        // 评论数量
        if (dynamicInfo.replynum > 0) {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_comment_num) as TextView).text = "${dynamicInfo.replynum}"
        } else {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_comment_num) as TextView).text = "评论"
        }

        // 评论点击事件
        (rootView.findViewById<View>(R.id.item_dynamic_tv_comment_num) as TextView).setOnClickListener(object :
            View.OnClickListener {
            // The order is: login check, then a short-interval debounce, then the review check,
            // then the listener notify, then either the popup or the adapter callback.
            override fun onClick(view: View?) {
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(
                        context as Activity,
                        context.getResources().getString(R.string.live_login_audience)
                    )
                    return
                }

                // Unlike the like handler, the debounce comes after the login check, so a
                // logged-out tap always reaches the login prompt.
                if (CommonUtils.isShortInterval()) {
                    return
                }

                if (dynamicInfo.dynamicid == -1L || dynamicInfo.status == "0") {
                    com.blankj.utilcode.util.ToastUtils.showShort("动态审核中，无法操作！")
                    return
                }

                if (listener != null) {
                    listener?.onCommentClick(dynamicInfo)
                }

                // With zero replies, a comment input popup opens anchored on the count. With
                // replies, for example replynum 3, the adapter's onItemLongClick handles the tap
                // instead.
                if (dynamicInfo.replynum == 0L) {
                    val view: View = rootView.findViewById(R.id.item_dynamic_tv_comment_num)
                    showCommentPopup(context, view, dynamicInfo)
                } else {
                    if (actionListener != null && dynamicInfo.info != null) {
                        // position is the value captured when bind ran. It can be stale if items
                        // moved without a rebind.
                        actionListener.onItemLongClick(position, dynamicInfo)
                    }
                }
            }
        })

        // 删除按钮 & 更多按钮
        if (NineShowApplication.currentUser != null && dynamicInfo.info != null &&
            NineShowApplication.currentUser!!.uid.toLong() == dynamicInfo.info.uid.toLong() && dynamicInfo.dynamicid != -1L) {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_comment_delete) as TextView).visibility = View.VISIBLE
            (rootView.findViewById<View>(R.id.iv_dynamic_more) as ImageView).visibility = View.GONE
        } else {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_comment_delete) as TextView).visibility = View.GONE
            (rootView.findViewById<View>(R.id.iv_dynamic_more) as ImageView).visibility = View.VISIBLE
        }

        // 更多按钮点击事件
        (rootView.findViewById<View>(R.id.iv_dynamic_more) as ImageView).setOnClickListener(
            MoreClickListener(context, dynamicInfo)
        )

        // 删除按钮点击事件
        (rootView.findViewById<View>(R.id.item_dynamic_tv_comment_delete) as TextView).setOnClickListener(object :
            View.OnClickListener {
            // The delete tap only reports to the adapter. Removing the post is left entirely to
            // onItemClick.
            override fun onClick(view: View?) {
                if (actionListener != null && dynamicInfo.info != null) {
                    // layoutPosition is read at tap time, so it reflects any moves made since
                    // bind, unlike the position captured by the comment handler.
                    actionListener.onItemClick(layoutPosition, dynamicInfo)
                }
            }
        })

        // 动态内容
        if (!TextUtils.isEmpty(dynamicInfo.content)) {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).visibility = View.VISIBLE
            // 处理表情
            val spannable = android.text.SpannableStringBuilder(dynamicInfo.content)
            (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).text = smileyParser.parseSmileys(spannable)

            // 展开/收起逻辑
            (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).post(object : Runnable {
                // This is posted so lineCount is read after layout, since before layout it is 0.
                // The first count is cached in dynamicInfo.lines, where 0 means not yet measured,
                // so a collapsed rebind still knows the full length. For example, a 7-line normal
                // post (limit 4) shows "展开" and collapses to 4 lines, while the same post pinned
                // (limit 10) shows no toggle.
                override fun run() {
                    if (dynamicInfo.lines == 0) {
                        dynamicInfo.lines = (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).lineCount
                    }
                    // The toggle is hidden only when both the current line count and the cached
                    // count fit within maxLines.
                    if ((rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).lineCount <= maxLines &&
                        dynamicInfo.lines <= maxLines) {
                        (rootView.findViewById<View>(R.id.item_dynamic_tv_more_content) as TextView).visibility = View.GONE
                    } else {
                        (rootView.findViewById<View>(R.id.item_dynamic_tv_more_content) as TextView).visibility = View.VISIBLE
                        // isUnfold lives on the model, so the expanded state survives recycling.
                        // Expanded text shows up to 50 lines.
                        if (dynamicInfo.isUnfold) {
                            (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).maxLines = 50
                            (rootView.findViewById<View>(R.id.item_dynamic_tv_more_content) as TextView).text = "收起"
                        } else {
                            (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).maxLines = maxLines
                            (rootView.findViewById<View>(R.id.item_dynamic_tv_more_content) as TextView).text = "展开"
                        }
                        (rootView.findViewById<View>(R.id.item_dynamic_tv_more_content) as TextView).setOnClickListener(object : View.OnClickListener {
                            // Each tap flips isUnfold on the model and applies the matching line
                            // limit and label right away, without a rebind.
                            override fun onClick(v: View?) {
                                if (!dynamicInfo.isUnfold) {
                                    dynamicInfo.isUnfold = true
                                    (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).maxLines = 50
                                    (rootView.findViewById<View>(R.id.item_dynamic_tv_more_content) as TextView).text = "收起"
                                } else {
                                    dynamicInfo.isUnfold = false
                                    (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).maxLines = maxLines
                                    (rootView.findViewById<View>(R.id.item_dynamic_tv_more_content) as TextView).text = "展开"
                                }
                            }
                        })
                    }
                }
            })
        } else {
            (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).visibility = View.GONE
            (rootView.findViewById<View>(R.id.item_dynamic_tv_content) as TextView).text = ""
            (rootView.findViewById<View>(R.id.item_dynamic_tv_more_content) as TextView).visibility = View.GONE
        }

        // 调用子类额外绑定方法
        bindExtra(context, dynamicInfo, position)
    }

    // 评论点击回调接口
    interface CommentClickListener {
        /**
         * Called with the post just before this holder opens the comment popup or hands the tap to
         * the adapter.
         */
        fun onCommentClick(dynamicInfo: Dynamic)
    }

    // 关注主播
    private fun followAnchor(dynamic: Dynamic) {
        // The follow type 1 is passed as RemoteApi expects it. The callback updates this holder's
        // views, even if the holder has been rebound since the request started.
        val remoteApi = RemoteApi.getInstance()
        remoteApi.followUser(
            dynamic.info.uid,
            1,
            object : ResultCallbacks.IntStringCallback {
                override fun getData(status: Int, data: String?) {
                    // Both status 200 and 400 mark the post as followed and hide the button.
                    if (status == 200 || status == 400) {
                        dynamic.isfollow = 1L
                        (rootView.findViewById<View>(R.id.item_dynamic_iv_attention) as RoundTextView).visibility = View.GONE
                    }
                    // Any returned message is toasted for every status except 400, including 200.
                    if (status != 400 && !TextUtils.isEmpty(data)) {
                        ToastUtils.showToast(data)
                    }
                }
            }
        )
    }

    // 点赞动态
    private fun praiseDynamic(context: Context, dynamic: Dynamic) {
        // The request carries the post id as subid, and the token only when a user is signed in.
        val client = HttpClient.getInstance()
        client.setURLEncodingEnabled(false)
        val params = NSRequestParams()
        params.put("subid", dynamic.dynamicid)
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser!!.token)
        }

        client.request("https://api.liveshow.example/dynamic/praise/addPraise", params,
            object : BaseJsonHttpResponseHandler<CommentResult>() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>?, rawJsonResponse: String?, response: CommentResult?) {
                    // On code 200 the model is updated first: ispraise becomes 1 and upnum goes up
                    // by one, for example from 0 to 1. The view then shows the new count, the
                    // liked icon and the shake animation, so a later rebind matches.
                    if (response != null && 200 == response.code) {
                        dynamic.ispraise = 1
                        dynamic.upnum = dynamic.upnum + 1L
                        (rootView.findViewById<View>(R.id.item_dynamic_tv_like_number) as TextView).text = "${dynamic.upnum}"

                        val drawable = ContextCompat.getDrawable(context, R.drawable.adapter_dynamic_like_ok_icon)
                        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        (rootView.findViewById<View>(R.id.item_dynamic_tv_like_number) as TextView).setCompoundDrawables(
                            drawable, null, null, null
                        )

                        // 动画效果
                        val anim = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.praise_scale_shake)
                        (rootView.findViewById<View>(R.id.item_dynamic_tv_like_number) as TextView).startAnimation(anim)
                    } else if (response != null) {
                        // A response with any code other than 200 shows its code and message in a
                        // toast, and the like state is left unchanged.
                        ToastUtils.show(context, "code == ${response.code} message == ${response.message}")
                    }
                }

                // A network failure shows nothing and leaves the model and the views as they were.
                override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, rawJsonData: String?, errorResponse: CommentResult?) {
                }

                override fun onStart() {
                    super.onStart()
                }

                // The raw body is parsed with Gson into a CommentResult. This parse runs the same
                // way for success and failure bodies, since isFailure is not checked.
                override fun parseResponse(rawJsonData: String, isFailure: Boolean): CommentResult {
                    val gson = GsonBuilder().create()
                    var result: CommentResult? = null
                    try {
                        result = gson.fromJson(rawJsonData, CommentResult::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                    return result!!
                }
            }
        )
    }

    // 显示评论弹窗
    private fun showCommentPopup(context: Context, anchorView: View, dynamic: Dynamic?) {
        if (dynamic == null) return
        // A new popup is created on every tap and anchored on the comment count. context must be
        // an Activity.
        val commentPopup = CommentInputPopup(context as Activity, false, null, null)
        commentPopup.show(anchorView)
        commentPopup.setCommentInputListener(object : CommentInputPopup.CommentInputListener {
            // The typed text goes to sendComment, which drops it if empty.
            override fun onSend(content: String) {
                sendComment(content, dynamic)
            }

            override fun onSendWithExtra(content: String, extra: String?) {
            }
        })
    }

    // 发送评论
    private fun sendComment(content: String, dynamic: Dynamic) {
        // Empty content returns here without sending a request.
        if (TextUtils.isEmpty(content)) return
        // The callback holds only the Dynamic, not this holder, so its work does not touch the
        // views.
        RemoteApi.getInstance().addComment(
            0,
            dynamic.dynamicid,
            null,
            content,
            CommentSentCallback(dynamic)
        )
    }

    // 播放直播动画
    private fun playLiveAnimation(view: ImageView, delay: Long) {
        (view.getTag(R.id.iv_liveing_bg) as? AnimatorSet)?.cancel()
        // 复用或创建动画
        if (scaleXAnimator == null || scaleYAnimator == null || alphaAnimator == null) {
            // Over 1200 ms, each ring grows from 1.0 to 1.15 and eases back to 1.05, while it
            // fades in to 0.8 alpha and out to 0.2. The set repeats endlessly and plays all three
            // animators together.
            val scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.1f, 1.15f, 1.1f, 1.05f)
            val scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.1f, 1.15f, 1.1f, 1.05f)
            val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.4f, 0.8f, 0.6f, 0.4f, 0.2f)

            scaleXAnim.duration = 1200
            scaleYAnim.duration = 1200
            alphaAnim.duration = 1200

            scaleXAnim.repeatCount = ValueAnimator.INFINITE
            scaleYAnim.repeatCount = ValueAnimator.INFINITE
            alphaAnim.repeatCount = ValueAnimator.INFINITE

            animatorSet = AnimatorSet()
            animatorSet?.playTogether(scaleXAnim, scaleYAnim, alphaAnim)
        } else {
            // 复用现有动画
            scaleXAnimator?.target = view
            scaleYAnimator?.target = view
            alphaAnimator?.target = view
        }

        // The delay applies to the whole set: 0 for the first ring and 600 ms for the second.
        animatorSet?.startDelay = delay
        animatorSet?.start()
        // The set is stored in the view's tag under the iv_liveing_bg id. The next call and the
        // non-live branch of bind read it back to cancel it.
        view.setTag(R.id.iv_liveing_bg, animatorSet)
    }

    // 评论发送回调
    private class CommentSentCallback(private val dynamic: Dynamic) : ResultCallbacks.CommentCallback {
        /**
         * After a comment is sent, a broadcast goes out with isComment set to true and the
         * author's uid. The result value itself is not inspected.
         */
        override fun onResult(result: CommentData?) {
            // No broadcast is sent when the post has no author info, because there is no uid to
            // include.
            if (dynamic.info == null) return

            val eventData = Bundle()
            eventData.putBoolean("isComment", true)
            eventData.putString("uid", dynamic.info.uid)
            // Receivers registered with BroadcastManager for this action and code get the bundle
            // built above.
            BroadcastManager.getInstance().sendBroadcast(
                "com.nineshow.dynamic.comment",
                1048581,
                eventData
            )
        }
    }

    // 头像点击监听器
    private class AvatarClickListener(
        private val context: Context,
        private val dynamic: Dynamic
    ) : View.OnClickListener {
        /**
         * A logged-out tap opens the login prompt. Otherwise, a live author's room or the author's
         * personal page opens.
         */
        override fun onClick(view: View?) {
            if (NineShowApplication.currentUser == null) {
                CommonUtils.initLoginHelper(
                    context as Activity,
                    context.getResources().getString(R.string.live_login_audience)
                )
            } else {
                if (dynamic.isplay == 1L) {
                    // The post's rid is copied into the author info as text, and the entry source
                    // is set to the dynamic tab, before the room opens. This changes the shared
                    // info object.
                    dynamic.info.rid = dynamic.rid.toString()
                    dynamic.info.enterFrom = TabTitles.dynamicTab
                    CommonUtils.startAnchorRoom(context, dynamic.info)
                } else {
                    // The personal page opens by the author's uid, with true passed as its first
                    // flag.
                    PersonalInforActivity.start(context, true, dynamic.info.uid)
                }
            }
        }
    }

    // 更多按钮点击监听器
    private class MoreClickListener(
        private val context: Context,
        private val dynamic: Dynamic
    ) : View.OnClickListener {
        /**
         * Opens the report and block dialog for the post's author, passing the author's rid and
         * uid.
         */
        override fun onClick(view: View?) {
            PersonalActionManager.getInstance().showReportBlackDialog(
                context as Activity,
                true,
                dynamic.info.rid,
                dynamic.info.uid
            )
        }
    }
}
