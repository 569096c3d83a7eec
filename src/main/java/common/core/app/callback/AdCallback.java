package common.core.app.callback;

/**
 * What a shown ad tells its caller. Each screen implements the methods it needs; AdUtil calls
 * them all. A reward video ends with exactly one of onReward / onSkip / onClose (the reward
 * comes instead of the close), while onAdReward, onAdClose and onSuccess, onFinished follow the
 * ad's own order (reward, then close). A failed ad calls onError, onAdError and onFailed; a show
 * asked for while another ad plays calls onNotReady.
 */
public interface AdCallback {

    default void onReward(String adLocationCode) {
    }

    default void onSkip() {
    }

    default void onClose() {
    }

    default void onError() {
    }

    default void onAdShow() {
    }

    default void onAdReward(String adLocationCode) {
    }

    default void onAdClose() {
    }

    default void onAdError() {
    }

    /** The reward was verified; requestId is the ad's request id. */
    default void onSuccess(String requestId) {
    }

    default void onFailed() {
    }

    default void onNotReady() {
    }

    default void onFinished() {
    }
}
