package com.ixvavel.sixninexiu.view.m;

public class GravitySnapHelper extends androidx.recyclerview.widget.LinearSnapHelper {
}
