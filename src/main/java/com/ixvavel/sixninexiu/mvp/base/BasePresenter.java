package com.ixvavel.sixninexiu.mvp.base;

/**
 * Base of the contract classes, which group a screen's view and presenter interfaces.
 */
public class BasePresenter {
}
