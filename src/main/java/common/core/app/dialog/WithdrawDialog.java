/*
 * Opens with an empty list and at once posts a request for today's chances. A reply with ret_code
 * 1 fills the adapter and may replace the title; any other reply shows the server's message as a
 * toast. Row taps are resolved against the adapter's current items: status 1 hands off, any other
 * status at most shows its status text.
 */
package common.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.common.utils.JsonUtil;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.adapter.TodayChanceListAdapter;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.BaseRequestData;
import com.zalvabex.jubaopen.net.response.WithDrawChanceInfo;
import com.zalvabex.jubaopen.net.response.WithDrawChanceTodayResponse;
import com.zalvabex.jubaopen.utils.SppidUtils;
import com.zalvabex.jubaopen.utils.ToastUtils;

import org.xutils.http.RequestParams;


/**
 * Today's withdraw chances (/answer/chance/today), one row each. Tapping an open chance
 * (status 1) closes the list and hands its id to the task listener.
 */
public class WithdrawDialog extends Dialog {

    /**
     * Created with no data; loadChances fills it once the reply arrives.
     */
    private final TodayChanceListAdapter adapter;
    /**
     * Set after construction; it only matters once a row is tapped, which needs the reply to have
     * arrived.
     */
    private TaskListener taskListener;

    public WithdrawDialog(Activity activity) {
        super(activity, R.style.QuizDialog);
        setContentView(R.layout.dialog_quiz_withdraw_layout);
        RecyclerView chanceList = findViewById(R.id.quiz_dialog_chance_rv);
        chanceList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TodayChanceListAdapter(R.layout.item_today_chance_layout, null);
        adapter.setOnItemClickListener((a, view, position) -> {
            WithDrawChanceInfo chance = adapter.getItem(position);
            if (chance.getChance_status() == 1) {
                // The list closes before the listener gets the chance id.
                dismiss();
                if (taskListener != null) {
                    taskListener.onTask(chance.getChanceid());
                }
            } else if (!TextUtils.isEmpty(chance.getStatus_desc())) {
                ToastUtils.showShortToast(chance.getStatus_desc());
            }
        });
        chanceList.setAdapter(adapter);
        findViewById(R.id.quiz_dialog_close_iv).setOnClickListener(v -> dismiss());
        // The request starts while the dialog is being built, before it is shown.
        loadChances();
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    private void loadChances() {
        // A request with no fields of its own; the sppid header is still derived from it.
        BaseRequestData req = new BaseRequestData();
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.WITHDRAW_CHANGE_TODAY);
        params.addHeader("sppid", SppidUtils.getHeaderSppid(req, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonUtil.getInstance().toJson(req));
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                WithDrawChanceTodayResponse response = JsonUtil.getInstance().fromJson(result, WithDrawChanceTodayResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // The layout's title is kept when the reply has none.
                    if (!TextUtils.isEmpty(response.getTitle())) {
                        ((TextView) findViewById(R.id.quiz_dialog_title_tv)).setText(response.getTitle());
                    }
                    // Replaces every row with the reply's chances.
                    adapter.setList(response.getChances());
                } else if (response != null) {
                    ToastUtils.showShortToast(response.getMsg_desc());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // No retry: the list stays empty until the dialog is opened again.
                ToastUtils.showShortToast("网络异常，请稍后重试");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public interface TaskListener {
        void onTask(String chanceId);
    }
}
