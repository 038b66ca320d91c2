/*
 * Holds the UIKit settings in one eagerly created, process-wide instance whose chained setters
 * each return the same object, so a caller can fill it in one expression.
 */
package com.tencent.qcloud.tim.uikit.config;

import com.tencent.imsdk.TIMSdkConfig;

/**
 * The UIKit's settings, one shared instance, filled before TUIKit.init.
 */
public class TUIKitConfigs {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();

    private TIMSdkConfig sdkConfig;
    /**
     * Stays null until setCustomFaceConfig is called; nothing here gives it a default.
     */
    private CustomFaceConfig customFaceConfig;
    /**
     * Starts non-null, so getGeneralConfig().setUserSig(...) works without first calling
     * setGeneralConfig.
     */
    private GeneralConfig generalConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public TUIKitConfigs setSdkConfig(TIMSdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }

    public CustomFaceConfig getCustomFaceConfig() {
        return customFaceConfig;
    }

    public TUIKitConfigs setCustomFaceConfig(CustomFaceConfig customFaceConfig) {
        this.customFaceConfig = customFaceConfig;
        return this;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public TUIKitConfigs setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
        return this;
    }
}
