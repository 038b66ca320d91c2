// Synthetic view properties of R.layout.fragment_reallove_privilege (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.fragment_reallove_privilege

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * The !! throws NullPointerException if the activity's content lacks this id. A view of another
 * class under the id fails the RecyclerView cast instead.
 */
val Activity.rv_reallove_privilege: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_reallove_privilege)!!
/**
 * Looked up through viewOrNull and typed non-null.
 */
val Fragment.rv_reallove_privilege: androidx.recyclerview.widget.RecyclerView get() = viewOrNull(R.id.rv_reallove_privilege)
/**
 * Searches only this view's own subtree.
 */
val View.rv_reallove_privilege: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_reallove_privilege)!!
