package com.ixvavel.sixninexiu.bean;

/**
 * Adds no fields, so only what BaseResultInfo declares is carried.
 */
public class OperationGiftResultInfo extends BaseResultInfo {
}
