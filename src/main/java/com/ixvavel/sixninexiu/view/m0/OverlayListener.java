package com.ixvavel.sixninexiu.view.m0;

public class OverlayListener {
}
