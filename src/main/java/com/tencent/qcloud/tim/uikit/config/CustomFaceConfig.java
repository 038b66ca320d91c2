package com.tencent.qcloud.tim.uikit.config;

/**
 * Custom face (sticker) settings. The app's collected faces are kept by CustomFaceManager, so
 * this holds nothing more.
 */
public class CustomFaceConfig {
}
