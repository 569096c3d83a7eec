/*
 * Shows the user's balance, level, avatar, withdrawal options with their rules and lucky-draw
 * chances, and sends WeChat withdrawal requests. onViewCreated reads the two guide flags from
 * preferences and calls initViews, which builds the adapters, starts the guide animations and
 * hooks up StatusEvent and pull-to-refresh reloads. onResume, and every later reload, calls
 * loadWithdrawInfo, which fills the views, selects the first option and calls loadWithdrawRules.
 * The rules reply sets finishStatus, btnToast and locationCode, which withdraw then checks before
 * it either submits directly or first shows a rewarded ad. If WeChat is not bound, the user goes
 * through AgreementDialog and bindWechat instead, and a successful BindWxEvent triggers another
 * info load.
 */
package com.zalvabex.jubaopen.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.core.app.callback.AdCallback;
import common.core.app.dialog.AgreementDialog;
import common.core.app.dialog.TaskDialog;
import common.core.app.dialog.WithdrawSuccessDialog;
import common.core.app.event.BindWxEvent;
import common.core.app.event.RxBus;
import common.core.app.event.StatusEvent;
import common.core.app.util.AdUtil;
import common.core.app.util.AppUtil;
import common.core.app.util.ClickUtil;
import common.core.app.util.PageNavigator;
import com.zalvabex.jubaopen.utils.SppidUtils;
import common.core.app.util.SpUtil;
import com.zalvabex.jubaopen.utils.ToastUtils;

import com.android.common.utils.JsonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.adapter.MineTXChanceListAdapter;
import com.zalvabex.jubaopen.adapter.WithDrawListAdapter;
import com.zalvabex.jubaopen.adapter.WithDrawRuleListAdapter;
import com.zalvabex.jubaopen.application.MainApplication;
import com.zalvabex.jubaopen.base.BaseFragment;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.BaseRequestData;
import com.zalvabex.jubaopen.net.request.WithdrawRuleRequest;
import com.zalvabex.jubaopen.net.request.WithdrawWxRequest;
import com.zalvabex.jubaopen.net.response.EmptyResponse;
import com.zalvabex.jubaopen.net.response.TaskListResponse;
import com.zalvabex.jubaopen.net.response.WithdrawInfoResponse;
import com.zalvabex.jubaopen.net.response.WithdrawRuleResponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的，提现
 */
@ContentView(R.layout.fragment_main_mine_layout)
public class MainMineFragment extends BaseFragment {

    private static final String TAG = "MainMineFragment";

    // 用户头像
    @ViewInject(R.id.mine_user_head)
    ImageView userHeadImage;

    // 用户等级
    @ViewInject(R.id.mine_user_level)
    TextView userLevelText;

    // 金额
    @ViewInject(R.id.mine_total_price_tv)
    TextView totalPriceText;

    // 提现规则题目
    @ViewInject(R.id.mine_withdraw_title_tv)
    TextView withdrawTitleText;

    @ViewInject(R.id.mine_quiz_distance_tv)
    TextView quizDistanceText;

    @ViewInject(R.id.mine_quiz_pb)
    ProgressBar quizProgressBar;

    @ViewInject(R.id.mine_withdrawal_btn1)
    ImageView withdrawalBtn1Image;

    // 幸运抽奖 RecyclerView
    @ViewInject(R.id.mine_luck_draw_rv)
    RecyclerView luckDrawRecycler;

    // 微信提现按钮
    @ViewInject(R.id.mine_withdrawal_btn3)
    ImageView withdrawalBtn3Image;

    // 规则说明文本
    @ViewInject(R.id.mine_shuoming_iv)
    TextView ruleText;

    // 提现金额列表 RecyclerView
    @ViewInject(R.id.mine_withdrawal_rv)
    RecyclerView withdrawalRecycler;

    // 规则说明 RecyclerView
    @ViewInject(R.id.rc_wd_rule)
    RecyclerView ruleRecyclerView;

    // 下拉刷新
    @ViewInject(R.id.srl_mine)
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    // 提现选项引导
    @ViewInject(R.id.mine_03_guide)
    ImageView guide03Image;

