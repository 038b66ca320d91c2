/*
 * A distinct type that has all of AnchorInfo's members and adds none of its own.
 */
package com.ixvavel.sixninexiu.bean;

public class WwjAnchor extends AnchorInfo {
}
