/*
 * Shows the user's withdrawal history as a paged list. onCreate sets up the list and asks for page
 * 1. Each successful, non-empty page is appended to withdrawList, handed to the adapter, and moves
 * pageNo forward. When scrolling stops with the last item visible, the next page is requested. The
 * loading flag is set before each request and cleared in onFinished, which keeps at most one
 * request in flight at a time.
 */
package com.zalvabex.jubaopen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.jubaopen.utils.SppidUtils;

import com.google.gson.Gson;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.adapter.WithdrawRecordAdapter;
import com.zalvabex.jubaopen.base.BaseActivity;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.WithdrawListRequest;
import com.zalvabex.jubaopen.net.response.WithdrawListResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WithdrawRecordActivity";
    private LinearLayout backLayout;
    private TextView titleText;
    private RecyclerView recyclerView;
    private WithdrawRecordAdapter adapter;

    /**
     * Next page to request; it starts at 1 and moves forward only after a page that holds at least
     * one record.
     */
    private int pageNo = 1;
    /**
     * Holds every record loaded so far, with pages appended in the order they arrive.
     */
    private List<WithdrawListResponse.DataBean> withdrawList = new ArrayList<>();
    /** True while a page request is out, so a second scroll to the end does not ask for it again. */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initViews();
        loadWithdrawList();
    }


    /**
     * Builds a JSON body with the page number, posts it to the host's /withdraw/list path with an
     * sppid header computed from the same request, and parses the reply with Gson.
     */
    private void loadWithdrawList() {
        if (loading) {
            return;
        }
        loading = true;
        WithdrawListRequest request = new WithdrawListRequest();
        request.setPageno(pageNo);
        String reqBody = new Gson().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/withdraw/list");

        String sppid = SppidUtils.getHeaderSppid(request, null);
        params.addHeader("sppid", sppid);
        params.setBodyContentType("application/json");
        params.setBodyContent(reqBody);
        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String httpResult) {
                try {
                    WithdrawListResponse response = new Gson().fromJson(httpResult, WithdrawListResponse.class);
                    // Only ret_code 1 counts as success; an empty details list leaves pageNo
                    // unchanged, so a later scroll to the end asks for the same page again.
                    if (response != null && response.getRet_code() == 1) {
                        if (response.getDetails() != null && response.getDetails().size() > 0) {
                            withdrawList.addAll(response.getDetails());
                            // The adapter receives the whole accumulated list each time, not just
                            // the new page.
                            adapter.setList(withdrawList);
                            pageNo++;
                        }
                    } else {
                        Log.e(TAG, "提现onSuccess: "+response.getRet_code() + response.getMsg_desc());
                    }
                } catch (Exception e) {
                    // A body Gson cannot parse, or any other exception in this block, is only
                    // logged, and the list stays as it was.
                    Log.e(TAG, "Response解析失败");
                }
            }
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onError: ==========================" + ex.getMessage());
            }
            @Override
            public void onFinished() {
                // onFinished clears the flag after success and failure alike, so the next scroll
                // to the end can request again.
                loading = false;
            }
        });
    }

    private void initViews() {
        backLayout = findViewById(R.id.ll_backLayout);
        backLayout.setOnClickListener(this);
        titleText = findViewById(R.id.tv_tool_bar_title);

        titleText.setText("提现记录");
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; the first page of results fills it.
        adapter = new WithdrawRecordAdapter(R.layout.item_withdraw_record, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Example: with 20 items, a load starts when scrolling stops and the last visible
                // position is 19, which equals totalItemCount - 1.
                int totalItemCount = adapter.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With an empty list, the last visible position is -1 and totalItemCount - 1 is
                // also -1; requiring at least one child view keeps that case from triggering a
                // load.
                int visibleItemCount = recyclerView.getChildCount();

                // 屏幕处于停止滚动状态，且最后显示在屏幕上的Item位置到达数据集的末尾
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem == totalItemCount - 1) && visibleItemCount > 0) {
                    Log.e(TAG, "onScrollStateChanged: =================加载更多" + pageNo);
                    loadWithdrawList();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            default:
                break;
        }
    }
}
