/*
 * Shows a refreshable list of chances and tasks fetched from the server, and runs the reward flow
 * when a task row is tapped. loadTaskList posts to the list endpoint, rebuilds the shared
 * taskItems list and hands it to the adapter. Tapping a row with button status 2 posts its task
 * data to the info endpoint, and the parsed reply reaches the main-thread messageHandler as
 * message 100. That handler opens either a DoubleRewardDialog, whose watch button plays a reward
 * ad and then calls requestTaskProfit, or a RewardDialog that reports back through onRewardAmount.
 * onRewardAmount shows a ProfitDialog, posts status event 3 on RxBus, tries an interstitial ad and
 * reloads the list.
 */
package com.zalvabex.jubaopen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.core.app.dialog.DoubleRewardDialog;
import com.core.app.dialog.TipDialog;
import com.core.app.dialog.RewardDialog;
import common.core.app.dialog.LoadingDialog;
import common.core.app.dialog.ProfitDialog;
import common.core.app.event.RxBus;
import common.core.app.event.StatusEvent;
import common.core.app.callback.AdCallback;
import com.zalvabex.jubaopen.utils.ActionMessage;
import common.core.app.util.AdUtil;
import com.zalvabex.jubaopen.utils.SppidUtils;
import com.zalvabex.jubaopen.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.android.common.utils.LogUtil;
import com.android.common.utils.JsonUtil;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.adapter.MineTaskAdapter;
import com.zalvabex.jubaopen.base.BaseFragment;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.AnswerProfitRequest;
import com.zalvabex.jubaopen.net.request.TaskInfoRequest;
import com.zalvabex.jubaopen.net.request.TaskListRequest;
import com.zalvabex.jubaopen.net.response.AnswerProfitResponse;
import com.zalvabex.jubaopen.net.response.AnswerTaskInfo;
import com.zalvabex.jubaopen.net.response.TaskListResponse;
import com.zenreren.adsdk.utils.SignUtils;
import com.zenreren.adsdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout named in ContentView is inflated in onCreateView by xUtils view injection, which also
 * fills the ViewInject fields; implementing RewardCallback lets RewardDialog hand the earned
 * amount back to this fragment.
 */
@ContentView(R.layout.fragment_main_task_layout)
public class MainTaskFragment extends BaseFragment implements RewardDialog.RewardCallback {

    /**
     * Filled by the injection in onCreateView, so it is null before that call and must only be
     * used from onViewCreated on.
     */
    @ViewInject(R.id.main_task_rv)
    RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Assigned in onViewCreated right after the first loadTaskList call; every loadTaskList
     * success calls setList on it.
     */
    private MineTaskAdapter taskAdapter;
    /**
     * Replaced by messageHandler on each message 100 whose pop style is not simple.
     */
    private RewardDialog rewardDialog;
    private LoadingDialog extraDialog;
    /**
     * createProfitDialog keeps at most one instance here: a showing dialog is dismissed and the
     * reference dropped before a new one is built.
     */
    private ProfitDialog profitDialog;
    /**
     * Kept to a single instance by createPopDialog; its callbacks read this field when they run,
     * so they dismiss whichever dialog it holds at that moment.
     */
    private DoubleRewardDialog promptDialog;
    /**
     * The adapter shares this one list. loadTaskList clears it and refills it in place, then
     * passes it back through setList, which redraws the rows (setNewData ignores the same list).
     */
    private List<MultiItemEntity> taskItems = new ArrayList<>();
    private TipDialog tipDialog;
    private DoubleRewardDialog hintDialog;
    /**
     * Title view inside the list footer built in onViewCreated; loadTaskList writes the HTML task
     * description into it.
     */
    private TextView taskTitleView;


    /**
     * Takes no arguments, so the fragment carries no Bundle state.
     */
    public static MainTaskFragment newInstance() {
        return new MainTaskFragment();
    }


