package com.ixvavel.sixninexiu.view.banner.live;

/**
 * A banner entry of the room's own (not a server activity): a type and the text and tip it
 * shows. The time (seconds, e.g. a card's remaining time) is what the room computes the text
 * from.
 */
public class BannerItemImpl implements BannerItem {

    private final int type;
    private String text;
    private String tip;

    public BannerItemImpl(int type, long time) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
