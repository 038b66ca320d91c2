// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which this build cannot have:
// a plain stand-in with the members the app calls. The platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
