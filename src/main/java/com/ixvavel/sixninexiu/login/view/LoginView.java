/*
 * Callbacks a login screen implements so login logic can show loading, errors and results.
 */
package com.ixvavel.sixninexiu.login.view;

public interface LoginView {

    void cancelLogin();

    void dissLoading();

    void gotoFailed();

    void gotoOther();

    void gotoSuccess(Object type);

    void showErrorToast(int type);

    void showErrorToast(int appVer, String defaultTip);

    void showLoading();
}
