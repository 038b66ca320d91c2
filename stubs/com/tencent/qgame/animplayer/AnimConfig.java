// Stand-in for the alpha-video player's AnimConfig (com.tencent.qgame.animplayer, a renderer that
// is not served): the configuration of one clip, as handed to IAnimListener.
package com.tencent.qgame.animplayer;

import java.io.File;

public class AnimConfig {
    public final File file;

    public AnimConfig(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "AnimConfig(" + file + ")";
    }
}
