/*
 * An empty Serializable type with no fields, carrying no data of its own.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class YearCelebrationImgBean implements Serializable {
}
