/*
 * Results that a rewarded-video container reports; GameActivity listens and passes them on to the
 * game.
 */
package com.callevex.video.common;

public interface VideoADListener {

    void onReward();

    void onReady();

    void onNoReward();
}
