/*
 * Shows a list of Dynamic posts in a RecyclerView and opens a full-screen photo viewer when a post
 * image is tapped. Each post's type picks one of three holders, which all inflate the same item
 * layout, and onBindViewHolder passes the shared parser, the display flags and the action listener
 * to that holder. The holders' comment callbacks store the tapped post in data, which getData
 * returns later. showPhotos picks a host view from the Context's class name, builds an
 * ImageBrowser on it, and its onDismiss removes any view it added and clears the previewer and
 * host references.
 */
package com.ixvavel.sixninexiu.adapter

import com.ixvavel.sixninexiu.common.util.LogUtil
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.adapter.dynamic.DynamicImageHolder
import com.ixvavel.sixninexiu.adapter.dynamic.DynamicSystemHolder
import com.ixvavel.sixninexiu.adapter.dynamic.DynamicVideoHolder
import com.ixvavel.sixninexiu.adapter.dynamic.DynamicViewHolder
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DeviceUtils
import com.ixvavel.sixninexiu.common.util.ImageBrowser
import com.ixvavel.sixninexiu.common.util.SmileyParser

class DynamicAdapter(
    val context: Context?,
    var dynamicList: ArrayList<Dynamic>,
    val mSmileyParser: SmileyParser,
    val showHeader: Boolean,
    val allowComment: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*动态类型*/
    val viewTypeNormal = 1
    val viewTypeSpecial = 2
    val viewTypeRepost = 3

    /**
     * Most recent post whose comment action was tapped in any holder; null until the first tap,
     * and read back through getData.
     */
    private var data: Dynamic? = null

    // 图片预览器
    private var previewer: ImageBrowser? = null
    /**
     * Host view the photo viewer is laid over; reset to null when the viewer is dismissed.
     */
    private var rootview: RelativeLayout? = null
    private var contentLayout: FrameLayout? = null
    /**
     * Set to 1 only when showPhotos had to create and attach its own host view, so onDismiss knows
     * to detach it.
     */
    private var layoutMode = 0

    private var listener: OnDynamicActionListener? = null

    override fun getItemCount() = dynamicList.size

    override fun getItemViewType(position: Int): Int {
        val bean = dynamicList[position]
        return when {
            bean.type==10-> viewTypeSpecial
            bean.type==4->viewTypeRepost
            else -> viewTypeNormal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dynamic = dynamicList[position]
        context ?: return
        dynamic ?: return
        // The holder class is cast from the view type, so the cast only holds while
        // onCreateViewHolder keeps the same type-to-holder mapping.
        if (getItemViewType(position) == viewTypeNormal) {
            val holderImg = holder as DynamicImageHolder
            holderImg.bind(context, dynamic, position, mSmileyParser, showHeader, allowComment, listener)
            holderImg.setListener(object : DynamicImageHolder.ImageClickListener {
                override fun onCommentClick(currentData: Dynamic) {
                    data = currentData
                }

                override fun onImageClick(
                    index: Int,
                    imageUrl: String,
                    thumbs: ArrayList<ImageView>,
                    singlePicture: Boolean
                ) {
                    // The adapter's dynamic is passed instead of imageUrl, so showPhotos can build
                    // the URL list for every photo in the post.
                    showPhotos(index, dynamic, thumbs)
                }

            })
        }else if(getItemViewType(position) == viewTypeSpecial){
            val holderVideo = holder as DynamicVideoHolder
            holderVideo.bind(context, dynamic, position, mSmileyParser, showHeader, allowComment, listener)
            holderVideo.setListener(object : DynamicViewHolder.CommentClickListener {
                override fun onCommentClick(currentData: Dynamic) {
                    data = currentData
                }
            })
        }else if(getItemViewType(position) == viewTypeRepost){
            val holderVideo = holder as DynamicSystemHolder
            holderVideo.bind(context, dynamic, position, mSmileyParser, showHeader, allowComment, listener)
            holderVideo.setListener(object : DynamicViewHolder.CommentClickListener {
                override fun onCommentClick(currentData: Dynamic) {
                    data = currentData
                }
            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_dynamic_content, parent, false)
        return when (viewType) {
            viewTypeSpecial -> {
                DynamicVideoHolder(view)
            }
            viewTypeRepost -> {
                DynamicSystemHolder(view)
            }
            else -> {
                DynamicImageHolder(view)
            }
        }
    }

    /**
     * Clears the list before adding, then rebinds every row.
     */
    fun replaceData(datas: List<Dynamic>) {
        dynamicList.clear()
        dynamicList.addAll(datas)
        notifyDataSetChanged()
    }

    fun addData(datas: List<Dynamic>) {
        dynamicList.addAll(datas)
        notifyDataSetChanged()
    }

    fun getData(): Dynamic? {
        return data
    }

    // 关闭预览
    fun closePreview() {
        previewer?.dismiss()
    }

    fun setListener(actionListener: OnDynamicActionListener?) {
        listener = actionListener
    }

    /**
     * For a photo with thumbnail URL "a_s.jpg", the replace gives "a_b.jpg", which is queued for
     * the viewer; a URL is kept only if no "_s." remains after the replace.
     */
    private fun showPhotos(pos: Int,dynamic: Dynamic, thumbs: ArrayList<ImageView>) {
        var urls= ArrayList<String>()
        val list = dynamic.photo
        val size = list.size
        for (i in 0 until size) {
            var photothumburl = list[i].photothumburl
            com.ixvavel.sixninexiu.common.util.LogUtil.errorWithTag("----","--------photothumburl----ssssss---"+photothumburl)
            var s = photothumburl.replace("_s.", "_b.")
            if (!s.contains("_s.")) {
                com.ixvavel.sixninexiu.common.util.LogUtil.errorWithTag("----","--------replaceUrl----bbbbb---"+s)
                urls.add(s)
            }
        }
        (context as Activity).overridePendingTransition(0, 0)
        val photothumburl = list[pos].photothumburl
        var replaceUrl = photothumburl.replace("_s.", "_b.")
        //来自哪个activity
        val fromActivity =
            context.toString().substring(context.toString().lastIndexOf(".") + 1, context.toString().indexOf("@"))
        if (fromActivity == "SubPageActivity") {
            val rootView = (context as SubPageActivity).rootView
            rootview = rootView as RelativeLayout
        } else if (fromActivity == "MainTabActivity"){
            val rootView = (context as MainTabActivity).getRootView()
            rootview = rootView as RelativeLayout
        }else {
            // Any other host is treated as PersonalInforActivity. A new RelativeLayout is added to
            // the first child of the content view, so it gets layout params from that parent
            // before they are read and resized below.
            val v = (context as PersonalInforActivity).findViewById(android.R.id.content) as ViewGroup
            contentLayout = v.getChildAt(0) as FrameLayout
            rootview = RelativeLayout(context)
            if (contentLayout != null) {
                contentLayout!!.addView(rootview)
            }
            val layoutParams = rootview!!.layoutParams
            if (DeviceUtils.isPortrait(context)) {
                // In portrait the host is stretched to the screen's long side plus the status bar
                // height; otherwise only its width is set, to the short side.
                layoutParams.height = (NineShowApplication.getScreenLongSide(context) + CommonUtils.getStatusBarHeight(context))
            } else {
                layoutParams.width = NineShowApplication.getScreenShortSide(context)
            }
            rootview?.layoutParams = layoutParams
            layoutMode = 1
        }

        previewer = object : ImageBrowser(thumbs,rootview, context, pos, 1, urls, null) {
            override fun onDismiss() {
                if (this@DynamicAdapter.layoutMode == 1 && contentLayout != null) {
                    contentLayout!!.removeView(rootview)
                }
                val manager = BroadcastManager.getInstance()
                val bundle = Bundle()
                bundle.putBoolean("canBack", true)
                // Tells listeners that the back key may act normally again once the viewer is
                // gone.
                manager.sendBroadcast("action_intercept_press_back", 1048581, bundle)
                rootview = null
                previewer = null
            }
        }
    }

    interface OnDynamicActionListener {
        fun onItemClick(position: Int,dynamic: Dynamic?)
        fun onItemLongClick(position: Int,dynamic: Dynamic?)
    }
}
