package com.ixvavel.sixninexiu.view.pictureviewer;

public class PictureConfig {
}
