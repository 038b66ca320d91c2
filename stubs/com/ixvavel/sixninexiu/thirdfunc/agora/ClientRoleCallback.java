package com.ixvavel.sixninexiu.thirdfunc.agora;

/**
 * Stand-in (stubs/): the result of a mute or role change on the voice/RTC engine; a negative
 * result is a failure.
 */
public interface ClientRoleCallback {
    void onMuteResult(int result);

    void onRoleResult(int result);
}
