/*
 * Adds no members to BaseResultInfo and exists only as a distinct type.
 */
package com.ixvavel.sixninexiu.bean;

public class ErrorResponse extends BaseResultInfo {
}
