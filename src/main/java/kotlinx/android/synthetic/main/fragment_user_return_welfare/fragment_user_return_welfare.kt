// Synthetic view properties of R.layout.fragment_user_return_welfare (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.fragment_user_return_welfare

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * Every property here runs a fresh findViewById on each read and keeps nothing, so repeated reads
 * walk the view tree each time. The Activity and View forms throw NullPointerException through !!
 * when the id is absent.
 */
val Activity.ivLottery: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivLottery)!!
/**
 * The Fragment forms resolve through viewOrNull and are declared non-null.
 */
val Fragment.ivLottery: android.widget.ImageView get() = viewOrNull<android.widget.ImageView>(R.id.ivLottery)
val View.ivLottery: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivLottery)!!
/**
 * llActive, llContainer and llPay are typed LinearLayout, so each id must name a LinearLayout or a
 * subclass of it, or the access fails the cast.
 */
val Activity.llActive: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llActive)!!
val Fragment.llActive: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llActive)
val View.llActive: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llActive)!!
val Activity.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
val Fragment.llContainer: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llContainer)
val View.llContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llContainer)!!
/**
 * In the Activity form, a null from findViewById becomes a NullPointerException, for example when
 * another layout was set as the content.
 */
val Activity.llPay: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llPay)!!
val Fragment.llPay: android.widget.LinearLayout get() = viewOrNull<android.widget.LinearLayout>(R.id.llPay)
val View.llPay: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llPay)!!
/**
 * recyActive and recyPay are separate RecyclerViews, and each needs its own adapter and layout
 * manager before it shows rows.
 */
val Activity.recyActive: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyActive)!!
val Fragment.recyActive: androidx.recyclerview.widget.RecyclerView get() = viewOrNull<androidx.recyclerview.widget.RecyclerView>(R.id.recyActive)
val View.recyActive: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyActive)!!
/**
 * Like recyActive, this is found anew on every read, so keep the reference in a local when it is
 * used several times in one method.
 */
val Activity.recyPay: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyPay)!!
val Fragment.recyPay: androidx.recyclerview.widget.RecyclerView get() = viewOrNull<androidx.recyclerview.widget.RecyclerView>(R.id.recyPay)
val View.recyPay: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyPay)!!
val Activity.rlLottery: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rlLottery)!!
val Fragment.rlLottery: android.widget.RelativeLayout get() = viewOrNull<android.widget.RelativeLayout>(R.id.rlLottery)
val View.rlLottery: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rlLottery)!!
/**
 * The three countdown properties share the UserReturnCountTextView type. The declared type, not
 * the id, decides the cast, so each id must name that class in the layout.
 */
val Activity.tvActiveTimeDown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvActiveTimeDown)!!
val Fragment.tvActiveTimeDown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = viewOrNull<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvActiveTimeDown)
val View.tvActiveTimeDown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvActiveTimeDown)!!
/**
 * tvLottery is typed as a plain TextView, separate from the countdown view that follows it.
 */
val Activity.tvLottery: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvLottery)!!
val Fragment.tvLottery: android.widget.TextView get() = viewOrNull<android.widget.TextView>(R.id.tvLottery)
val View.tvLottery: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvLottery)!!
/**
 * The name is spelled tvLottryTimeDown, matching its id, and callers must use that spelling.
 */
val Activity.tvLottryTimeDown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvLottryTimeDown)!!
val Fragment.tvLottryTimeDown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = viewOrNull<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvLottryTimeDown)
val View.tvLottryTimeDown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvLottryTimeDown)!!
/**
 * The View form searches only the given view's subtree, so it finds tvPayTimeDown only when called
 * on a view that contains it, such as the inflated layout root.
 */
val Activity.tvPayTimeDown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvPayTimeDown)!!
val Fragment.tvPayTimeDown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = viewOrNull<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvPayTimeDown)
val View.tvPayTimeDown: com.ixvavel.sixninexiu.view.UserReturnCountTextView get() = findViewById<com.ixvavel.sixninexiu.view.UserReturnCountTextView>(R.id.tvPayTimeDown)!!
