// Synthetic view properties of R.layout.msg_system_fragment (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.msg_system_fragment

import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * These are Fragment forms only. Each is resolved through viewOrNull under a non-null type, and
 * every read repeats the lookup.
 */
val Fragment.live_viewtop: android.view.View get() = viewOrNull<android.view.View>(R.id.live_viewtop)
val Fragment.view_top: android.widget.RelativeLayout get() = viewOrNull<android.widget.RelativeLayout>(R.id.view_top)
val Fragment.iv_left: android.widget.ImageView get() = viewOrNull<android.widget.ImageView>(R.id.iv_left)
val Fragment.live_title_top: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.live_title_top)
val Fragment.view_title: android.widget.RelativeLayout get() = viewOrNull<android.widget.RelativeLayout>(R.id.view_title)
/**
 * title is an extension on Fragment, so inside a Fragment subclass a member named title, if one
 * exists, takes precedence over it.
 */
val Fragment.title: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.title)
/**
 * The refresh wrapper and the list below it have separate ids, and refresh_layout is typed as the
 * SmartRefreshLayout from the lib.smartrefresh package.
 */
val Fragment.refresh_layout: com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout get() = viewOrNull<com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout>(R.id.refresh_layout)
val Fragment.sys_recycle: androidx.recyclerview.widget.RecyclerView get() = viewOrNull<androidx.recyclerview.widget.RecyclerView>(R.id.sys_recycle)
val Fragment.no_data: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.no_data)
