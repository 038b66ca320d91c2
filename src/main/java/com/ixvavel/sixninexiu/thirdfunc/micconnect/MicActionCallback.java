/*
 * Handles the engine's mute result after a mic on/off request: a negative result makes the manager
 * re-request the opposite state for the same slot and action type.
 */
package com.ixvavel.sixninexiu.thirdfunc.micconnect;

import com.ixvavel.sixninexiu.thirdfunc.agora.ClientRoleCallback;

class MicActionCallback implements ClientRoleCallback {
    final MicActionResponseHandler outer;

    MicActionCallback(MicActionResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onMuteResult(int result) {
        if (result < 0) {
            outer.manager.requestMicOnOff(outer.micNum, !outer.on,outer.actType);
        }
    }

    @Override
    public void onRoleResult(int result) {

    }
}
