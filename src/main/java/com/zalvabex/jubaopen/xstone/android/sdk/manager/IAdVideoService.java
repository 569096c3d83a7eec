package com.zalvabex.jubaopen.xstone.android.sdk.manager;

import android.app.Activity;

import com.zalvabex.jubaopen.xstone.android.sdk.bean.AdData;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSAdSdk;

/**
 * A video ad slot (reward or full-screen video) that XSAdSdk can show.
 */
public interface IAdVideoService {
    void preLoad();

    void showVideo(Activity activity, AdData adData, XSAdSdk.OnAdShowListner listner);

    /** The eCPM of the cached ad, "0.0D" when none. */
    String checkAdStatus();

    void clearPlay();

    String getVideoType();
}
