package com.ixvavel.sixninexiu.view.marqueetextview;

public class TextMarqueeFactory extends MarqueeFactory<android.widget.TextView, String> {
}
