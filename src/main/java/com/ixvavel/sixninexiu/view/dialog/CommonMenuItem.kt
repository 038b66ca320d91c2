/*
 * Immutable data holder pairing a name with integer res and type values.
 */
package com.ixvavel.sixninexiu.view.dialog

data class CommonMenuItem (
    val name: String,
    val res: Int,
    val type: Int
) {
    override fun toString(): String {
        return "MoreDataBean(name=$name, res=$res, type=$type)"
    }
}
