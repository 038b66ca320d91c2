/*
 * Serializable holder for one call participant's phone, ids, sig, display name and avatar. The
 * floating call window passes it back when it reopens the call screen, and toString prints every
 * field.
 */
package com.tencent.qcloud.tim.uikit.trcaudiocall;

import java.io.Serializable;

public class TrtcUserModel implements Serializable {
    public String phone;
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;

    @Override
    public String toString() {
        return "UserModel{" +
                "phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                '}';
    }
}
