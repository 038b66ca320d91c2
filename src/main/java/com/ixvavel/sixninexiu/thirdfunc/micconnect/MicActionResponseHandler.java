/*
 * Receives the server's reply to a mic on/off request sent by MicConnectManager.requestMicOnOff.
 * The body is parsed with Gson into a result object, or into null when parsing throws. A code of
 * 200 has the engine mute or unmute local audio with the stored flag, passing a MicActionCallback
 * that can re-request the opposite state. Codes 400 and 402 show the server message as a toast,
 * other codes are ignored, and transport failures are dropped.
 */
package com.ixvavel.sixninexiu.thirdfunc.micconnect;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;

/**
 * 麦位请求回调
 */
class MicActionResponseHandler extends BaseJsonHttpResponseHandler<BaseResultInfo> {
    final MicConnectManager manager;
    final boolean on;
    final int micNum;
    final int actType;

    MicActionResponseHandler(MicConnectManager manager, boolean isMute, int micNum, int finalActType) {
        this.manager = manager;
        // requestMicOnOff passes its own isMute flag here, and it goes unchanged to muteLocalAudio
        // and to the flipped re-request.
        this.on = isMute;
        this.micNum = micNum;
        this.actType = finalActType;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s, BaseResultInfo resultInfo) {
        LogUtil.infoWithTag(MicConnectManager.TAG, on + "  rawJsonResponse = " + s);
        if (Objects.nonNull(resultInfo)) {
            if (resultInfo.getCode() == 200) {
                manager.voiceEngine.muteLocalAudio(on, new MicActionCallback(MicActionResponseHandler.this));
            } else if (resultInfo.getCode() == 400 || resultInfo.getCode() == 402) {
                ToastUtils.show(resultInfo.getMessage());
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, String s,
                          BaseResultInfo resultInfo) {
    }

    @Override
    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        BaseResultInfo resultInfo = null;
        // Any parse exception is logged and null is returned, which onSuccess skips without
        // acting.
        try {
            resultInfo = new Gson().fromJson(rawJsonData, BaseResultInfo.class);
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
        return resultInfo;
    }
}
