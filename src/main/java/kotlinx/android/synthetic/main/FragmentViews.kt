// What a Fragment's synthetic view property gives: the view, or null once the fragment's view is gone, as the plugin gives it.
package kotlinx.android.synthetic.main

import android.view.View
import androidx.fragment.app.Fragment

// T has no bound, so the unchecked cast lets null through to the property's non-null type, which the callers that use `.` need.
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.viewOrNull(id: Int): T = view?.findViewById<View>(id) as T
