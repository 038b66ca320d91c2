// Synthetic view properties of R.layout.activity_account_bind_phone (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.activity_account_bind_phone

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * Looks the id up in the activity's current content view on every read and caches nothing, so keep
 * the result in a local when it is used several times in a row. The !! throws NullPointerException
 * when the activity's layout has no view with this id, and a view of another class under this id
 * fails the cast with ClassCastException.
 */
val Activity.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)!!
/**
 * Searches only the fragment's own view, not the hosting activity's, so a view with this id that
 * exists only in the activity is not found. Read it between onCreateView and onDestroyView.
 */
val Fragment.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)
/**
 * Searches this view and its descendants, so it works on an inflated item or dialog root. It
 * throws like the Activity form when the id is absent below this view.
 */
val View.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)!!
val Activity.btBindConfirm: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btBindConfirm)!!
val Fragment.btBindConfirm: android.widget.Button get() = viewOrNull<android.widget.Button>(R.id.btBindConfirm)
val View.btBindConfirm: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btBindConfirm)!!
/**
 * Typed as the project's MBInputEditText, so the view under etPhone must be that class or a
 * subclass of it.
 */
val Activity.etPhone: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = findViewById<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etPhone)!!
val Fragment.etPhone: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = viewOrNull<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etPhone)
val View.etPhone: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = findViewById<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etPhone)!!
val Activity.etVerificationCode: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = findViewById<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etVerificationCode)!!
val Fragment.etVerificationCode: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = viewOrNull<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etVerificationCode)
val View.etVerificationCode: com.ixvavel.sixninexiu.common.util.MBInputEditText get() = findViewById<com.ixvavel.sixninexiu.common.util.MBInputEditText>(R.id.etVerificationCode)!!
val Activity.leftFinish: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.leftFinish)!!
val Fragment.leftFinish: android.widget.ImageView get() = viewOrNull<android.widget.ImageView>(R.id.leftFinish)
val View.leftFinish: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.leftFinish)!!
val Activity.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
val Fragment.llContainer: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llContainer)
val View.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
/**
 * Only the id decides the match. This property works on any activity whose layout has R.id.tvCode,
 * whichever layout file this package is named after.
 */
val Activity.tvCode: com.ixvavel.sixninexiu.view.CountDownTextView get() = findViewById<com.ixvavel.sixninexiu.view.CountDownTextView>(R.id.tvCode)!!
val Fragment.tvCode: com.ixvavel.sixninexiu.view.CountDownTextView get() = viewOrNull<com.ixvavel.sixninexiu.view.CountDownTextView>(R.id.tvCode)
val View.tvCode: com.ixvavel.sixninexiu.view.CountDownTextView get() = findViewById<com.ixvavel.sixninexiu.view.CountDownTextView>(R.id.tvCode)!!
/**
 * tvTitle, tvTopInfo, llContainer and accountStatusView are also declared, with the same
 * receivers, in other layout packages. A file that star-imports two of those packages must alias
 * or qualify the name to compile.
 */
val Activity.tvTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTitle)!!
val Fragment.tvTitle: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvTitle)
val View.tvTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTitle)!!
val Activity.tvTopInfo: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTopInfo)!!
val Fragment.tvTopInfo: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvTopInfo)
val View.tvTopInfo: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTopInfo)!!
