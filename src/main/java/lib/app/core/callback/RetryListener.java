package lib.app.core.callback;

/** Told to run a step again after the user asks to retry (network-error dialog, permissions). */
public interface RetryListener {
    void onRetry();
}
