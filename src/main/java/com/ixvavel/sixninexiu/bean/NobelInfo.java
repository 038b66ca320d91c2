package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class NobelInfo implements Serializable {
    /**
     * data and its three lists are public and can be reassigned from anywhere; each stays null
     * until filled.
     */
    public Data data;

    /**
     * The guards on sale, and the durations with their prices: nbuytimelist for the normal guard,
     * hbuytimelist for the others.
     */
    public static class Data implements Serializable {
        public List<Nobel> guardlist;
        public List<Nobel> nbuytimelist;
        public List<Nobel> hbuytimelist;
    }
}
