// Synthetic view properties of R.layout.activity_user_return_pay (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.activity_user_return_pay

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * The getter only finds the RecyclerView and sets no adapter or layout manager. Each read returns
 * the widget in whatever state the screen left it.
 */
val Activity.recyReturn: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyReturn)!!
val Fragment.recyReturn: androidx.recyclerview.widget.RecyclerView get() = viewOrNull<androidx.recyclerview.widget.RecyclerView>(R.id.recyReturn)
val View.recyReturn: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyReturn)!!
/**
 * returnFrameBot and returnFrameTop are both FrameLayout, so code that swaps them still compiles
 * and casts; only the id picks the frame.
 */
val Activity.returnFrameBot: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.returnFrameBot)!!
val Fragment.returnFrameBot: android.widget.FrameLayout get() = viewOrNull<android.widget.FrameLayout>(R.id.returnFrameBot)
val View.returnFrameBot: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.returnFrameBot)!!
val Activity.returnFrameTop: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.returnFrameTop)!!
val Fragment.returnFrameTop: android.widget.FrameLayout get() = viewOrNull<android.widget.FrameLayout>(R.id.returnFrameTop)
val View.returnFrameTop: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.returnFrameTop)!!
/**
 * Typed as plain View, so the cast never fails and any class of view under this id is returned.
 * Only View members are usable without a further cast.
 */
val Activity.returnViewCancel: android.view.View get() = findViewById<android.view.View>(R.id.returnViewCancel)!!
val Fragment.returnViewCancel: android.view.View get() = viewOrNull<android.view.View>(R.id.returnViewCancel)
val View.returnViewCancel: android.view.View get() = findViewById<android.view.View>(R.id.returnViewCancel)!!
val Activity.returnViewRule: android.view.View get() = findViewById<android.view.View>(R.id.returnViewRule)!!
val Fragment.returnViewRule: android.view.View get() = viewOrNull<android.view.View>(R.id.returnViewRule)
val View.returnViewRule: android.view.View get() = findViewById<android.view.View>(R.id.returnViewRule)!!
/**
 * Reading this again returns the same view object as long as the layout is not replaced. A new
 * lookup does not reset any state held on the view.
 */
val Activity.tvReturnCutdown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvReturnCutdown)!!
val Fragment.tvReturnCutdown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = viewOrNull<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvReturnCutdown)
val View.tvReturnCutdown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvReturnCutdown)!!
val Activity.tvReturnPay: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvReturnPay)!!
/**
 * A fragment that reads this before onCreateView has returned gets null, because Fragment.view is
 * not yet set.
 */
val Fragment.tvReturnPay: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvReturnPay)
val View.tvReturnPay: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvReturnPay)!!
