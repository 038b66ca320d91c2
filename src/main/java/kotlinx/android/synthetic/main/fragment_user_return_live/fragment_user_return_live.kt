// Synthetic view properties of R.layout.fragment_user_return_live (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.fragment_user_return_live

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * Each name comes with three receivers. The Activity and View forms end in !!, so a missing id
 * throws NullPointerException at the access rather than returning null.
 */
val Activity.recyLiveFragment: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyLiveFragment)!!
/**
 * The Fragment forms defer to viewOrNull and carry a non-null type.
 */
val Fragment.recyLiveFragment: androidx.recyclerview.widget.RecyclerView get() = viewOrNull<androidx.recyclerview.widget.RecyclerView>(R.id.recyLiveFragment)
val View.recyLiveFragment: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyLiveFragment)!!
/**
 * The generic argument fixes the cast, so a view under this id that is not a TextView fails with
 * ClassCastException.
 */
val Activity.tvLiveFragment: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvLiveFragment)!!
val Fragment.tvLiveFragment: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvLiveFragment)
val View.tvLiveFragment: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvLiveFragment)!!
