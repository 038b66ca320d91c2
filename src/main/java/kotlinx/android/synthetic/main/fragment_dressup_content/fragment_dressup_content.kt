// Synthetic view properties of R.layout.fragment_dressup_content (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.fragment_dressup_content

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * The Activity and View forms are declared here too, even though the layout is named after a
 * fragment. The Activity form finds these ids only once the fragment's view is attached inside the
 * activity's view tree.
 */
val Activity.dresscontent_number: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.dresscontent_number)!!
val Fragment.dresscontent_number: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.dresscontent_number)
val View.dresscontent_number: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.dresscontent_number)!!
/**
 * Casts to RelativeLayout on every read; another class under this id throws ClassCastException.
 */
val Activity.dresscontent_rv: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.dresscontent_rv)!!
val Fragment.dresscontent_rv: android.widget.RelativeLayout get() = viewOrNull<android.widget.RelativeLayout>(R.id.dresscontent_rv)
val View.dresscontent_rv: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.dresscontent_rv)!!
/**
 * The cast targets android.widget.ToggleButton. A Switch or CheckBox under this id fails it, even
 * though all three are CompoundButton.
 */
val Activity.dresscontent_tbtn: android.widget.ToggleButton get() = findViewById<android.widget.ToggleButton>(R.id.dresscontent_tbtn)!!
val Fragment.dresscontent_tbtn: android.widget.ToggleButton get() = viewOrNull<android.widget.ToggleButton>(R.id.dresscontent_tbtn)
val View.dresscontent_tbtn: android.widget.ToggleButton get() = findViewById<android.widget.ToggleButton>(R.id.dresscontent_tbtn)!!
val Activity.dresscontent_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.dresscontent_title)!!
val Fragment.dresscontent_title: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.dresscontent_title)
val View.dresscontent_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.dresscontent_title)!!
val Activity.dressup_nobadge: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.dressup_nobadge)!!
/**
 * Inside the owning fragment, prefer this form, since it searches only that fragment's view. It
 * gives null after onDestroyView, so guard reads made from callbacks.
 */
val Fragment.dressup_nobadge: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.dressup_nobadge)
val View.dressup_nobadge: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.dressup_nobadge)!!
val Activity.dressup_recycle: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dressup_recycle)!!
/**
 * Nothing is cached per fragment. Each read after the view is recreated returns the new
 * RecyclerView, never one from the destroyed view.
 */
val Fragment.dressup_recycle: androidx.recyclerview.widget.RecyclerView get() = viewOrNull<androidx.recyclerview.widget.RecyclerView>(R.id.dressup_recycle)
val View.dressup_recycle: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dressup_recycle)!!
