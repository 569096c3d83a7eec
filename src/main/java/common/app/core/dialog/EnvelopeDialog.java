package common.app.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.common.utils.JsonUtil;
import com.android.common.utils.LogUtil;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.adapter.RedBagListAdapter;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.AnswerRedBagProfitRequest;
import com.zalvabex.jubaopen.net.request.BaseRequest;
import com.zalvabex.jubaopen.net.request.BaseRequestData;
import com.zalvabex.jubaopen.net.response.AnswerRedBagInfoResponse;
import com.zalvabex.jubaopen.net.response.AnswerRedBagProfitResponse;
import com.zalvabex.jubaopen.utils.SppidUtils;
import com.zalvabex.jubaopen.utils.ToastUtils;

import common.core.app.callback.AdCallback;
import common.core.app.dialog.ProfitDialog;
import common.core.app.event.RxBus;
import common.core.app.event.StatusEvent;
import common.core.app.util.AdUtil;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's red-envelope dialog: lists the answer red packets the server holds for the
 * user (/answer/redbao/info). A packet whose countdown has run out is claimed after a reward video
 * (/answer/redbao/profit); the amount is shown, the main screen plays its reward animation and
 * reloads its header, and the list is loaded again.
 */
public class EnvelopeDialog extends Dialog implements RedBagListAdapter.RedBagCallback {

    private static final String REDBAO_AD_CODE = "redbao_rewardvideo_tp";

    private final Activity activity;
    private final TextView tipsText;
    private final RecyclerView recyclerView;

    public EnvelopeDialog(Activity activity) {
        super(activity, R.style.MainEnvelopeDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_main_envelope_layout);
        tipsText = findViewById(R.id.envelope_tips_tv);
        recyclerView = findViewById(R.id.envelope_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        findViewById(R.id.envelope_close_tv).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        loadRedBags();
    }

    private void loadRedBags() {
        post(new BaseRequestData(), AppURL.QUESTION_ANSWER_REDBAO_INFO, result -> {
            AnswerRedBagInfoResponse response = JsonUtil.getInstance().fromJson(result, AnswerRedBagInfoResponse.class);
            if (response != null && response.getRet_code() == 1 && isShowing()) {
                showRedBags(response);
            }
        });
    }

    private void showRedBags(AnswerRedBagInfoResponse response) {
        List<AnswerRedBagInfoResponse.RedBaoInfo> redBags = new ArrayList<>();
        if (response.getRedbaos() != null) {
            redBags.addAll(response.getRedbaos());
        }
        tipsText.setText(redBags.isEmpty() ? activity.getString(R.string.main_envelope_empty)
                : activity.getString(R.string.main_envelope_tips, response.getActivate_num()));
        // The reply's own countDownSec is the full wait of one packet: the rows' bars count down
        // against it.
        recyclerView.setAdapter(new RedBagListAdapter(R.layout.item_main_envelope_layout, redBags,
                response.getCountDownSec(), this));
    }

    @Override
    public void onFinish3() {
        // A countdown ran out: that packet can be claimed now, so the rows are bound again.
        if (isShowing()) {
            loadRedBags();
        }
    }

    @Override
    public void onRedBagClick(AnswerRedBagInfoResponse.RedBaoInfo redBag, int pos) {
        AdUtil.showRewardAd(activity, REDBAO_AD_CODE, new AdCallback() {
            @Override
            public void onSuccess(String requestId) {
                requestRedBagProfit(redBag.getSite(), requestId);
            }

            // As for the task rewards, a video that cannot be shown still lets the claim go out,
            // with an empty request id.
            @Override
            public void onFailed() {
                requestRedBagProfit(redBag.getSite(), "");
            }
        });
    }

    private void requestRedBagProfit(String site, String requestId) {
        AnswerRedBagProfitRequest request = new AnswerRedBagProfitRequest();
        request.setData(SppidUtils.rsa(site));
        request.setAdv_requestid(requestId);
        post(request, AppURL.QUESTION_ANSWER_REDBAO_PROFIT, result -> {
            AnswerRedBagProfitResponse response = JsonUtil.getInstance().fromJson(result, AnswerRedBagProfitResponse.class);
            if (response == null) {
                return;
            }
            if (response.getRet_code() != 1) {
                ToastUtils.showShortToast(response.getMsg_desc());
                return;
            }
            if (!activity.isFinishing()) {
                new ProfitDialog(activity, response.getAmount(), "").show();
            }
            // Type 3 plays the main screen's reward animation, whose start reloads the amount.
            RxBus.getInstance().post(new StatusEvent().setType(3));
            if (isShowing()) {
                loadRedBags();
            }
        });
    }

    private interface Reply {
        void onReply(String result);
    }

    private void post(BaseRequest request, String path, Reply reply) {
        RequestParams params = new RequestParams(AppURL.getHOST() + path);
        params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonUtil.getInstance().toJson(request));
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(path + "=" + result);
                try {
                    reply.onReply(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
