/*
 * Turns a logical ad type such as "reward_video" into an SDK ad location string for the current
 * channel. A channel entry in hashMapFull or hashMapReward overrides the built-in default constant
 * for that type.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.manager;

import android.util.Log;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.ChannelTools;

import java.util.HashMap;

public class AdID {

  public static final String SPLASH_ADVERTISING = "splash";
  public static final String INTERSTITIAL_ADVERTISING = "reward_interstitial";
  public static final String FULL_ADVERTISING = "reward_video";
  public static final String REWARD_ADVERTISING = "reward_rewardvideo1";
  public static final String REWARD2_ADVERTISING = "reward_rewardvideo2";
  public static final String NATIVE_ADVERTISING = "reward_native";

    public static void init(){
    }

  /**
   * Both maps are keyed by the channel string from ChannelTools.
   */
  public static HashMap<String, String> hashMapFull = new HashMap<>();
  public static HashMap<String, String> hashMapReward = new HashMap<>();

  // Returns the channel-specific ad location, falling back to the default id for the ad type.
  public static String  getAdID(String adType){
      // The channel is read again on every call.
      String channel = ChannelTools.getChannel();
      if (adType.equals("full_video")){
          Log.e("full_video", "getAdID: ");
          return hashMapFull.get(channel) != null? hashMapFull.get(channel) : FULL_ADVERTISING;
      }
      if (adType.equals("reward_video")){
          // "reward_video" falls back to REWARD_ADVERTISING, while FULL_ADVERTISING serves
          // "full_video".
          return hashMapReward.get(channel) != null? hashMapReward.get(channel) : REWARD_ADVERTISING;
      }
      if (adType.equals("reward_video2")){
          // Every type after "full_video" checks the same hashMapReward, so one channel entry
          // returns the same location for all of them.
          return hashMapReward.get(channel) != null? hashMapReward.get(channel) : REWARD2_ADVERTISING;
      }
      if (adType.equals("interstitial")){
          return hashMapReward.get(channel) != null? hashMapReward.get(channel) : INTERSTITIAL_ADVERTISING;
      }
      if (adType.equals("native")){
          return hashMapReward.get(channel) != null? hashMapReward.get(channel) : NATIVE_ADVERTISING;
      }
      if (adType.equals("banner")){
        // "banner" falls back to the native location.
        return hashMapReward.get(channel) != null? hashMapReward.get(channel) : NATIVE_ADVERTISING;
      }

      // Any type not listed returns null.
      return null;
  }

}
