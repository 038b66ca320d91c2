package com.tencent.qcloud.tim.uikit.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the UIKit's own screens.
 */
public class BaseActvity extends AppCompatActivity {
}
