// Synthetic view properties of R.layout.activity_account_setpwd (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.activity_account_setpwd

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * accountEtPwd is a single AccountSettingEditView. Unlike the modify-password package, this
 * package declares no confirm field.
 */
val Activity.accountEtPwd: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountEtPwd)!!
val Fragment.accountEtPwd: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountEtPwd)
val View.accountEtPwd: com.ixvavel.sixninexiu.view.AccountSettingEditView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingEditView>(R.id.accountEtPwd)!!
/**
 * This is the fourth declaration of accountStatusView with the same id and type. Any of them works
 * on this screen, but star-importing two of those packages makes the name clash.
 */
val Activity.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)!!
val Fragment.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)
val View.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSetStatusView>(R.id.accountStatusView)!!
val Activity.btPwdConfirm: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btPwdConfirm)!!
val Fragment.btPwdConfirm: android.widget.Button get() = viewOrNull<android.widget.Button>(R.id.btPwdConfirm)
val View.btPwdConfirm: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btPwdConfirm)!!
/**
 * The back image here has its own id, leftFinishSetPwd. The leftFinish property of the bind-phone
 * package looks up a different id and does not reach this view.
 */
val Activity.leftFinishSetPwd: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.leftFinishSetPwd)!!
val Fragment.leftFinishSetPwd: android.widget.ImageView get() = viewOrNull<android.widget.ImageView>(R.id.leftFinishSetPwd)
val View.leftFinishSetPwd: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.leftFinishSetPwd)!!
/**
 * The bind-phone package declares tvTitle the same way; both look up R.id.tvTitle.
 */
val Activity.tvTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTitle)!!
val Fragment.tvTitle: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvTitle)
val View.tvTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTitle)!!
val Activity.tvTopInfo: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTopInfo)!!
val Fragment.tvTopInfo: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvTopInfo)
val View.tvTopInfo: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTopInfo)!!
/**
 * Order does not matter here: every property is a standalone lookup with no shared state.
 */
val Activity.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
val Fragment.llContainer: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llContainer)
val View.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
