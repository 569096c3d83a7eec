/*
 * Builds the novice red-packet dialog from two values saved in shared preferences, the amount and
 * an ad location code, and claims the result id it was given. The claim button runs claim, which
 * either goes straight to claimProfit or first plays a reward video through
 * AdUtil.showRewardVideo. claimProfit then posts the result id and the ad's code to the profit
 * URL. The listener hears onResult(true, amount) only after a reply with ret_code 1, and
 * onResult(false, "") only from the close mark. A failed request, a refused reply or a video
 * closed early leaves the dialog open for another try.
 */
package common.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.common.utils.JsonUtil;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.AnswerProfitRequest;
import com.zalvabex.jubaopen.net.response.AnswerProfitResponse;
import com.zalvabex.jubaopen.utils.SppidUtils;
import com.zalvabex.jubaopen.utils.ToastUtils;

import org.xutils.http.RequestParams;

import common.core.app.callback.RewardVideoCallback;
import common.core.app.util.AdUtil;
import common.core.app.util.SpUtil;

/**
 * The novice red packet. Claiming plays the novice ad location (saved with the novice result) when
 * there is one, then claims the novice result on /answer/profit and reports the credited amount.
 * Closing reports a failure, so the packet is offered again on a later start.
 */
public class NewUserDialog extends Dialog {

    /**
     * Kept to read the saved preferences and to host the reward video.
     */
    private final Activity activity;
    private final String resultId;
    /**
     * Optional; when it is null, every outcome only dismisses the dialog or leaves it open.
     */
    private ResultListener resultListener;

    public NewUserDialog(Activity activity, String resultId) {
        super(activity, R.style.QuizDialog);
        this.activity = activity;
        this.resultId = resultId;
        setContentView(R.layout.dialog_quiz_new_user_layout);
        // Back cannot close the packet, so it only goes away through the close mark or a
        // successful claim.
        setCancelable(false);
        // An empty saved amount shows the generic "新人红包" label; a saved "0.3" shows "0.3元".
        String amount = SpUtil.getString(activity, "SP_NEW_USER_AMOUNT", "");
        ((TextView) findViewById(R.id.quiz_dialog_amount_tv)).setText(TextUtils.isEmpty(amount) ? "新人红包" : amount + "元");
        findViewById(R.id.quiz_dialog_claim_btn).setOnClickListener(v -> claim());
        findViewById(R.id.quiz_dialog_close_iv).setOnClickListener(v -> {
            dismiss();
            if (resultListener != null) {
                resultListener.onResult(false, "");
            }
        });
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private void claim() {
        String locationCode = SpUtil.getString(activity, "SP_NEW_USER_LOCATION_CODE", "");
        // Without a saved location there is nothing to play, so the claim is sent with an empty
        // adv_requestid.
        if (TextUtils.isEmpty(locationCode)) {
            claimProfit("");
            return;
        }
        AdUtil.showRewardVideo(activity, locationCode, new RewardVideoCallback() {
            @Override
            public void onClosed() {
                // Only a toast: the dialog stays open, and tapping claim again plays the video
                // again.
                ToastUtils.showShortToast("看完视频才能领取红包哦");
            }

            @Override
            public void onReward(String adLocationCode) {
                // showRewardVideo plays with rewardWithRequestId false, so this is the location
                // code, and that code is what goes out as adv_requestid.
                claimProfit(adLocationCode);
            }

            @Override
            public void onFailed() {
                // No ad to show: the packet is claimed without one.
                claimProfit("");
            }
        });
    }

    private void claimProfit(String adRequestId) {
        AnswerProfitRequest req = new AnswerProfitRequest();
        // The result id is not sent as is but passed through SppidUtils.rsa first.
        req.setData(SppidUtils.rsa(resultId));
        req.setAdv_requestid(adRequestId);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_ANSWER_PROFIT);
        // The sppid header is derived from the same request object that is serialized into the
        // body on the next lines.
        params.addHeader("sppid", SppidUtils.getHeaderSppid(req, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonUtil.getInstance().toJson(req));
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                AnswerProfitResponse response = JsonUtil.getInstance().fromJson(result, AnswerProfitResponse.class);
                // Only ret_code 1 counts; the dialog is dismissed before the listener hears of the
                // amount.
                if (response != null && response.getRet_code() == 1) {
                    dismiss();
                    if (resultListener != null) {
                        resultListener.onResult(true, response.getAmount());
                    }
                } else if (response != null) {
                    // Any other code shows the server's message and keeps the dialog open; a null
                    // response shows nothing at all.
                    ToastUtils.showShortToast(response.getMsg_desc());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Nothing is retried automatically; tapping claim again replays the video when a
                // location is saved.
                ToastUtils.showShortToast("网络异常，请稍后重试");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public interface ResultListener {
        void onResult(boolean isSuccess, String amount);
    }
}
