/*
 * Hosts the main screen: a pager of fragments under a bottom tab bar, plus a top area with a
 * rolling total amount, tip text, badge counts and a pulsing withdraw icon. onCreate reads a
 * persisted flag into cyMode and cyOffset, which choose between three pages (question, task, mine)
 * and four (answer, question, level, settings). The fragment list, the tab count, the tab icons
 * and the index of the last page all come from these two fields, so they must be set before
 * initFragments and setupMagicIndicator run. Data arrives through StatusEvent posts on RxBus: type
 * 1 sends a POST for answer info, and the parsed response is applied to the views and passed to
 * the question fragment. Page changes, bus events and answer responses all set the same view
 * visibilities, so the top area shows whatever the last of them decided.
 */
package com.zalvabex.jubaopen.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import common.app.core.dialog.EnvelopeDialog;
import common.core.app.event.RxBus;
import common.core.app.event.StatusEvent;
import com.zalvabex.jubaopen.manager.SharePManager;
import common.app.core.manager.AppInitializer;
import common.app.core.manager.AppManager;
import common.app.core.util.FormatUtil;
import common.core.app.util.ScreenUtil;
import com.zalvabex.jubaopen.utils.SppidUtils;
import common.core.app.util.SoundUtil;
import common.core.app.util.SpUtil;
import common.app.core.util.StatusBarUtil;
import com.zalvabex.jubaopen.utils.ToastUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.common.utils.JsonUtil;
import com.android.common.utils.LogUtil;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.base.BaseActivity;
import com.zalvabex.jubaopen.base.BaseFragmentAdapter;
import com.zalvabex.jubaopen.chengyu.fragment.FragmentAnswer;
import com.zalvabex.jubaopen.fragment.MainLevelFragment;
import com.zalvabex.jubaopen.fragment.MainMineFragment;
import com.zalvabex.jubaopen.fragment.MainQuestionFragment;
import com.zalvabex.jubaopen.fragment.MainSettingFragment;
import com.zalvabex.jubaopen.fragment.MainTaskFragment;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.BaseRequestData;
import com.zalvabex.jubaopen.net.response.AnswerInfoResponse;
import com.zalvabex.jubaopen.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewInject(R.id.qize_envelopes_btn)
    ImageView envelopesButton;
    @ViewInject(R.id.main_pkg_dot)
    TextView pkgDot;
    @ViewInject(R.id.title_bar_green)
    RelativeLayout titleBarGreen;
    @ViewInject(R.id.main_geen_feedback)
    ImageView feedbackButton;
    @ViewInject(R.id.main_vp)
    NoScrollViewPager viewPager;
    @ViewInject(R.id.main_tab_layout)
    RelativeLayout tabLayout;
    @ViewInject(R.id.main_tab)
    MagicIndicator tabIndicator;
    @ViewInject(R.id.main_task_dot)
    TextView taskDot;
    @ViewInject(R.id.main_mine_dot)
    TextView mineDot;
    @ViewInject(R.id.quiz_reward_pkg_anim)
    LottieAnimationView rewardAnimView;
    @ViewInject(R.id.rl_cy_tab)
    RelativeLayout cyTabLayout;
    
    /**
     * Epoch milliseconds of the last back press that showed the exit toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;
    
    // Fragments
    private MainQuestionFragment questionFragment;
    /**
     * Only some of these are paged at once: answer, question, level and settings in cyMode, and
     * question, task and mine otherwise. initFragments still creates all six in both modes.
     */
    private MainTaskFragment taskFragment;
    private MainMineFragment mineFragment;
    private MainLevelFragment levelFragment;
    private MainSettingFragment settingFragment;
    private FragmentAnswer answerFragment;
    
    // Animations
    private AnimatorSet pulseAnimSet;
    private AnimatorSet tipsAnimSet;
    
    /**
     * Holds the most recent amount roll so that onDestroy can cancel it.
     */
    private android.animation.ValueAnimator amountAnimator;
    /**
     * Interpolates the displayed amount in updateAmount. It is created in onCreate, before any
     * response can arrive.
     */
    private android.animation.FloatEvaluator floatEvaluator;
    /**
     * showEnvelopeDialog dismisses and drops the old dialog before creating a new one, so at most
     * one is tracked.
     */
    private EnvelopeDialog envelopeDialog;
    /**
     * Copied from the response's progress. A value of 1 shows the withdraw icon and starts the
     * pulse when page 0 or 1 is selected outside cyMode. It keeps its old value when a response
     * has no progress.
     */
    private int shakingStatus;
    /**
     * Read once in onCreate. It swaps the page set and tab icons, and it keeps the red envelope
     * badge, the task badge and the withdraw icon hidden.
     */
    private boolean cyMode;
    /**
     * Resized to the status bar height in onCreate, so content under the transparent status bar is
     * pushed down.
     */
    @ViewInject(R.id.system_bar)
    RelativeLayout systemBar;

    @ViewInject(R.id.quiz_top_tips_rl)
    LinearLayout topTipsLayout;

    @ViewInject(R.id.main_top_tips_price1_tv)
    TextView topTipsPrice;

    @ViewInject(R.id.main_withdraw_tips_iv)
    ImageView withdrawTipsIcon;

    @ViewInject(R.id.quiz_notifi_layout)
    LinearLayout notifiLayout;

    @ViewInject(R.id.quiz_notifi_content)
    TextView notifiContent;

    @ViewInject(R.id.title_bar)
    RelativeLayout titleBar;

    @ViewInject(R.id.quiz_total_price_iv)
    ImageView totalPriceIcon;

    @ViewInject(R.id.main_to_mine_layout)
    LinearLayout toMineLayout;

    @ViewInject(R.id.quiz_total_price_tv)
    TextView totalPriceText;

    /**
     * Pages in ViewPager order, rebuilt by initFragments and given to the adapter, so entry i is
     * tab i.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    
    private int selectedIndex = 0;
    /**
     * The enabled flag from the last type 5 event. Either this flag or shakingStatus == 1 restarts
     * the pulse when page 0 or 1 is selected.
     */
    private boolean shakingEnabled = false;
    /**
     * Target of the most recent amount roll. It is persisted under SP_LAST_AMOUNT so the next roll
     * starts from it, even after a restart.
     */
    private float lastAmount = 0.0f;
    /**
     * Set by the tab views' onSelected. onTabClick reads it before switching pages, so at that
     * point it still holds the old tab.
     */
    private int currentTab = 0;
    /**
     * 1 in cyMode and 0 otherwise. It is added to 3 for the tab count and to 2 for the last page
     * index, e.g. 2 + 1 = 3 in cyMode.
     */
    private int cyOffset = 0;
    /** The envelope count of the last answer info, which decides the badge when page 0 or 1 returns. */
    private int redbaoCount = 0;

    /**
     * Requests the answer info (amount, tips, badge counts) from the server.
     */
    private void requestAnswerInfo() {
        // The JSON body and the sppid header are both built from this one BaseRequestData
        // instance, so both describe the same object.
        BaseRequestData baseRequestData = new BaseRequestData();
        String content = JsonUtil.getInstance().toJson(baseRequestData);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/info");
        params.addHeader("sppid", SppidUtils.getHeaderSppid(baseRequestData, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(content);
        // The activity is passed as the first argument. Failure and completion are ignored, so a
        // failed request leaves every shown value unchanged.
        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("QUESTION_ANSWER_INFO=" + result);
                AnswerInfoResponse response = JsonUtil.getInstance().fromJson(result, AnswerInfoResponse.class);
                // Only ret_code 1 is applied; any other code leaves the screen as it was.
                if (response.getRet_code() == 1) {
                    applyAnswerInfo(response);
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

    /**
     * Sets up the bottom tab bar (MagicIndicator) bound to the ViewPager.
     */
    private void setupMagicIndicator() {
        // Builds a navigator with title views only. Adjust mode spreads the tabs over the bar's
        // width, and getIndicator returns null, so no indicator is drawn under them.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // 3 tabs in normal mode, one more in idiom mode
                return cyOffset + 3;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is a custom layout in which both icon and label are images. The
                // listener below swaps them between focus and unfocus drawables.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.tab_main_costom_layout, null);
                ImageView tabImg = customLayout.findViewById(R.id.main_tab_img);
                // The listener captures this tab's own tabImg and tabText, so each title view only
                // ever changes its own images.
                ImageView tabText = customLayout.findViewById(R.id.main_tab_text);

                commonPagerTitleView.setContentView(customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // In cyMode, index 0 has its own drawables and indices 1 to 3 reuse the
                        // normal tab 1 to 3 drawables, shifted by one. An index with no branch
                        // keeps its current images.
                        if (cyMode) {
                            if (index == 0) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_unfocus_cy);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_unfocus_cy);
                                return;
                            }
                            if (index == 1) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_unfocus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_unfocus);
                                return;
                            }
                            if (index == 2) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab2_img_unfocus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab2_text_img_unfocus);
                                return;
                            }
                            if (index == 3) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab3_img_unfocus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab3_text_img_unfocus);
                                return;
                            }
                        } else {
                            if (index == 0) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_unfocus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_unfocus);
                                return;
                            }
                            if (index == 1) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab2_img_unfocus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab2_text_img_unfocus);
                                return;
                            }
                            if (index == 2) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab3_img_unfocus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab3_text_img_unfocus);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Recorded before the images change. onTabClick compares against it to
                        // learn whether the task tab was already showing.
                        currentTab = index;
                        
                        if (cyMode) {
                            if (index == 0) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_focus_cy);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_focus_cy);
                            } else if (index == 1) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_focus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_focus);
                            } else if (index == 2) {
                                // In cyMode the page at index 2 pairs the tab2 icon with the tab4
                                // label.
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab2_img_focus);
                                if (cyMode) {
                                    tabText.setImageResource(R.mipmap.dfxr_main_ic_tab4_text_img_focus);
                                } else {
                                    tabText.setImageResource(R.mipmap.dfxr_main_ic_tab2_text_img_focus);
                                }
                            } else if (index == 3) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab3_img_focus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab3_text_img_focus);
                            }
                        } else {
                            if (index == 0) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_focus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_focus);
                            } else if (index == 1) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab2_img_focus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab2_text_img_focus);
                            } else if (index == 2) {
                                tabImg.setImageResource(R.mipmap.dfxr_main_ic_tab3_img_focus);
                                tabText.setImageResource(R.mipmap.dfxr_main_ic_tab3_text_img_focus);
                            }
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // Clicks go through onTabClick rather than straight to the pager, so the task list
                // can be loaded before the switch.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTabClick(index, v);
                    }
                });
                return commonPagerTitleView;
            }
        });
        // bind makes the pager's page changes drive the navigator, and that is what fires
        // onSelected and onDeselected.
        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    private void subscribeEvents() {
        // Observed on the main thread because handleEvent changes views, which must happen on that
        // thread.
        addDisposable(RxBus.getInstance().toObservable(StatusEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleEvent));
    }

    private void setupListeners() {
        // The top area follows page selection rather than tab clicks, so page switches from events
        // and from the mine shortcut update it too.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // In normal mode, index 2 is the mine page and index 3 never occurs. In cyMode, 2
                // and 3 are level and settings, while 0 and 1 (answer and question) keep the top
                // area.
                if (position == 2 || position == 3) {
                    // Hide the top amount / envelope area on pages 2 and 3
                    totalPriceIcon.setVisibility(View.GONE);
                    toMineLayout.setVisibility(View.GONE);
                    envelopesButton.setVisibility(View.GONE);
                    pkgDot.setVisibility(View.GONE);
                    
                    withdrawTipsIcon.setVisibility(View.GONE);
                    topTipsLayout.setVisibility(View.GONE);
                } else {
                    totalPriceIcon.setVisibility(View.VISIBLE);
                    toMineLayout.setVisibility(View.VISIBLE);
                    envelopesButton.setVisibility(View.VISIBLE);
                    // The badge comes back only as applyAnswerInfo last left it.
                    pkgDot.setVisibility(redbaoCount > 0 && !cyMode ? View.VISIBLE : View.GONE);
                    topTipsLayout.setVisibility(View.VISIBLE);
                    
                    if (cyMode) {
                        withdrawTipsIcon.setVisibility(View.GONE);
                    } else {
                        // Withdraw tip is shown according to shaking_status
                        withdrawTipsIcon.setVisibility(shakingStatus == 1 ? View.VISIBLE : View.GONE);
                        
                        // The pulse runs if either the server status or the last type 5 event asks
                        // for it, e.g. shakingStatus 0 with shakingEnabled true still starts it.
                        if (shakingStatus == 1 || shakingEnabled) {
                            pulseAnimSet.start();
                        } else {
                            pulseAnimSet.pause();
                        }
                    }
                }
            }
        });
        
        // questionFragment is non-null here because onCreate runs initFragments before this
        // method. The listener is set whichever page comes first.
        questionFragment.setQuestionListener(new MainQuestionFragment.QuestionListener() {
            @Override
            public void onRewardGranted() {
                // The reward animation's start listener posts a type 1 event, so each granted
                // reward also reloads the answer info.
                SoundUtil.play(R.raw.quiz_answer_reweard, MainActivity.this);
                if (rewardAnimView != null) {
                    rewardAnimView.playAnimation();
                }
            }

            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onWithdrawRequested() {
                // 2 + cyOffset is the last page: mine in normal mode, settings in cyMode.
                viewPager.setCurrentItem(2 + cyOffset, false);
            }
        });

        // Trigger the initial data load
        StatusEvent event = new StatusEvent().setType(1).setMessage("");
        // onCreate calls subscribeEvents before this method, so this activity's own subscription
        // receives the event and calls requestAnswerInfo.
        RxBus.getInstance().post(event);
    }

    /**
     * xUtils wires this private method to both ids. The mine shortcut jumps to the last page
     * without animation, and the envelope button opens a fresh dialog.
     */
    @Event(type = View.OnClickListener.class, value = {
            R.id.main_to_mine_layout,
            R.id.qize_envelopes_btn,
    })
    @SuppressLint("NonConstantResourceId")
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_to_mine_layout:
                if (null != viewPager) {
                    viewPager.setCurrentItem(2 + cyOffset, false);
                }
                break;

            case R.id.qize_envelopes_btn:
                showEnvelopeDialog();
                break;
        }
    }

    private void initFragments(Bundle savedInstanceState) {
        // With no saved state, all six fragments are new. Otherwise each is looked up under the
        // key onSaveInstanceState used for it, so the keys in the two methods must match.
        if (savedInstanceState == null) {
            questionFragment = MainQuestionFragment.newInstance();
            taskFragment = MainTaskFragment.newInstance();
            mineFragment = MainMineFragment.newInstance();
            levelFragment = MainLevelFragment.newInstance();
            settingFragment = MainSettingFragment.newInstance();
            answerFragment = FragmentAnswer.newInstance();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            questionFragment = (MainQuestionFragment) fragmentManager.getFragment(savedInstanceState, "mQuizFragment");
            taskFragment = (MainTaskFragment) fragmentManager.getFragment(savedInstanceState, "mMainTaskFragment");
            mineFragment = (MainMineFragment) fragmentManager.getFragment(savedInstanceState, "mMainMineFragment");
            levelFragment = (MainLevelFragment) fragmentManager.getFragment(savedInstanceState, "mMainLevelFragment");
            settingFragment = (MainSettingFragment) fragmentManager.getFragment(savedInstanceState, "mMainSettingFragment");
            answerFragment = (FragmentAnswer) fragmentManager.getFragment(savedInstanceState, "fragmentAnswer");
            
            // Each fragment missing from the saved state (the task and mine fragments always are
            // in idiom mode) is created fresh; the restored ones stay, since they are the shown
            // pages.
            if (questionFragment == null) {
                questionFragment = MainQuestionFragment.newInstance();
            }
            if (taskFragment == null) {
                taskFragment = MainTaskFragment.newInstance();
            }
            if (mineFragment == null) {
                mineFragment = MainMineFragment.newInstance();
            }
            if (levelFragment == null) {
                levelFragment = MainLevelFragment.newInstance();
            }
            if (settingFragment == null) {
                settingFragment = MainSettingFragment.newInstance();
            }
            if (answerFragment == null) {
                answerFragment = FragmentAnswer.newInstance();
            }
        }

        // Cleared first so that a repeated call does not append a second set of pages.
        fragments.clear();
        if (cyMode) {
            // Idiom mode: answer + question + level + settings
            fragments.add(answerFragment);
            fragments.add(questionFragment);
            fragments.add(levelFragment);
            fragments.add(settingFragment);
        } else {
            // Normal mode: question + task + mine
            fragments.add(questionFragment);
            fragments.add(taskFragment);
            fragments.add(mineFragment);
        }

        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager())
                .setList(fragments));
        // Keeps 2 + cyOffset pages alive on each side of the current one. That covers every other
        // page in both modes (3 pages with limit 2, 4 pages with limit 3), so switching never
        // destroys a page.
        viewPager.setOffscreenPageLimit(2 + cyOffset);
    }

    private void initAnimations() {
        // Pulse animation for the withdraw tip
        pulseAnimSet = new AnimatorSet();
        // Each 2000 ms cycle scales 1 → 0.85 → 1 → 0.9 → 1. An INFINITE repeat count repeats
        // forever, so the pulse only stops through pause.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(withdrawTipsIcon, "scaleX", 1f, 0.85f, 1f, 0.9f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setDuration(2000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(withdrawTipsIcon, "scaleY", 1f, 0.85f, 1f, 0.9f, 1f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setDuration(2000);
        pulseAnimSet.playTogether(scaleX, scaleY);

        // Slide-in/slide-out animation for the notification bar
        tipsAnimSet = new AnimatorSet();
        // The bar starts 150 dp above its rest position and slides in over 600 ms. The hide begins
        // at 3100 ms, so the bar stays fully in for 2500 ms before it slides out over the next 600
        // ms.
        ObjectAnimator tipsShow = ObjectAnimator.ofFloat(notifiLayout, "translationY", -ScreenUtil.dp2px(150), 0);
        tipsShow.setDuration(600);
        ObjectAnimator tipsHide = ObjectAnimator.ofFloat(notifiLayout, "translationY", 0, -ScreenUtil.dp2px(150));
        tipsHide.setStartDelay(3100);
        tipsHide.setDuration(600);
        tipsAnimSet.playTogether(tipsShow, tipsHide);

        // Loads the reward animation and its images from the app's assets.
        rewardAnimView.setAnimation("data_cash_reward.json");
        rewardAnimView.setImageAssetsFolder("images_cash_reward/");

        rewardAnimView.addAnimatorListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animator) {
                // Refresh the data when the reward animation starts
                StatusEvent event = new StatusEvent().setType(1).setMessage("");
                RxBus.getInstance().post(event);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animator) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animator) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animator) {
            }
        });

        tipsAnimSet.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                // The bar is made visible when the set starts and hidden when the set ends, so it
                // stays gone between runs.
                if (notifiLayout != null) {
                    notifiLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (notifiLayout != null) {
                    notifiLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
    }

    /**
     * Type 1 reloads answer info, 2 opens the last page, 3 plays the reward animation, 5 toggles
     * the withdraw tip and 6 returns to the first tab. Other types are ignored.
     */
    private void handleEvent(StatusEvent event) throws Exception {
        if (event.getType() == 1) {
            requestAnswerInfo();
        } else if (event.getType() == 2) {
            if (viewPager != null) {
                viewPager.setCurrentItem(2 + cyOffset, false);
            }
        } else if (event.getType() == 3) {
            if (rewardAnimView != null) {
                rewardAnimView.playAnimation();
            }
        } else if (event.getType() == 5) {
            // The flag is stored in both modes. In cyMode the icon stays hidden and the pulse is
            // left as it is.
            shakingEnabled = event.isEnabled();
            if (cyMode) {
                withdrawTipsIcon.setVisibility(View.GONE);
            } else {
                withdrawTipsIcon.setVisibility(shakingEnabled ? View.VISIBLE : View.GONE);
                if (shakingEnabled) {
                    pulseAnimSet.start();
                } else {
                    pulseAnimSet.pause();
                }
            }
        } else if (event.getType() == 6) {
            goToFirstTab();
        }
    }

    /**
     * Updates the amount text for one animation frame and stores the new amount.
     */
    private void updateAmount(String amount, float startAmount, android.animation.ValueAnimator animation) {
        // The fraction runs from 0 to 1 over the animator's 2500 ms. For example, rolling from 10
        // to 20 at fraction 0.3 shows the formatted 13 followed by the suffix.
        float fraction = animation.getAnimatedFraction();
        float value = floatEvaluator.evaluate(fraction, startAmount, Float.parseFloat(amount));
        if (totalPriceText != null) {
            totalPriceText.setText(FormatUtil.getInstance().format(value) + "\u5143");
        }
        // Stored on every frame, not once at the end, so a roll that is cut short still makes the
        // next one start from this target.
        lastAmount = Float.parseFloat(amount);
        SpUtil.putFloat(this, "SP_LAST_AMOUNT", lastAmount);
    }

    private void showEnvelopeDialog() {
        // A visible old dialog is dismissed before it is replaced, so no orphaned dialog stays on
        // screen.
        if (envelopeDialog != null) {
            if (envelopeDialog.isShowing()) {
                envelopeDialog.dismiss();
            }
            envelopeDialog = null;
        }
        envelopeDialog = new EnvelopeDialog(this);
        envelopeDialog.show();
    }

    private void applyAnswerInfo(AnswerInfoResponse response) {
        String amount = response.getAmount();
        String tip = response.getAmount_tip();
        int redbaoNum = response.getRedbao_num();
        // Stored before the badge logic so that onPageSelected can restore the badge later.
        redbaoCount = redbaoNum;
        int tasknum = response.getTasknum();

        // 1. Amount, with a rolling animation from the last known amount
        if (!TextUtils.isEmpty(amount)) {
            try {
                // startAmount is captured here because the first frame overwrites lastAmount. If
                // the listener read lastAmount instead, later frames would interpolate from the
                // target to itself and the roll would jump.
                final float startAmount = lastAmount;
                amountAnimator = android.animation.ValueAnimator.ofFloat(lastAmount, Float.parseFloat(amount));
                amountAnimator.addUpdateListener(animation -> updateAmount(amount, startAmount, animation));
                amountAnimator.setDuration(2500);
                amountAnimator.start();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // 2. Tip text
        if (!TextUtils.isEmpty(tip)) {
            // Newlines become <br /> because Html.fromHtml treats plain line breaks as whitespace.
            String processedTip = tip.replace("\n", "<br />");
            topTipsPrice.setText(Html.fromHtml(processedTip));
        }

        // 3. Red envelope count
        if (redbaoNum > 0 && !cyMode) {
            pkgDot.setVisibility(View.VISIBLE);
            pkgDot.setText(String.valueOf(redbaoNum));
        } else {
            pkgDot.setVisibility(View.GONE);
        }

        // 4. Task count
        if (tasknum > 0 && !cyMode) {
            taskDot.setVisibility(View.VISIBLE);
            taskDot.setText(String.valueOf(tasknum));
        } else {
            taskDot.setVisibility(View.GONE);
        }

        // 5. Shaking status
        if (response.getProgress() != null) {
            // This only stores the status. It affects the withdraw icon at the next page
            // selection, not here.
            shakingStatus = response.getProgress().getShaking_status();
        }

        // 6. Pass the data on to the question page
        if (questionFragment != null) {
            questionFragment.bindAnswerInfo(response);
        }
    }

    @Override
    public void onBackPressed() {
        // Press back twice within 2 seconds to exit
        long currentTime = System.currentTimeMillis();
        // A press more than 2000 ms after the recorded one shows the toast and restarts the
        // window. Presses at 5000 and 6500 ms exit (1500 apart); presses at 5000 and 7500 ms (2500
        // apart) only show the toast again.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.showShortToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
            lastBackPressTime = currentTime;
        } else {
            AppManager.getInstance().exitApp(this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The transparent status bar lets content draw beneath it, and systemBar then pads the
        // layout by the bar's height.
        StatusBarUtil.setTransparent(this);

        // Give system_bar the height of the status bar
        systemBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight();

        AppInitializer.getInstance().init(getApplication());

        floatEvaluator = new android.animation.FloatEvaluator();
        // Last amount shown, used as the start of the amount animation
        lastAmount = SpUtil.getFloat(this, "SP_LAST_AMOUNT", 0f);

        // cyMode and cyOffset are set here, before initFragments and setupMagicIndicator, because
        // both methods read them.
        cyMode = SharePManager.getInstance().getIsAnalyze();
        if (cyMode) {
            titleBar.setVisibility(View.GONE);
            cyOffset = 1;
            cyTabLayout.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            cyOffset = 0;
            cyTabLayout.setVisibility(View.GONE);
        }

        // 1. 初始化 Fragment
        initFragments(savedInstanceState);
        
        // 2. 初始化 MagicIndicator
        setupMagicIndicator();

        // 3. 初始化動畫
        initAnimations();

        // 4. 訂閱事件
        subscribeEvents();

        // 5. 設置監聽器
        setupListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Cancelling stops the update callbacks that would otherwise keep writing the text view
        // and preferences after destruction.
        if (amountAnimator != null) {
            amountAnimator.cancel();
            amountAnimator = null;
        }
        // The pulse repeats without end, so it is cancelled when the activity is destroyed.
        if (pulseAnimSet != null) {
            pulseAnimSet.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // putFragment needs a fragment attached to this manager, so each one is checked first.
        // Fragments skipped here come back new through initFragments.
        if (questionFragment != null && questionFragment.isAdded()) {
            fragmentManager.putFragment(savedInstanceState, "mQuizFragment", questionFragment);
        }
        if (taskFragment != null && taskFragment.isAdded()) {
            fragmentManager.putFragment(savedInstanceState, "mMainTaskFragment", taskFragment);
        }
        if (mineFragment != null && mineFragment.isAdded()) {
            fragmentManager.putFragment(savedInstanceState, "mMainMineFragment", mineFragment);
        }
        if (settingFragment != null && settingFragment.isAdded()) {
            fragmentManager.putFragment(savedInstanceState, "mMainSettingFragment", settingFragment);
        }
        if (levelFragment != null && levelFragment.isAdded()) {
            fragmentManager.putFragment(savedInstanceState, "mMainLevelFragment", levelFragment);
        }
        if (answerFragment != null && answerFragment.isAdded()) {
            fragmentManager.putFragment(savedInstanceState, "fragmentAnswer", answerFragment);
        }
    }

    /**
     * 切换到首页（第一个Tab）
     */
    public void goToFirstTab() {
        // Also reached through a type 6 event. Index 0 is the answer page in cyMode and the
        // question page otherwise.
        if (viewPager != null) {
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Tab click: in normal mode, load the task list when switching to the task tab.
     */
    private void onTabClick(int index, View v) {
        // In normal mode, a click on the task tab reloads its list only when coming from another
        // tab, because currentTab still holds the previous selection here. Clicking the task tab
        // while it is already shown loads nothing.
        if (!cyMode) {
            if (index == 1) {
                if (taskFragment != null && currentTab != 1) {
                    taskFragment.loadTaskList();
                }
            }
        }
        
        // Switches without animation. The page change then fires onSelected through the bound
        // indicator, which updates currentTab.
        viewPager.setCurrentItem(index, false);
    }
}
