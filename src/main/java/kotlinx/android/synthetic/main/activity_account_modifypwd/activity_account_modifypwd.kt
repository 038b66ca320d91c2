// Synthetic view properties of R.layout.activity_account_modifypwd (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.activity_account_modifypwd

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * AccountSettingEditView is the declared type of all three password fields. Each read casts the
 * found view to it and throws ClassCastException if the id holds another class.
 */
val Activity.accountNewPwd: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountNewPwd)!!
val Fragment.accountNewPwd: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountNewPwd)
val View.accountNewPwd: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountNewPwd)!!
val Activity.accountNewPwdConfirm: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountNewPwdConfirm)!!
val Fragment.accountNewPwdConfirm: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountNewPwdConfirm)
val View.accountNewPwdConfirm: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountNewPwdConfirm)!!
val Activity.accountOldPwd: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountOldPwd)!!
val Fragment.accountOldPwd: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountOldPwd)
val View.accountOldPwd: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountOldPwd)!!
/**
 * Same id and type as accountStatusView in the bind-phone, identity and set-password packages.
 * Star-importing this package together with any of those makes the name ambiguous.
 */
val Activity.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)!!
val Fragment.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)
val View.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)!!
/**
 * The set-password package declares btPwdConfirm with the same id, so importing either package
 * reaches this button.
 */
val Activity.btPwdConfirm: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btPwdConfirm)!!
val Fragment.btPwdConfirm: android.widget.Button get() = viewOrNull<android.widget.Button>(R.id.btPwdConfirm)
val View.btPwdConfirm: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btPwdConfirm)!!
/**
 * Shared with the bind-phone package's leftFinish; both look up R.id.leftFinish.
 */
val Activity.leftFinish: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.leftFinish)!!
/**
 * In a fragment, a read outside the view's lifetime yields null instead of the
 * NullPointerException that the other two forms throw.
 */
val Fragment.leftFinish: android.widget.ImageView get() = viewOrNull<android.widget.ImageView>(R.id.leftFinish)
val View.leftFinish: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.leftFinish)!!
val Activity.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
val Fragment.llContainer: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llContainer)
val View.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
/**
 * Only this package declares tvForgetPwd. As with the rest, the !! throws on any activity whose
 * layout lacks the id.
 */
val Activity.tvForgetPwd: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvForgetPwd)!!
val Fragment.tvForgetPwd: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvForgetPwd)
/**
 * Use the View form from a custom view or dialog that holds this layout, since it needs no
 * activity or fragment receiver.
 */
val View.tvForgetPwd: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvForgetPwd)!!
