// Stand-in for the SVGA player's parsed clip (com.opensource.svgaplayer, a renderer that is not
// served): it keeps the length of one loop, not the clip's drawing.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int frames;
    private final int fps;

    public SVGAVideoEntity(int frames, int fps) {
        this.frames = frames;
        this.fps = fps;
    }

    public int getFrames() {
        return frames;
    }

    /** The length of one loop in milliseconds. */
    long loopMillis() {
        return frames * 1000L / fps;
    }
}
