/* Stand-in for Umeng social share (com.umeng.socialize), a share service that cannot be had here: a plain stand-in, see README. No platform app is on this device, so every share reports an error. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
