// Synthetic view properties of R.layout.activity_return_welfare (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.activity_return_welfare

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * Each read casts the found view to LinearLayout. Another class under R.id.llBack throws
 * ClassCastException, and a missing id throws at the !!.
 */
val Activity.llBack: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llBack)!!
val Fragment.llBack: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llBack)
val View.llBack: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llBack)!!
val Activity.llInfo: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llInfo)!!
val Fragment.llInfo: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llInfo)
val View.llInfo: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llInfo)!!
/**
 * The getter only finds UserReturnTabLayout and sets nothing on it, so the caller must set up any
 * tabs.
 */
val Activity.userReturnTabLayout: com.ixvavel.sixninexiu.view.UserReturnTabLayout get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnTabLayout>(R.id.userReturnTabLayout)!!
/**
 * Returns null from the fragment form when the fragment's view is absent, like every Fragment
 * property here.
 */
val Fragment.userReturnTabLayout: com.ixvavel.sixninexiu.view.UserReturnTabLayout get() = viewOrNull<com.ixvavel.sixninexiu.view.UserReturnTabLayout>(R.id.userReturnTabLayout)
val View.userReturnTabLayout: com.ixvavel.sixninexiu.view.UserReturnTabLayout get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnTabLayout>(R.id.userReturnTabLayout)!!
