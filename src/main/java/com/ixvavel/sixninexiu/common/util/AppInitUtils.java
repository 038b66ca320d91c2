/*
 * Obtains the device's OAID through the MdidSdkHelper SDK and stores it on AppConfig3's device
 * info. A caller runs init on the shared instance, which passes that same object to the SDK as its
 * listener. The SDK then reports back through OnSupport. The init return code is only logged.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class AppInitUtils implements IIdentifierListener {

    private static final String LOG_TAG = "MiitHelper >> ";

    private static volatile AppInitUtils instance;

    private AppInitUtils() {
    }

    /**
     * Double-checked locking on the class, together with the volatile field, creates exactly one
     * instance even when several threads call at once.
     */
    public static AppInitUtils getInstance() {
        if (instance == null) {
            synchronized (AppInitUtils.class) {
                if (instance == null) {
                    instance = new AppInitUtils();
                }
            }
        }
        return instance;
    }


    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // A null supplier or an empty OAID leaves the stored value untouched, and exceptions
        // thrown by the supplier are logged rather than rethrown.
        if (null == idSupplier){
            return;
        }

        LogUtil.debugWithTag(LOG_TAG, "isSupport : " + idSupplier.isSupported());

        try {
            String oaid = idSupplier.getOAID();
            if (TextUtils.isEmpty(oaid)){
                return;
            }

            LogUtil.debugWithTag(LOG_TAG, "oaid : " + oaid);
            AppConfig3.getInstance().deviceInfo.setOaid(oaid);

        }catch (Exception e){
            LogUtil.debugWithTag(LOG_TAG, "error : " + e.getMessage());
        }
    }

    public void init(Context context){
        int errorCode = MdidSdkHelper.InitSdk(context, true, this);
        LogUtil.debugWithTag(LOG_TAG, "errorCode : " + errorCode);
    }
}
