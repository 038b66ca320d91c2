// Stand-in for the UnionPay TSM service SDK (com.unionpay.tsmservice.mi), which this build cannot
// have: a plain stand-in with the members the app calls. There is no TSM (billing) service here:
// nothing is encrypted, every request answers empty, and nothing gets paid.
package com.unionpay.tsmservice.mi.widget;

import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

public class UPSaftyKeyboard {

    /** The TSM service that encrypts the keyboard's input. */
    public interface TsmService {
        void getEncryptData(GetEncryptDataRequestParams params, EncryptDataTask$EncryptDataCallback callback) throws RemoteException;
    }

    int encryptType;

    final TsmService tsmService = new TsmService() {
        @Override
        public void getEncryptData(GetEncryptDataRequestParams params, EncryptDataTask$EncryptDataCallback callback) throws RemoteException {
            throw new RemoteException("no TSM service");
        }
    };
}
