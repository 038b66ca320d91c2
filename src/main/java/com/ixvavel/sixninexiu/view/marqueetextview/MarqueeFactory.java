package com.ixvavel.sixninexiu.view.marqueetextview;

public abstract class MarqueeFactory<T extends android.view.View, E> {
}
