/*
 * Result type with only the inherited code and message and no data field of its own.
 */
package com.ixvavel.sixninexiu.bean;

public class CommentResult extends BaseResultInfo {
}
