/*
 * Adds nothing to BaseResultInfo; it only gives that result a distinct type.
 */
package com.ixvavel.sixninexiu.bean;

public class MBLive3V3DataInfo extends BaseResultInfo {
}
