package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class QuickData implements Serializable, Comparable<QuickData> {
    private String name;
    private String pinyin;

    public QuickData(String name) {
        this.name = name;
        // pinyin is computed once here. Because name has no setter, the two cannot drift apart.
        this.pinyin = com.ixvavel.sixninexiu.common.util.CommonUtils.toPinyin(name);
    }

    // Cities are listed in pinyin order, which also groups them under their index letter.
    @Override
    public int compareTo(QuickData other) {
        return pinyin.compareTo(other.pinyin);
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
