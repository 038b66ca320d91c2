/*
 * Wraps a request for encrypted keyboard data in a FutureTask, so a caller can wait a bounded time
 * for a result that a TSM service callback delivers. requestEncryptData starts the request, and
 * awaitResult collects the string.
 */
package com.unionpay.tsmservice.mi.widget;

import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class EncryptDataTask extends FutureTask<String> {
    /**
     * Supplies encryptType and tsmService to requestEncryptData.
     */
    final UPSaftyKeyboard keyboard;

    public EncryptDataTask(UPSaftyKeyboard keyboard) {
        super(new EncryptDataTask$1(keyboard));
        this.keyboard = keyboard;
    }

    // Waits up to 2000 units for the encrypted data; returns "" on failure and always cancels the task.
    final String awaitResult(TimeUnit unit) {
        String result;
        try {
            result = (String) get(2000L, unit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            result = "";
        } catch (TimeoutException e) {
            e.printStackTrace();
            result = "";
        } finally {
            // This runs on both success and failure. On a finished task it does nothing; otherwise
            // it keeps a late callback from completing the task.
            cancel(true);
        }
        return result;
    }

    // Asks the TSM service to encrypt the given PAN; the callback completes this task.
    static void requestEncryptData(EncryptDataTask task, String pan) {
        GetEncryptDataRequestParams params = new GetEncryptDataRequestParams();
        params.setPan(pan);
        params.setType(task.keyboard.encryptType);
        EncryptDataTask$EncryptDataCallback callback = new EncryptDataTask$EncryptDataCallback(task);
        try {
            task.keyboard.tsmService.getEncryptData(params, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            // Completing with an empty string releases a waiting awaitResult immediately instead
            // of leaving it to time out.
            task.set("");
        }
    }
}