    // 提现按钮引导
    @ViewInject(R.id.mine_withdraw_guide)
    ImageView withdrawGuideImage;

    /**
     * Created in startGuideAnimations and cancelled in onDestroyView, so onDestroyView depends on
     * initViews having run for this view.
     */
    private AnimatorSet guide03AnimatorSet;
    private AnimatorSet withdrawGuideAnimatorSet;
    /** The option whose rules were asked for last; only its answer sets the gating fields. */
    private String rulesAmountId;
    /**
     * Whether the hint over the first withdrawal option is shown. It is read from SP_SHOW_WD_03
     * (true on first run), cleared and saved as false once the first option is tapped, and also
     * cleared when the first option is not exchangeable.
     */
    private boolean show03Guide;
    /**
     * Whether the hint over the withdraw button is shown. It is read from SP_SHOW_WD_BTN (false by
     * default), turned on after the first-option hint is dismissed, and turned off by tapping the
     * button.
     */
    private boolean showWithdrawBtnGuide;

    // 提现选项列表适配器
    private WithDrawListAdapter withdrawListAdapter;

    // 提现规则列表适配器
    private WithDrawRuleListAdapter ruleListAdapter;

    // 幸运抽奖列表适配器
    private MineTXChanceListAdapter chanceListAdapter;

    // 提现信息响应
    private WithdrawInfoResponse withdrawInfo;

    // 微信绑定状态
    private int wxBindStatus = 0;

    // 选中的提现项信息（缓存 profit 和 amountid）
    private int selectedProfit = 0;
    /**
     * Holds an empty string until the first info load, so withdraw refuses the option path until
     * an option has been set.
     */
    private String selectedAmountId = "";
    /**
     * Stays -1 until loadWithdrawInfo selects the first option, and onItemClick ignores taps while
     * it is -1.
     */
    private int selectedIndex = -1;

    // 倒计时弹框
    private TaskDialog taskDialog;
    /**
     * finishStatus, btnToast and locationCode are written only by an accepted rules reply for the
     * latest option. Until that reply arrives, they still hold the values from the option asked
     * for before.
     */
    private int finishStatus;
    private String btnToast;
    private String locationCode;


    /**
     * Takes no arguments, and all state is filled in once the view exists.
     */
    public static MainMineFragment newInstance() {
        return new MainMineFragment();
    }

