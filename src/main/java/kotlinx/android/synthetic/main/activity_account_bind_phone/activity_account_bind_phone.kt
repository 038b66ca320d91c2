// Synthetic view properties of R.layout.activity_account_bind_phone (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.activity_account_bind_phone

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R

val Activity.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById(R.id.accountStatusView)
val Fragment.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = view!!.findViewById(R.id.accountStatusView)
val View.accountStatusView: com.ixvavel.sixninexiu.view.AccountSetStatusView get() = findViewById(R.id.accountStatusView)
val Activity.btBindConfirm: android.widget.Button get() = findViewById(R.id.btBindConfirm)
val Fragment.btBindConfirm: android.widget.Button get() = view!!.findViewById(R.id.btBindConfirm)
val View.btBindConfirm: android.widget.Button get() = findViewById(R.id.btBindConfirm)
val Activity.etPhone: android.widget.EditText get() = findViewById(R.id.etPhone)
val Fragment.etPhone: android.widget.EditText get() = view!!.findViewById(R.id.etPhone)
val View.etPhone: android.widget.EditText get() = findViewById(R.id.etPhone)
val Activity.etVerificationCode: android.widget.EditText get() = findViewById(R.id.etVerificationCode)
val Fragment.etVerificationCode: android.widget.EditText get() = view!!.findViewById(R.id.etVerificationCode)
val View.etVerificationCode: android.widget.EditText get() = findViewById(R.id.etVerificationCode)
val Activity.leftFinish: android.widget.ImageView get() = findViewById(R.id.leftFinish)
val Fragment.leftFinish: android.widget.ImageView get() = view!!.findViewById(R.id.leftFinish)
val View.leftFinish: android.widget.ImageView get() = findViewById(R.id.leftFinish)
val Activity.llContainer: android.widget.LinearLayout get() = findViewById(R.id.llContainer)
val Fragment.llContainer: android.widget.LinearLayout get() = view!!.findViewById(R.id.llContainer)
val View.llContainer: android.widget.LinearLayout get() = findViewById(R.id.llContainer)
val Activity.tvCode: com.ixvavel.sixninexiu.view.CountDownTextView get() = findViewById(R.id.tvCode)
val Fragment.tvCode: com.ixvavel.sixninexiu.view.CountDownTextView get() = view!!.findViewById(R.id.tvCode)
val View.tvCode: com.ixvavel.sixninexiu.view.CountDownTextView get() = findViewById(R.id.tvCode)
val Activity.tvTitle: android.widget.TextView get() = findViewById(R.id.tvTitle)
val Fragment.tvTitle: android.widget.TextView get() = view!!.findViewById(R.id.tvTitle)
val View.tvTitle: android.widget.TextView get() = findViewById(R.id.tvTitle)
val Activity.tvTopInfo: android.widget.TextView get() = findViewById(R.id.tvTopInfo)
val Fragment.tvTopInfo: android.widget.TextView get() = view!!.findViewById(R.id.tvTopInfo)
val View.tvTopInfo: android.widget.TextView get() = findViewById(R.id.tvTopInfo)
