/*
 * Adds no members to BaseResultInfo and exists only as its own result type.
 */
package com.ixvavel.sixninexiu.bean;

public class MicroVideoLikeBean extends BaseResultInfo {
}
