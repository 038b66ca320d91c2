// Synthetic view properties of R.layout.fragment_subscribe_live_layout (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.fragment_subscribe_live_layout

import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * This layout has only Fragment forms, so an Activity or View holding it cannot use these names.
 */
val Fragment.mRecyclerView: androidx.recyclerview.widget.RecyclerView get() = viewOrNull<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)
val Fragment.ptrClassicFrameLayout: com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout get() = viewOrNull<com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout>(R.id.ptrClassicFrameLayout)
