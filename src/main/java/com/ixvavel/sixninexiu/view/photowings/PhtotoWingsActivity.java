package com.ixvavel.sixninexiu.view.photowings;

public class PhtotoWingsActivity extends android.app.Activity {
}
