// Stand-in for the vivo push SDK (com.vivo.push): told the result of a push action, 0 when done.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
