/*
 * BaseResultInfo subclass exposing its SignDataNew payload as a public field.
 */
package com.ixvavel.sixninexiu.bean;

public class SignInfoNew extends BaseResultInfo {
    public SignDataNew data;
}
