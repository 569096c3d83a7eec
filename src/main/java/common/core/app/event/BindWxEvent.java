package common.core.app.event;

/**
 * Posted (sticky, greenrobot EventBus) when a WeChat login or bind has finished.
 */
public class BindWxEvent {

    private final boolean success;
    private final String message;

    public BindWxEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
