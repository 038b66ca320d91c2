// Synthetic view properties of R.layout.msg_messsagecenter_fragment (kotlinx.android.synthetic), for the Kotlin screens that import them.
// Null while the fragment has no view, as the plugin gives them.
package kotlinx.android.synthetic.main.msg_messsagecenter_fragment

import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R

/**
 * Each property is also null when the view tree has no view with the id, so callers need ?. or a
 * null check. Nothing is cached, and each read searches again.
 */
val Fragment.messagecenter_v_top: android.view.View? get() = view?.findViewById(R.id.messagecenter_v_top)
/**
 * The nullable declared type still sets the cast: a view of another class under this id throws
 * ClassCastException despite the ?.
 */
val Fragment.messagecenter_iv_reportread: android.widget.ImageView? get() = view?.findViewById(R.id.messagecenter_iv_reportread)
val Fragment.messagecenter_fv_friends: android.widget.FrameLayout? get() = view?.findViewById(R.id.messagecenter_fv_friends)
val Fragment.messagecenter_fv_setting: android.widget.FrameLayout? get() = view?.findViewById(R.id.messagecenter_fv_setting)
val Fragment.messagecenter_ll_push: android.widget.LinearLayout? get() = view?.findViewById(R.id.messagecenter_ll_push)
val Fragment.messagecenter_tv_openpush: android.widget.TextView? get() = view?.findViewById(R.id.messagecenter_tv_openpush)
val Fragment.messagecenter_tv_close_push: android.widget.TextView? get() = view?.findViewById(R.id.messagecenter_tv_close_push)
/**
 * Typed RelativeLayout, so the layout must place a RelativeLayout, or a subclass of it, under this
 * id.
 */
val Fragment.messagecenter_clv_systemnotification: android.widget.RelativeLayout? get() = view?.findViewById(R.id.messagecenter_clv_systemnotification)
/**
 * The pushtime and content texts of the two rows are separate ids, so each row's texts are set one
 * property at a time.
 */
val Fragment.messagecenter_tv_systemnotification_pushtime: android.widget.TextView? get() = view?.findViewById(R.id.messagecenter_tv_systemnotification_pushtime)
val Fragment.messagecenter_tv_systemnotification_content: android.widget.TextView? get() = view?.findViewById(R.id.messagecenter_tv_systemnotification_content)
/**
 * Typed TextView, so the view under this id is read as a TextView.
 */
val Fragment.messagecenter_iv_unreadsystemnotification: android.widget.TextView? get() = view?.findViewById(R.id.messagecenter_iv_unreadsystemnotification)
val Fragment.messagecenter_clv_interactivenews: android.widget.RelativeLayout? get() = view?.findViewById(R.id.messagecenter_clv_interactivenews)
val Fragment.messagecenter_tv_interactivenews_pushtime: android.widget.TextView? get() = view?.findViewById(R.id.messagecenter_tv_interactivenews_pushtime)
val Fragment.messagecenter_tv_interactivenews_content: android.widget.TextView? get() = view?.findViewById(R.id.messagecenter_tv_interactivenews_content)
/**
 * Same type as messagecenter_iv_unreadsystemnotification: both are TextViews.
 */
val Fragment.messagecenter_iv_unreadinteractivenews: android.widget.TextView? get() = view?.findViewById(R.id.messagecenter_iv_unreadinteractivenews)
/**
 * Typed FrameLayout, so only FrameLayout members are reachable without a further cast.
 */
val Fragment.messagecenter_rv_container: android.widget.FrameLayout? get() = view?.findViewById(R.id.messagecenter_rv_container)
