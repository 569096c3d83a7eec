/*
 * Runs a countdown on the main looper, one tick a second, started by show and stopped by dismiss.
 * When it reaches zero it sends one draw request and writes the reply into the title and
 * description views. The mode decides whether the countdown argument is used and also goes out as
 * the request's position. In mode 1 the first tick after show already draws.
 */
package common.core.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.WithdrawChanceRequest;
import com.zalvabex.jubaopen.net.response.WithdrawChanceResponse;
import com.zalvabex.jubaopen.utils.SppidUtils;

import org.xutils.http.RequestParams;

/**
 * Draws a withdraw chance: waits out the countdown (mode 0, the mine tab: the 4th argument is the
 * wait in ms; mode 1, the quiz: the 4th argument is a type and there is no wait), then posts
 * /answer/chance/draw for the chance and shows what was drawn. "OK" reports onConfirm, the close
 * mark onClose, back onCancel; each closes the dialog.
 */
public class TaskDialog extends Dialog {

    public interface TaskListener {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    /** The mine tab's name of the same listener. */
    public interface OnTaskListener extends TaskListener {
    }

    /**
     * Bound to the main looper, so the ticks and the network replies that touch the views all run
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TaskListener listener;
    private final int mode;
    private final String chanceid;
    private final TextView titleView;
    private final TextView descView;
    /**
     * Counts down by 1000 per tick and may go negative; a negative value only means the draw is
     * due.
     */
    private long remainMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that arrives after the dialog was hidden does nothing and is not reposted.
            if (!isShowing()) {
                return;
            }
            // Returns without reposting, so each show sends the draw request once.
            if (remainMs <= 0) {
                draw();
                return;
            }
            // Rounds up to whole seconds: 2500 ms shows 00:03, then 1500 shows 00:02, 500 shows
            // 00:01, and at -500 the draw runs, three ticks later.
            long sec = (remainMs + 999) / 1000;
            descView.setText(String.format("%02d:%02d 后抽取", sec / 60, sec % 60));
            remainMs -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    public TaskDialog(Context context, TaskListener listener, int mode, int countdown, String chanceid) {
        super(context, R.style.MtDialog);
        setContentView(R.layout.dialog_mt_task);
        setCanceledOnTouchOutside(false);
        this.listener = listener;
        this.mode = mode;
        this.chanceid = chanceid;
        // Only mode 0 uses the argument, with a negative value clamped to 0; any other mode starts
        // at 0 and draws at once.
        this.remainMs = mode == 0 ? Math.max(0, countdown) : 0;
        titleView = findViewById(R.id.mt_task_title_tv);
        descView = findViewById(R.id.mt_task_desc_tv);
        findViewById(R.id.mt_task_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        findViewById(R.id.mt_task_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
        // Only back reaches here; the two buttons dismiss directly, which does not call the cancel
        // listener.
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Clearing first keeps a second show from running two tick chains, which would count down
        // twice as fast.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    public void dismiss() {
        // Stops the ticks before hiding, so no draw can start after the dialog is gone.
        handler.removeCallbacks(tick);
        super.dismiss();
    }

    private void draw() {
        descView.setText(R.string.mt_task_drawing);
        WithdrawChanceRequest request = new WithdrawChanceRequest();
        request.setChanceid(chanceid);
        // The mode value is sent as the position field.
        request.setPosition(mode);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.WITHDRAW_CHANCE_DRAW);
        params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(new Gson().toJson(request));
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                WithdrawChanceResponse response = null;
                // A malformed reply throws inside Gson; catching it leaves response null, which
                // falls into the failure text.
                try {
                    response = new Gson().fromJson(result, WithdrawChanceResponse.class);
                } catch (RuntimeException e) {
                    // shown as a failure below
                }
                if (response != null && response.getRet_code() == 1) {
                    // The layout's title stays unless the reply carries one; both texts are parsed
                    // as HTML.
                    if (!TextUtils.isEmpty(response.getDraw_title())) {
                        titleView.setText(Html.fromHtml(response.getDraw_title()));
                    }
                    descView.setText(Html.fromHtml(TextUtils.isEmpty(response.getDraw_desc()) ? "" : response.getDraw_desc()));
                } else {
                    // The server's message wins; without one a fixed failure text is shown.
                    descView.setText(response != null && !TextUtils.isEmpty(response.getMsg_desc())
                            ? response.getMsg_desc() : "抽取失败，请稍后重试");
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // There is no retry; the dialog stays open with this message until a button or
                // back closes it.
                descView.setText("网络异常，请稍后重试");
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
