package com.ixvavel.sixninexiu.activity;

/**
 * The crane-game web page. It is the app's web page screen (AdvertiseActivity), which reads the
 * page from the "url" extra; it has its own name so that it runs as its own manifest entry.
 */
public class FunCatchH5Activity extends AdvertiseActivity {
}
