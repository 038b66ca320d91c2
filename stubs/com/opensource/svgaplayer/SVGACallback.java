// Stand-in for the SVGA player's play callback (com.opensource.svgaplayer, a renderer that is not
// served).
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    /** A play with a loop count has run all its loops. */
    void onFinished();

    /** One loop of a play ended and the next one starts. */
    void onRepeat();

    void onStep(int frame, double percentage);
}