    /**
     * Dismisses and drops any earlier dialog before building a new one. The countdown in seconds
     * is turned into milliseconds, so 30 becomes 30000. The dialog is returned unshown, and the
     * caller must call show().
     */
    private TaskDialog showCountdownDialog(int taskCountdown, String chanceid) {
        if (taskDialog != null) {
            if (taskDialog.isShowing()) {
                taskDialog.dismiss();
            }
            taskDialog = null;
        }
        // All three callbacks are empty, so the only reaction to the dialog is the dismiss
        // listener below.
        TaskDialog.OnTaskListener taskListener = new TaskDialog.OnTaskListener() {

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }
        };
        taskDialog = new TaskDialog(getContext(), taskListener, 0, taskCountdown * 1000, chanceid);
        taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Posting a type-1 StatusEvent reaches this fragment's own RxBus subscription,
                // which calls loadWithdrawInfo. The direct call after it means the info is
                // requested twice on each dismiss.
                StatusEvent statusEvent = new StatusEvent()
                        .setType(1)
                        .setMessage("");
                RxBus.getInstance().post(statusEvent);
                loadWithdrawInfo();
            }
        });
        return taskDialog;
    }

    /**
     * 加载提现信息
     */
    private void loadWithdrawInfo() {
        // The body is an empty BaseRequestData serialized by Gson. The sppid header is computed by
        // SppidUtils from that same request object.
        BaseRequestData request = new BaseRequestData();
        String bodyString = new Gson().toJson(request);
        RequestParams requestParams = new RequestParams(AppURL.getHOST() + "/withdraw/info");
        String sppid = SppidUtils.getHeaderSppid(request, null);
        requestParams.addHeader("sppid", sppid);
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(bodyString);
        NetRequestUtil.getInstance().post(getActivity(), requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The refresh spinner is stopped as soon as any reply arrives, before parsing,
                    // so a reply that fails to parse still ends the refresh.
                    refreshLayout.setRefreshing(false);
                    Log.e(TAG, "WITHDRAW_INFO: " + data);
                    Gson gson = new Gson();
                    WithdrawInfoResponse withdrawInfoResponse = gson.fromJson(data, WithdrawInfoResponse.class);
                    // Only ret_code 1 is accepted. For any other code, the views and cached fields
                    // keep their earlier values.
                    if (withdrawInfoResponse != null && withdrawInfoResponse.getRet_code() == 1) {
                        // Cached so that withdraw can compare the selected profit against this
                        // point balance.
                        withdrawInfo = withdrawInfoResponse;
                        List<WithdrawInfoResponse.DataBean> dataBeanList = withdrawInfoResponse.getList();
                        int totalPoint = withdrawInfoResponse.getPoint();
                        String amount = withdrawInfoResponse.getAmount();
                        String rule = withdrawInfoResponse.getRule();
                        int cashNum = withdrawInfoResponse.getCashnum();
                        String rightnumLevel = withdrawInfoResponse.getRightnum_level();
                        if (!TextUtils.isEmpty(rightnumLevel)) {
                            userLevelText.setVisibility(View.VISIBLE);
                            userLevelText.setText("Lv." + rightnumLevel);
                        } else {
                            userLevelText.setVisibility(View.GONE);
                        }

                        // Starts at 0, so a reply without a wxBind block counts as unbound and the
                        // withdraw button leads to the bind flow.
                        int bindWxStatus = 0;

                        WithdrawInfoResponse.WxBind wxBind = withdrawInfoResponse.getWxBind();
                        if (wxBind != null) {
                            String bindAppId = wxBind.getBindAppid();
                            bindWxStatus = wxBind.getBindStatus();
                            String username = wxBind.getUsername();
                            String userpic = wxBind.getUserpic();
                            // Name, picture and bind status are saved to preferences under the
                            // SP_USER_ keys on every accepted load.
                            SpUtil.putString(MainApplication.getAppContext(), "SP_USER_NAME", username);
                            SpUtil.putString(MainApplication.getAppContext(), "SP_USER_PIC", userpic);
                            SpUtil.putInt(MainApplication.getAppContext(), "SP_USER_BIND_WX", bindWxStatus);

                            // The avatar is replaced only when a picture URL is present. Glide
                            // crops it to a circle and shows the default head while it loads.
                            if (!TextUtils.isEmpty(userpic)) {
                                Glide.with(requireContext()).load(userpic).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .placeholder(R.mipmap.dfxr_setting_img_default_head).into(userHeadImage);
                            }
                        }
                        // The withdraw button handler and the chance click both check this value
                        // to choose between withdrawing and binding.
                        wxBindStatus = bindWxStatus;

                        // The amount string is shown as given with a yuan suffix. The integer
                        // point value, not this string, is what the balance check uses.
                        totalPriceText.setText(amount + "元");
                        if (!TextUtils.isEmpty(rule)) {
                            ruleText.setText(rule);
                        }

                        // 处理 chances 列表（幸运抽奖）
                        List<TaskListResponse.Chances> chances = withdrawInfoResponse.getChances();
                        // The chance adapter is rebuilt only for a non-empty list. An empty or
                        // missing list leaves the previous chances on screen.
                        if (chances != null && chances.size() > 0) {
                            showChances(chances);
                        }

                        // 处理 list 列表（提现选项）
                        if (dataBeanList != null && dataBeanList.size() > 0) {
                            // Every load resets the selection to the first option, even if the
                            // user had picked another, and reloads its rules.
                            int selectedIndex = 0;
                            WithdrawInfoResponse.DataBean firstItem = dataBeanList.get(selectedIndex);
                            MainMineFragment.this.selectedIndex = selectedIndex;
                            selectedProfit = firstItem.getProfit();
                            selectedAmountId = firstItem.getAmountid();
                            // 默认选中第一个
                            firstItem.setSelect(1);

                            loadWithdrawRules(firstItem.getAmountid());

                            // The guides may appear only when the first option is exchangeable
                            // (status 1). Otherwise both flags are cleared and saved as false, so
                            // the hints stay hidden on later launches as well.
                            if (firstItem.getExchangeStatus() == 1) {
                                if (show03Guide) {
                                    guide03Image.setVisibility(View.VISIBLE);
                                } else {
                                    guide03Image.setVisibility(View.GONE);
                                }
                                if (showWithdrawBtnGuide) {
                                    withdrawGuideImage.setVisibility(View.VISIBLE);
                                } else {
                                    withdrawGuideImage.setVisibility(View.GONE);
                                }
                            } else {
                                show03Guide = false;
                                showWithdrawBtnGuide = false;
                                SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_03", false);
                                SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_BTN", false);
                            }
                            // The list is handed over after the first item is marked, so the
                            // highlight appears as soon as it is bound.
                            withdrawListAdapter.setList(dataBeanList);
                        }
                    } else {
                        Log.e(TAG, "提现onSuccess: " + withdrawInfoResponse.getMsg_desc());
                    }
                } catch (Exception e) {
                    // Parse errors, and errors from view updates inside the try, are only logged,
                    // and nothing is shown to the user.
                    Log.e(TAG, "Response解析失败", e);
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                Log.e(TAG, "onError: ==========================" + e.getMessage());
                // A failed request only stops the spinner, and all shown data is left as it was.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Both hints get the same endless 1500 ms loop: a tilt on the X axis to -25 degrees and back,
     * played with an in-plane turn to -15 degrees and back. The loops run whether or not the
     * images are visible.
     */
    private void startGuideAnimations() {
        guide03AnimatorSet = new AnimatorSet();
        ObjectAnimator rotationX03 = ObjectAnimator.ofFloat(guide03Image, "rotationX", 0f, -25f, 0f);
        rotationX03.setRepeatCount(ObjectAnimator.INFINITE);
        rotationX03.setDuration(1500);
        ObjectAnimator rotation03 = ObjectAnimator.ofFloat(guide03Image, "rotation", 0f, -15f, 0f);
        rotation03.setRepeatCount(ObjectAnimator.INFINITE);
        rotation03.setDuration(1500);
        guide03AnimatorSet.playTogether(rotationX03, rotation03);
        guide03AnimatorSet.start();

        withdrawGuideAnimatorSet = new AnimatorSet();
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(withdrawGuideImage, "rotationX", 0f, -25f, 0f);
        rotationX.setRepeatCount(ObjectAnimator.INFINITE);
        rotationX.setDuration(1500);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(withdrawGuideImage, "rotation", 0f, -15f, 0f);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setDuration(1500);
        withdrawGuideAnimatorSet.playTogether(rotationX, rotation);
        withdrawGuideAnimatorSet.start();
    }

    /**
     * Must run after xUtils has injected the views, because it sets adapters and listeners on
     * them. onViewCreated calls it before the first onResume load.
     */
    private void initViews() {
        // 提现选项列表
        withdrawListAdapter = new WithDrawListAdapter(R.layout.item_mine_withdrawal, null, new WithDrawListAdapter.WithdrawCallback() {
            @Override
            public void onItemClick(WithdrawInfoResponse.DataBean dataBean, int position) {
                // 点击第一个
                if (position == 0 && show03Guide) {
                    show03Guide = false;
                    guide03Image.setVisibility(View.GONE);
                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_03", false);

                    showWithdrawBtnGuide = true;
                    withdrawGuideImage.setVisibility(View.VISIBLE);
                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_BTN", true);
                }
                // 切换选中项
                if (dataBean != null && selectedIndex != -1) {
                    if (position != selectedIndex) {
                        // 取消之前选中的
                        WithdrawInfoResponse.DataBean oldData = withdrawListAdapter.getData().get(selectedIndex);
                        if (oldData != null) {
                            oldData.setSelect(0);
                            withdrawListAdapter.notifyItemChanged(selectedIndex);
                        }
                        // 选中新的
                        dataBean.setSelect(1);
                        withdrawListAdapter.notifyItemChanged(position);

                        selectedIndex = position;
                        selectedProfit = dataBean.getProfit();
                        selectedAmountId = dataBean.getAmountid();

                        // Asking for the new option's rules also makes it the latest option in
                        // rulesAmountId, so any reply for the previous option is dropped.
                        loadWithdrawRules(dataBean.getAmountid());
                    }
                }
            }
        });
        // 设置网格布局，一行3列
        withdrawalRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        withdrawalRecycler.setAdapter(withdrawListAdapter);

        // 规则说明列表
        ruleListAdapter = new WithDrawRuleListAdapter(R.layout.item_withdraw_rule_layout, null);
        ruleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ruleRecyclerView.setAdapter(ruleListAdapter);

        // 幸运抽奖列表
        luckDrawRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        startGuideAnimations();

        // StatusEvents are delivered on the main thread. The subscription is handed to
        // addDisposable from BaseFragment.
        addDisposable(RxBus.getInstance().toObservable(StatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRefreshEvent));
        refreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWithdrawInfo();
            }
        });
    }

    /**
     * Only type 1 triggers a reload, and other event types are ignored.
     */
    private void handleRefreshEvent(StatusEvent event) throws Exception {
        if (event.getType() == 1) {
            loadWithdrawInfo();
        }
    }

    /**
     * Builds a fresh adapter around the given list each time and replaces the one on the recycler.
     */
    private void showChances(List<TaskListResponse.Chances> dataList) {
        chanceListAdapter = new MineTXChanceListAdapter(R.layout.item_withdraw_chance_layout, dataList, new MineTXChanceListAdapter.ChanceCallback() {
            @Override
            public void onFinish2() {
                loadWithdrawInfo();
            }

            @Override
            public void onChanceClick(TaskListResponse.Chances chances, int pos) {
                // The chance type decides the action. "draw" opens the countdown dialog with the
                // chance's seconds and id, and "progress" shows the chance's toast. Any other type
                // withdraws by chance id when WeChat is bound, or otherwise opens the agreement
                // dialog leading to bindWechat.
                String type = chances.getType();
                String toast = chances.getChance_toast();
                if ("draw".equals(type)) {
                    showCountdownDialog(chances.getCountdown_sec(), chances.getChanceid()).show();
                } else if ("progress".equals(type)) {
                    ToastUtils.showShortToast(toast);
                } else {
                    if (wxBindStatus == 1) {
                        //提现
                        withdraw(chances.getChanceid());
                    } else {
                        //绑定微信
                        AgreementDialog privacyDialog = new AgreementDialog(requireContext(), new AgreementDialog.OnAgreementListener() {
                            @Override
                            public void onAgree() {
                                bindWechat();
                            }

                            @Override
                            public void onNotChecked() {
                                ToastUtils.showShortToast("请勾选用户协议和隐私条款");
                            }
                        });
                        privacyDialog.show();
                    }
                }
            }
        });
        luckDrawRecycler.setAdapter(chanceListAdapter);
    }

    /**
     * 微信提现
     */
    private void submitWxWithdraw(WithdrawWxRequest withdrawWxRequest) {
        // The sppid header is derived from the same request object that is serialized as the JSON
        // body.
        String bodyString = new Gson().toJson(withdrawWxRequest);
        RequestParams requestParams = new RequestParams(AppURL.getHOST() + "/withdraw/wx");
        String sppid = SppidUtils.getHeaderSppid(withdrawWxRequest, null);
        requestParams.addHeader("sppid", sppid);
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(bodyString);
        NetRequestUtil.getInstance().post(getActivity(), requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    Log.e(TAG, "WITHDRAW_WX: ==========================" + data);
                    Gson gson = new Gson();
                    EmptyResponse response = gson.fromJson(data, EmptyResponse.class);
                    // On ret_code 1 the success dialog is shown and info is reloaded, so the
                    // balance and options change. Other codes are only logged.
                    if (response != null && response.getRet_code() == 1) {
                        showSuccessDialog();
                        loadWithdrawInfo();
                    } else {
                        Log.e(TAG, "提现onSuccess: " + response.getRet_code() + response.getMsg_desc());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Response解析失败", e);
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                Log.e(TAG, "onError: ==========================" + e.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void loadWithdrawRules(String amountId) {
        // Recorded before sending, so the reply can tell whether it is still for the latest
        // option. For example, if option A is tapped, then B, and A's reply arrives last, A no
        // longer equals B and the reply is ignored.
        rulesAmountId = amountId;
        WithdrawRuleRequest request = new WithdrawRuleRequest();
        request.setAmountid(amountId);
        String body = new Gson().toJson(request);

        RequestParams requestParams = new RequestParams(AppURL.getHOST() + "/withdraw/rules");
        requestParams.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(body);

        NetRequestUtil.getInstance().post(getActivity(), requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    Log.e(TAG, "WITHDRAW_RULES==" + data);

                    // Parsed with JsonUtil here, while the other requests in this fragment use
                    // Gson.
                    WithdrawRuleResponse ruleResponse = JsonUtil.getInstance().fromJson(data, WithdrawRuleResponse.class);
                    // The rules of an option tapped before the last one are stale.
                    if (ruleResponse == null || ruleResponse.getRet_code() != 1 || !TextUtils.equals(amountId, rulesAmountId)) {
                        return;
                    }
                    String groupTitle = ruleResponse.getGroup_title();
                    withdrawTitleText.setText(groupTitle);
                    // These three values gate withdraw. The button works only when finishStatus is
                    // 1, btnToast is the message shown otherwise, and a non-empty locationCode
                    // puts a rewarded ad before submission.
                    finishStatus = ruleResponse.getFinish_status();
                    btnToast = ruleResponse.getBtn_toast();
                    locationCode = ruleResponse.getLocation_code();
                    ruleResponse.getGroup_progress();
                    List<WithdrawRuleResponse.WithDrawRule> ruleList = ruleResponse.getRules();
                    // The title is always updated, but the rule list is replaced only when
                    // non-empty. An empty list leaves the previous option's rules visible.
                    if (ruleList != null && ruleList.size() > 0) {
                        WithdrawRuleResponse.WithDrawRule ruleData = ruleList.get(0);
                        String rule_title = ruleData.getRule_title();
                        ruleListAdapter.setList(ruleList);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Response解析失败", e);
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                Log.e(TAG, "onError: ==========================" + e.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 提现成功
     */
    private void showSuccessDialog() {
        // Confirm has no action, so the dialog only informs the user.
        WithdrawSuccessDialog successDialog = new WithdrawSuccessDialog(getActivity(), new WithdrawSuccessDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        successDialog.show();
    }

    // 提现点击
    private void withdraw(String chanceId) {
        // An empty chanceId means the selected option is withdrawn, after all checks. A non-empty
        // chanceId sends profit 0 with the chance id as amount id, and skips every check.
        WithdrawWxRequest wxRequest = new WithdrawWxRequest();
        if (TextUtils.isEmpty(chanceId)) {
            // A profit of 0 or an empty amount id means no option is set yet, for example before
            // the first info load.
            if (selectedProfit <= 0 || TextUtils.isEmpty(selectedAmountId)) {
                ToastUtils.showShortToast("请选择提现金额！");
                return;
            }

            if (withdrawInfo == null) {
                ToastUtils.showShortToast("请选择提现金额！");
                return;
            }

            int totalPoint = withdrawInfo.getPoint();
            // 检查余额
            if (selectedProfit > totalPoint) {
                ToastUtils.showShortToast("余额不足，请继续努力！");
                return;
            }

            // finishStatus comes from the latest accepted rules reply. Until one is accepted it is
            // 0, so the option path stops here and shows btnToast.
            if (finishStatus != 1) {
                ToastUtils.showShortToast(btnToast);
                return;
            }
            wxRequest.setProfit(selectedProfit);
            wxRequest.setAmountid(selectedAmountId);
        } else {
            wxRequest.setProfit(0);
            wxRequest.setAmountid(chanceId);
        }
        // The ad is shown only for the option path with a location code. Submission then happens
        // only in onAdReward, so closing the ad or an ad error sends nothing.
        if (!TextUtils.isEmpty(locationCode) && TextUtils.isEmpty(chanceId)) {
            AdCallback adListener = new AdCallback() {
                @Override
                public void onAdReward(String pos) {
                    submitWxWithdraw(wxRequest);
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClose() {
                }

                @Override
                public void onAdError() {
                }
            };
            AdUtil.showAd(getActivity(), locationCode, adListener);
        } else {
            submitWxWithdraw(wxRequest);
        }
    }

    /**
     * xUtils routes clicks on these three ids to this method.
     */
    @Event(type = View.OnClickListener.class, value = {
            R.id.mine_setting_btn,
            R.id.mine_withdrawal_btn3,
            R.id.main_withdraw_record_btn
    })
    @SuppressLint("NonConstantResourceId")
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_withdraw_record_btn:
                // 点击提现记录按钮
                PageNavigator.openWithdrawRecord(getActivity());
                break;
            case R.id.mine_setting_btn:
                // 点击设置按钮
                if (ClickUtil.isFastClick()) {
                    return;
                }
                PageNavigator.openSetting(getActivity());
                break;
            case R.id.mine_withdrawal_btn3:
                // 点击微信提现按钮
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // Tapping the button hides its hint for good by saving the flag as false.
                if (showWithdrawBtnGuide) {
                    showWithdrawBtnGuide = false;
                    withdrawGuideImage.setVisibility(View.GONE);
                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_BTN", false);
                }

                // Passing an empty chance id selects the option path of withdraw, with its balance
                // and rule checks.
                if (wxBindStatus == 1) {
                    withdraw("");
                } else {
                    AgreementDialog privacyDialog = new AgreementDialog(requireContext(), new AgreementDialog.OnAgreementListener() {
                        @Override
                        public void onAgree() {
                            bindWechat();
                        }

                        @Override
                        public void onNotChecked() {
                            ToastUtils.showShortToast("请勾选用户协议和隐私条款");
                        }
                    });
                    privacyDialog.show();
                }
                break;

        }
    }

    /**
     * 绑定微信
     */
    private void bindWechat() {
        // The app id and package name are written to WechatSp storage before the request is sent.
        WechatSp.with(requireContext()).putString("fz_wechat_share_appid_key", "YOUR_WECHAT_APP_ID");
        WechatSp.with(requireContext()).putString("fz_wechat_share_pkg_key", "com.zalvabex.jubaopen");
        // The WeChat package is checked first, because sendReq needs the client installed.
        boolean wxAppInstalled = AppUtil.isAppInstalled("com.tencent.mm");
        if (wxAppInstalled) {
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for user-info authorization. The state string comes
            // back unchanged in the auth response.
            req.scope = "snsapi_userinfo";
            req.state = "bind_tx_wx";
            MainApplication.wxApi.sendReq(req);
            ToastUtils.showShortToast("正在启动微信...");
        } else {
            ToastUtils.showShortToast("请先安装微信客户端");
        }
    }

    /**
     * Because the subscription is sticky, a BindWxEvent posted before this subscriber registers is
     * still delivered once it registers. It runs on the main thread. Success reloads info, which
     * refreshes wxBindStatus from the server.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBindTXWXEvent(BindWxEvent e) {
        if (e.isSuccess()) {
            loadWithdrawInfo();
        } else {
            ToastUtils.showShortToast(e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout from @ContentView and fills the @ViewInject fields.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the balance after returning from settings, the record
        // page or WeChat.
        loadWithdrawInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews starts them again with the next view.
        guide03AnimatorSet.cancel();
        withdrawGuideAnimatorSet.cancel();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By default the first-option hint shows on first run, and the button hint stays off until
        // the first option is tapped.
        show03Guide = SpUtil.getBoolean(requireContext(), "SP_SHOW_WD_03", true);
        showWithdrawBtnGuide = SpUtil.getBoolean(requireContext(), "SP_SHOW_WD_BTN", false);
        // Runs after the flags are read, because the item-click handler and the reload logic
        // depend on them.
        initViews();
    }
}
