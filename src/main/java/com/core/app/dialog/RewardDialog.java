/*
 * Builds a reward dialog on the shared message layout and sends one claim per tap to the profit
 * endpoint. Both buttons end in claim, which passes the chosen result id through SppidUtils.rsa,
 * derives the sppid header from the request and posts the request as JSON. On ret_code 1 it closes
 * the dialog and reports the amount; any other outcome shows a toast and leaves the dialog open.
 */
package com.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.JsonUtil;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.AnswerProfitRequest;
import com.zalvabex.jubaopen.net.response.AnswerProfitResponse;
import com.zalvabex.jubaopen.net.response.AnswerTaskInfo;
import com.zalvabex.jubaopen.utils.SppidUtils;

import org.xutils.http.RequestParams;

import common.core.app.callback.AdCallback;
import common.core.app.util.AdUtil;

/**
 * A finished task's reward. "Direct" claims the task's result; when the task offers a double
 * result, "double" first plays a reward video and claims that result with the ad's request id.
 * The claim goes to /answer/task/profit; the granted amount goes back through RewardCallback.
 */
public class RewardDialog extends Dialog {

    public interface RewardCallback {
        void onRewardAmount(String amount);
    }

    private final Activity activity;
    private final AnswerTaskInfo taskInfo;
    private final RewardCallback callback;
    /**
     * Set while a claim is in flight, so double taps, or a tap during the ad's callback, send no
     * second request.
     */
    private boolean claiming;

    public RewardDialog(Activity activity, AnswerTaskInfo taskInfo, RewardCallback callback) {
        super(activity, R.style.FwDialog);
        this.activity = activity;
        this.taskInfo = taskInfo;
        this.callback = callback;
        setContentView(R.layout.fw_dialog_message);
        // Taps outside do not close it, but the back key still can.
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.fw_dialog_title)).setText(R.string.fw_reward_title);
        TextView amount = findViewById(R.id.fw_dialog_amount);
        amount.setText(activity.getString(R.string.fw_profit_amount, taskInfo.getAmount()));
        amount.setVisibility(View.VISIBLE);

        TextView direct = findViewById(R.id.fw_dialog_cancel);
        direct.setText(R.string.fw_reward_claim);
        direct.setVisibility(View.VISIBLE);
        // The direct claim sends the task's result id with an empty ad request id.
        direct.setOnClickListener(v -> claim(taskInfo.getResultid(), ""));

        TextView watch = findViewById(R.id.fw_dialog_confirm);
        // Without a double result id, the double button is hidden and never wired.
        if (TextUtils.isEmpty(taskInfo.getDouble_resultid())) {
            watch.setVisibility(View.GONE);
        } else {
            watch.setText(R.string.fw_reward_double);
            // Only the ad's success leads to a claim, using the double result id and the request
            // id the ad reports.
            watch.setOnClickListener(v -> AdUtil.showRewardAd(activity, AdUtil.getAdSlotId(), new AdCallback() {
                @Override
                public void onSuccess(String requestId) {
                    claim(taskInfo.getDouble_resultid(), requestId);
                }
            }));
        }
    }

    private void claim(String resultId, String requestId) {
        if (claiming) {
            return;
        }
        claiming = true;
        AnswerProfitRequest request = new AnswerProfitRequest();
        request.setData(SppidUtils.rsa(resultId));
        request.setAdv_requestid(requestId);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/task/profit");
        // The header is derived after both request fields are set, from the same object the JSON
        // body is built from.
        params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonUtil.getInstance().toJson(request));
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                AnswerProfitResponse response = JsonUtil.getInstance().fromJson(result, AnswerProfitResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // The dialog is dismissed only while its activity is still live, but the
                    // callback fires either way.
                    if (!activity.isFinishing()) {
                        dismiss();
                    }
                    callback.onRewardAmount(response.getAmount());
                } else {
                    // A null or failed response shows the server's msg_desc when present, and
                    // otherwise the generic failure text.
                    toast(response != null && !TextUtils.isEmpty(response.getMsg_desc())
                            ? response.getMsg_desc() : activity.getString(R.string.fw_reward_failed));
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                toast(activity.getString(R.string.fw_reward_failed));
            }

            @Override
            public void onFinished() {
                // Clearing the guard here is what allows a retry. Until the request layer calls
                // onFinished, further taps are dropped.
                claiming = false;
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
