/*
 * Declares an empty serializable type with no fields of its own.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class MBLive3V3DataBean implements Serializable {
}
