package com.callevex.video.common;

import android.app.Activity;

/**
 * One rewarded-video slot of an ad network.
 */
public abstract class VideoContainerImpl {

    public void loadVideoAD(Activity act, VideoADListener listener) {
    }

    public abstract void show();

    public abstract void destroy();
}
