/*
 * Result type whose data combines an AnchorInfo, a backgroundmaps string and a nested GameBean
 * holding game_image and game_url strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GetAnchorGameInfo extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private AnchorInfo anchor;
        private String backgroundmaps;
        private GameBean game;

        public AnchorInfo getAnchor() {
            return anchor;
        }

        public String getBackgroundmaps() {
            return backgroundmaps;
        }

        public GameBean getGame() {
            return game;
        }

        /**
         * GameBean is static and nested inside DataBean, so serializing a DataBean carries it
         * along with no outer-instance reference.
         */
        public static class GameBean implements Serializable {
            private String game_image;
            private String game_url;

            public String getGame_image() {
                return game_image;
            }

            public String getGame_url() {
                return game_url;
            }
        }
    }
}
