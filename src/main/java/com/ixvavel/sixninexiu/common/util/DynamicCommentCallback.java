/*
 * Single-method callback that receives a Dynamic paired with a DynamicCommentSimple; it holds no
 * state.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicCommentSimple;

public interface DynamicCommentCallback {
    void onDynamicComment(Dynamic srDynamic, DynamicCommentSimple dynamicCommentSimple);
}
