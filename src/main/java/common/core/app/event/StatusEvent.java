package common.core.app.event;

/**
 * A status change posted on {@link RxBus}: a type (1 refresh the answer info, 2 show the mine
 * page, 3 reward animation, 5 shake the package button), an on/off flag and a message.
 */
public class StatusEvent {

    private int type;
    private boolean flag;
    private String message;

    public StatusEvent setType(int type) {
        this.type = type;
        return this;
    }

    public StatusEvent setStatus(int status) {
        return setType(status);
    }

    public int getType() {
        return type;
    }

    public StatusEvent setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public boolean isEnabled() {
        return flag;
    }

    public StatusEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }
}
