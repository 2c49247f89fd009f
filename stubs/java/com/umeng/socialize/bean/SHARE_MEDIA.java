/* Stand-in for Umeng social share (com.umeng.socialize), a share service that cannot be had here: a plain stand-in, see README. No platform app is on this device, so every share reports an error. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SMS
}
