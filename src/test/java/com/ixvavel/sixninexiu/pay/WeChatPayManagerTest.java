/*
 * Drives WeChatPayManager with a Recorder callback that writes each outcome as a string, so the
 * tests compare the whole sequence of callbacks. One test pays through the initialised singleton
 * in a test environment that has no WeChat app. The other test builds its own manager and feeds it
 * result codes directly through onPayResult.
 */
package com.ixvavel.sixninexiu.pay;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayManagerTest {

    /** Records what the pay screen would be told. */
    private static class Recorder implements WeChatPayManager.PayCallback {
        /**
         * Outcomes in arrival order, for example "cancel" or "error " followed by the code.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onError(int errorCode) {
            events.add("error " + errorCode);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    }

    /**
     * Fills the seven fields of a pay order, with package fixed to Sign=WXPay.
     */
    private static JSONObject order() throws Exception {
        return new JSONObject().put("appid", "wx0").put("partnerid", "p").put("prepayid", "pre")
                .put("package", "Sign=WXPay").put("noncestr", "n").put("timestamp", "1").put("sign", "s");
    }

    @Test
    public void aPaymentWithoutWeChatEndsInNotInstalledAndNothingIsPaid() throws Exception {
        WeChatPayManager.init(RuntimeEnvironment.getApplication(), "wx0");
        Recorder recorder = new Recorder();
        WeChatPayManager.getInstance().pay(order(), recorder);
        // Exactly one event arrives, the not-installed error, with no success or cancel after it.
        assertEquals(List.of("error " + WeChatPayManager.ERROR_WX_NOT_INSTALLED), recorder.events);
    }

    @Test
    public void eachPaymentReportsItsResultOnce() {
        WeChatPayManager manager = new WeChatPayManager(RuntimeEnvironment.getApplication(), "wx0");
        Recorder recorder = new Recorder();
        // An empty order still registers recorder for the coming result; whatever pay reports at
        // once is cleared so that only onPayResult's effect is checked.
        manager.pay(new JSONObject(), recorder);
        recorder.events.clear();

        // -2 reports a cancel; the 0 that follows is dropped because this payment has already
        // ended, so no success appears.
        manager.onPayResult(-2);
        manager.onPayResult(0);
        assertEquals(List.of("cancel"), recorder.events);

        // A new pay gives the callback a fresh result to report.
        manager.pay(new JSONObject(), recorder);
        recorder.events.clear();
        // -1 comes back as ERROR_PAY_FAILED.
        manager.onPayResult(-1);
        assertEquals(List.of("error " + WeChatPayManager.ERROR_PAY_FAILED), recorder.events);
    }
}