    /**
     * Bound to the main looper so the network callback in requestTaskInfo can hand over its parsed
     * reply and every dialog is built on the UI thread; message codes other than 100 are ignored
     * after the base call.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Code 100 is what requestTaskInfo sends through ActionMessage.obtainMessage, with the
            // parsed AnswerTaskInfo as obj.
            if (msg.what == 100) {
                final AnswerTaskInfo taskInfo = (AnswerTaskInfo) msg.obj;
                // When SignUtils.isEmpty reports no amount, the reply's message description is
                // shown as a toast and no dialog opens.
                if (SignUtils.isEmpty(taskInfo.getAmount())) {
                    ToastUtils.showShortToast(taskInfo.getMsg_desc());

                } else {
                    // Pop style "simple" uses DoubleRewardDialog. Any other style, including null,
                    // uses RewardDialog, which reports back through onRewardAmount.
                    // A reply that arrives after the page has left shows no dialog.
                    if ("simple".equals(taskInfo.getPop_style())) {
                        DoubleRewardDialog popDialog = createPopDialog(taskInfo);
                        if (popDialog != null) {
                            popDialog.show();
                        }
                    } else if (getActivity() != null) {
                        // The fragment is passed as the RewardCallback, so the dialog's result
                        // comes back into onRewardAmount.
                        rewardDialog = new RewardDialog(getActivity(), taskInfo, MainTaskFragment.this);
                        rewardDialog.show();
                    }
                }
            }
        }
    };


    /**
     * Dismisses and forgets any earlier prompt, then builds a new DoubleRewardDialog (with 2 as
     * its second argument) whose close button dismisses it and whose watch button plays a reward
     * ad.
     */
    private DoubleRewardDialog createPopDialog(AnswerTaskInfo taskInfo) {
        if (promptDialog != null) {
            if (promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
            // Cleared even when no new dialog gets built, so the method returns null whenever
            // getContext() is null.
            promptDialog = null;
        }
        if (getContext() != null) {
            promptDialog = new DoubleRewardDialog(getContext(), 2, new DoubleRewardDialog.Callback() {
                @Override
                public void onClose() {
                    // The activity checks keep dismiss from running against an activity that is
                    // gone or finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onWatch() {
                    // Success and failure both claim the profit and close the prompt, failure with
                    // an empty ad request id; onNotReady only shows a toast.
                    AdUtil.showRewardAd(MainTaskFragment.this.getActivity(), AdUtil.getAdSlotId(), new AdCallback() {
                        @Override
                        public void onSuccess(String requestId) {
                            // taskInfo is captured from createPopDialog's argument, so the claim
                            // uses the result id of the reply that opened this dialog.
                            String resultId = taskInfo.getResultid();

                            requestTaskProfit(resultId, requestId);
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (promptDialog != null) {
                                    promptDialog.dismiss();
                                }
                            }

                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showShortToast("加载失败");
                            String resultId = taskInfo.getResultid();
                            // The profit is still requested when the ad fails, only without an ad
                            // request id.
                            requestTaskProfit(resultId, "");
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (promptDialog != null) {
                                    promptDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onNotReady() {
                            // The prompt is left open here, so the user can tap watch again.
                            ToastUtils.showShortToast("视频准备中，请稍后重试");
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            });
        }
        return promptDialog;
    }

    /**
     * Checks for a live activity and isAdded, so the close listener does nothing once the fragment
     * is detached.
     */
    private void dismissProfitDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            if (profitDialog != null) {
                profitDialog.dismiss();
            }
        }
    }


    /**
     * Posts the tapped task's taskData as JSON to /answer/task/info; the reply is parsed and
     * forwarded to messageHandler. A failed request is only logged, so the user sees no response
     * to the tap.
     */
    private void requestTaskInfo(String taskData) {
        TaskInfoRequest request = new TaskInfoRequest();
        request.setTaskdata(taskData);
        String bodyContent = JsonUtil.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/task/info");
        // The header is derived from the same request object that is serialized into the body, so
        // every field must be set before this call.
        params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(bodyContent);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.e(result);
                AnswerTaskInfo taskAnswer = JsonUtil.getInstance().fromJson(result, AnswerTaskInfo.class);
                // Sending through the handler moves dialog creation onto the main thread; the
                // handler casts obj back to AnswerTaskInfo.
                messageHandler.sendMessage(ActionMessage.obtainMessage(100, taskAnswer));
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 单个任务完成，请求奖励接口
     */
    private void requestTaskProfit(String resultId, String requestId) {
        AnswerProfitRequest request = new AnswerProfitRequest();
        // The body carries SppidUtils.rsa's output for resultId in data, not the raw id, and the
        // header below is derived after both fields are set.
        request.setData(SppidUtils.rsa(resultId));
        request.setAdv_requestid(requestId);
        String profitContent = JsonUtil.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/task/profit");
        params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(profitContent);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String result) {
                Logger.e(result);
                try {
                    AnswerProfitResponse profitResponse = JsonUtil.getInstance().fromJson(result, AnswerProfitResponse.class);
                    // Only ret_code 1 counts as a reward; any other code, a null parse or an
                    // exception from parsing or from onRewardAmount ends here without any message
                    // to the user.
                    if (null != profitResponse && profitResponse.getRet_code() == 1) {
                        String amount = profitResponse.getAmount();
                        // Reuses the RewardDialog callback, so both reward paths end with the
                        // profit dialog and a list reload.
                        onRewardAmount(amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                // A network failure only shows a retry toast; the prompt has already been
                // dismissed by the ad callback.
                ToastUtils.showShortToast("请求失败，请重试");
            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Shared end of both reward paths. The profit dialog only shows while the activity is alive,
     * but the RxBus status 3 event, the interstitial attempt and the list reload run in every
     * case.
     */
    @Override
    public void onRewardAmount(String amount) {
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            createProfitDialog(amount).show();
        }
        StatusEvent event = new StatusEvent().setStatus(3);
        RxBus.getInstance().post(event);

        try {
            // Any exception from the interstitial call is caught so it cannot stop the reload
            // below.
            AdUtil.showInterstitial(getActivity(), "extra_reward_interstitial_tp");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //加载数据
        loadTaskList();
    }


    /**
     * Builds a ProfitDialog with the amount text as its second argument and an empty third;
     * closing it goes through dismissProfitDialog.
     */
    public ProfitDialog createProfitDialog(String text) {
        if (profitDialog != null) {
            if (profitDialog.isShowing()) {
                profitDialog.dismiss();
            }
            profitDialog = null;
        }
        profitDialog = new ProfitDialog(getActivity(), text, "");
        profitDialog.setOnCloseListener(() -> dismissProfitDialog());
        return profitDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the ContentView layout and fills recyclerView and refreshLayout before
        // the view is returned.
        return org.xutils.x.view().inject(this, inflater, container);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs; showing or hiding the page does not reload the list.
        LogUtil.d(" onHiddenChanged -------> " + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; returning to the page does not refresh the list.
        LogUtil.d(" onResume( -------> ");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Builds the footer, starts the first load, attaches the adapter to the shared taskItems
        // list, and wires the tap and pull-to-refresh handlers.
        super.onViewCreated(view, savedInstanceState);

        // Inflated with no parent, so the footer root's layout attributes are not turned into
        // layout params here.
        View footView = getActivity().getLayoutInflater().inflate(R.layout.item_task_footer_holder, null);
        taskTitleView = footView.findViewById(R.id.item_task_title_tv);

        // The success callback writes to taskTitleView and taskAdapter, so both need to be set by
        // the time the reply is delivered; the title view is set above and the adapter just below.
        loadTaskList();

        taskAdapter = new MineTaskAdapter(getActivity(), taskItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(taskAdapter);

        taskAdapter.addFooterView(footView);

        taskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row is cast to TaskBean; chance rows are TaskBeans too, built with type 2
                // in loadTaskList.
                TaskListResponse.TaskBean taskBean = (TaskListResponse.TaskBean) adapter.getItem(position);
                // btnStatus picks the action: 0 posts status event 2 on RxBus, 1 does nothing, 2
                // requests task info and starts the reward flow, 3 shows the task's toast text,
                // and any other value does nothing.
                if (taskBean.getBtnStatus() == 0) {
                    StatusEvent event = new StatusEvent().setStatus(2);
                    RxBus.getInstance().post(event);
                } else if (taskBean.getBtnStatus() == 1) {

                } else if (taskBean.getBtnStatus() == 2) {
                    requestTaskInfo(taskBean.getTaskData());
                } else if (taskBean.getBtnStatus() == 3) {
                    ToastUtils.showShortToast(taskBean.getTaskToast());
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadTaskList turns the spinner off again on both success and failure.
                refreshLayout.setRefreshing(true);
                loadTaskList();
            }
        });

    }

    /**
     * Posts an empty TaskListRequest to /answer/task/list and rebuilds taskItems in order: first
     * every chance as a type 2 row, then every visible task as type 1 when its task type is
     * answers, otherwise type 0.
     */
    public void loadTaskList() {
        TaskListRequest request = new TaskListRequest();
        String content = JsonUtil.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/task/list");
        params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(content);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.e(result);
                // Cleared up front so each reply replaces the rows instead of adding to them.
                taskItems.clear();

                TaskListResponse response = JsonUtil.getInstance().fromJson(result, TaskListResponse.class);
                String taskDesc = response.getTask_desc();
                // An empty description leaves the previous footer title in place.
                if (!TextUtils.isEmpty(taskDesc)) {
                    taskTitleView.setText(Html.fromHtml(taskDesc));
                }

                // A missing list (null) adds no rows, so the rest still shows and the spinner stops.
                for (TaskListResponse.Chances chances : response.getChances() != null ? response.getChances() : new ArrayList<TaskListResponse.Chances>()) {
                    // Each chance becomes a new TaskBean of type 2, with its description stored in
                    // the total-profit field.
                    TaskListResponse.TaskBean taskBean = new TaskListResponse.TaskBean();
                    taskBean.setType(2);
                    taskBean.setTaskTitle(chances.getChance_title());
                    taskBean.setTaskToast(chances.getChance_toast());
                    taskBean.setTotalProfit(chances.getChance_desc());
                    taskItems.add(taskBean);
                }

                for (TaskListResponse.TaskBean task : response.getTasks() != null ? response.getTasks() : new ArrayList<TaskListResponse.TaskBean>()) {
                    // Only tasks with isShow 1 are kept; for example, three tasks with isShow 1,
                    // 0, 1 give two rows after the chances.
                    if (task.getIsShow() == 1) {

                        if ("answers".equals(task.getTaskType())) {
                            task.setType(1);
                        } else {
                            task.setType(0);
                        }
                        taskItems.add(task);
                    }
                }
                // Passes back the same list object the adapter already holds, then stops the
                // spinner.
                taskAdapter.setList(taskItems);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                // A failed request keeps the rows already shown and only stops the spinner.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinished() {

            }
        });

    }
}
