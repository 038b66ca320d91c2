// Stand-in for the JiGuang one-tap phone verification SDK (cn.jiguang.verifysdk): a sign-in
// service that is not rebuilt. It never shows a login page, so there is none to dismiss.
package cn.jiguang.verifysdk.api;

public class JVerificationInterface {
    public static void dismissLoginAuthActivity() {
    }
}
