package com.ixvavel.sixninexiu.bean;

/**
 * The true-love fans response has the same shape as RealLoveInfo, so it is that class.
 */
public class TrueLoveFansInfo extends RealLoveInfo {
}
