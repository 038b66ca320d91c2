// Synthetic view properties of R.layout.activity_account_security (kotlinx.android.synthetic), for the Kotlin screens that import them.
package kotlinx.android.synthetic.main.activity_account_security

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.viewOrNull

/**
 * All seven items share the type AccountSettingItemView. A swapped id still casts cleanly when it
 * lands on another item of this layout, so only the id tells the items apart.
 */
val Activity.itemDestroy: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemDestroy)!!
val Fragment.itemDestroy: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemDestroy)
val View.itemDestroy: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemDestroy)!!
/**
 * Each read walks the activity's view tree down from the decor view. Keep the returned item in a
 * local or field when setting several of its attributes.
 */
val Activity.itemIdentity: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemIdentity)!!
val Fragment.itemIdentity: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemIdentity)
val View.itemIdentity: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemIdentity)!!
val Activity.itemPhone: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemPhone)!!
val Fragment.itemPhone: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemPhone)
val View.itemPhone: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemPhone)!!
val Activity.itemPwd: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemPwd)!!
val Fragment.itemPwd: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemPwd)
val View.itemPwd: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemPwd)!!
/**
 * These names must match the XML ids exactly. If an id is renamed in the layout, R.id no longer
 * has the old name and this line stops compiling.
 */
val Activity.itemQQ: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemQQ)!!
val Fragment.itemQQ: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemQQ)
val View.itemQQ: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemQQ)!!
val Activity.itemSina: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemSina)!!
/**
 * Goes through viewOrNull, so a fragment that reads this after onDestroyView, for example from a
 * late network callback, gets null.
 */
val Fragment.itemSina: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemSina)
val View.itemSina: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemSina)!!
val Activity.itemWeChat: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemWeChat)!!
val Fragment.itemWeChat: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = viewOrNull<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemWeChat)
/**
 * Returns the first match found under this view. If the id appears twice beneath it, only one of
 * the views is returned, chosen by tree order.
 */
val View.itemWeChat: com.ixvavel.sixninexiu.view.AccountSettingItemView get() = findViewById<com.ixvavel.sixninexiu.view.AccountSettingItemView>(R.id.itemWeChat)!!
