package common.core.app.callback;

/**
 * End of a reward video: onReward when it was watched to the end, onClosed when it was closed
 * before, onFailed when it could not be shown.
 */
public interface RewardVideoCallback {

    void onClosed();

    void onReward(String adLocationCode);

    void onFailed();
}
