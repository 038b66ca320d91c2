// Synthetic view properties of R.layout.activity_account_identity (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.activity_account_identity

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * Every getter here resolves its id at the moment it is read and stores nothing. A read made after
 * setContentView replaces the layout therefore sees the new view tree.
 */
val Activity.accountCommit: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.accountCommit)!!
/**
 * Goes through viewOrNull, so the result is only as current as Fragment.view. A listener that
 * fires after onDestroyView reads null here despite the non-null type, and the first member access
 * on it then throws.
 */
val Fragment.accountCommit: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.accountCommit)
/**
 * The View form finds nothing in a sibling or parent, so call it on a view that contains
 * accountCommit.
 */
val View.accountCommit: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.accountCommit)!!
val Activity.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)!!
val Fragment.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)
val View.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)!!
val Activity.btIdentityConfirm: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btIdentityConfirm)!!
val Fragment.btIdentityConfirm: android.widget.Button get() = viewOrNull<android.widget.Button>(R.id.btIdentityConfirm)
val View.btIdentityConfirm: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btIdentityConfirm)!!
/**
 * The cast targets MBInputEditText. A plain EditText under this id throws ClassCastException when
 * this property is read, not when the layout is inflated.
 */
val Activity.etName: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = findViewById<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etName)!!
val Fragment.etName: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = viewOrNull<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etName)
val View.etName: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = findViewById<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etName)!!
val Activity.etNumber: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = findViewById<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etNumber)!!
val Fragment.etNumber: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = viewOrNull<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etNumber)
val View.etNumber: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = findViewById<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etNumber)!!
/**
 * This layout's back image uses the id left_btn_finish, not the leftFinish id of the bind-phone
 * and modify-password packages. Code shared between those screens cannot reach the back image
 * through a single property.
 */
val Activity.left_btn_finish: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.left_btn_finish)!!
val Fragment.left_btn_finish: android.widget.ImageView get() = viewOrNull<android.widget.ImageView>(R.id.left_btn_finish)
val View.left_btn_finish: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.left_btn_finish)!!
/**
 * llContainer is declared with the same id in four of these packages, so any of them returns the
 * same view on a given activity.
 */
val Activity.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
val Fragment.llContainer: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llContainer)
val View.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
val Activity.llName: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llName)!!
val Fragment.llName: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llName)
val View.llName: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llName)!!
val Activity.llNumber: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llNumber)!!
val Fragment.llNumber: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llNumber)
val View.llNumber: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llNumber)!!
/**
 * The Activity, Fragment and View forms of one name each do their own lookup. Mixing them for one
 * widget works as long as each receiver holds the id.
 */
val Activity.tvAgree: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvAgree)!!
val Fragment.tvAgree: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvAgree)
val View.tvAgree: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvAgree)!!
val Activity.tvCommit: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvCommit)!!
val Fragment.tvCommit: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvCommit)
val View.tvCommit: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvCommit)!!
val Activity.tvContact: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvContact)!!
val Fragment.tvContact: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvContact)
val View.tvContact: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvContact)!!
/**
 * Reading this in a tight loop or an adapter bind repeats the tree walk every time.
 */
val Activity.tvCount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvCount)!!
val Fragment.tvCount: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvCount)
val View.tvCount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvCount)!!
val Activity.tvTime: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTime)!!
val Fragment.tvTime: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvTime)
val View.tvTime: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTime)!!
/**
 * The Activity form needs the content view to be set. Read before setContentView, findViewById
 * finds nothing and the !! throws.
 */
val Activity.tvTopInfo: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTopInfo)!!
/**
 * Returns null instead of throwing when the fragment has no view yet or no longer has one; the
 * Activity and View forms never return null.
 */
val Fragment.tvTopInfo: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvTopInfo)
val View.tvTopInfo: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTopInfo)!!
