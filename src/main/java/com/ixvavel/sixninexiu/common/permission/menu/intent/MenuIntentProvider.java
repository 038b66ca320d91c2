/*
 * Contract for building an Intent from a Context, as VIVO does.
 */
package com.ixvavel.sixninexiu.common.permission.menu.intent;

import android.content.Context;
import android.content.Intent;

public interface MenuIntentProvider {

    public Intent getMenuIntent(Context context);

}
