/*
 * Hosts the main screen: four fragments in a ViewPager, driven by a four-tab bar. initData creates
 * the fragments or restores them from saved state, then fills mFragment in page order: quiz,
 * answer, level, settings. initWidget hands that list to the pager and builds the tabs, and
 * processLogic wires the quiz fragment's callbacks. Positions 0 to 3 are shared by the list, the
 * tab switch cases and the setCurrentItem calls, so they must stay in step. A second back press
 * within two seconds moves the task to the background instead of finishing it.
 */
package com.zalvabex.jubaopen.chengyu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.chengyu.fragment.FragmentAnswer;
import com.zalvabex.jubaopen.fragment.MainLevelFragment;
import com.zalvabex.jubaopen.chengyu.fragment.MainQuizSHFragment;
import com.zalvabex.jubaopen.fragment.MainSettingFragment;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSSdk;
import com.zalvabex.jubaopen.base.BaseFragmentAdapter;
import com.taoni.android.answer.base.BaseMVPActivity;
import com.taoni.android.answer.model.local.DBManager;
import com.taoni.android.answer.presenter.MainActivityPresenter;
import com.taoni.android.answer.presenter.contract.MainActivityContract;
import common.core.app.util.ScreenUtil;
import common.core.app.util.SpUtil;
import common.app.core.util.StatusBarUtil;
import com.zalvabex.jubaopen.utils.ToastUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.StatisticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainSHActivity extends BaseMVPActivity<MainActivityContract.Presenter> implements MainActivityContract.View {

    @BindView(R.id.system_bar)
    RelativeLayout mSystemBar;
    @BindView(R.id.main_vp)
    ViewPager mVp;
    @BindView(R.id.main_tab_layout)
    RelativeLayout mTabLayout;
    @BindView(R.id.main_tab)
    MagicIndicator mTab;
    @BindView(R.id.main_task_dot)
    TextView mTaskDot;
    @BindView(R.id.main_mine_dot)
    TextView mMineDot;

    /**
     * The four page fragments are kept in fields so onSaveInstanceState can store them and
     * processLogic can reach the quiz fragment directly.
     */
    private FragmentAnswer mFragmentAnswer;
    private MainQuizSHFragment mQuizFragment;
    private MainLevelFragment mMainLevelFragment;
    private MainSettingFragment mMainSettingFragment;
    /**
     * Page list handed to the pager; its order fixes each fragment's position.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    private SpUtil mSpUtil;
    private DBManager mDBManager;
    private Handler mHandler;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;

    @Override
    protected MainActivityContract.Presenter bindPresenter() {
        return new MainActivityPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_sh_fcct;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The status bar becomes transparent, so the system_bar view is set to the status-bar
        // height to keep page content below it.
        StatusBarUtil.setTransparent(this);
        //获取状态栏高并设置
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = mSystemBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mSpUtil = SpUtil.getInstance();
        mDBManager = DBManager.getInstance();

        mHandler = new Handler(Looper.getMainLooper());

        // On a fresh start all four fragments are new. After recreation, the instances the
        // fragment manager restored are fetched by the keys written in onSaveInstanceState, so
        // they are reused instead of replaced.
        if (savedInstanceState == null) {
            mFragmentAnswer = FragmentAnswer.newInstance();
            mQuizFragment = MainQuizSHFragment.getInstance();
            mMainLevelFragment = MainLevelFragment.newInstance();
            mMainSettingFragment = MainSettingFragment.newInstance();
        } else {
            FragmentManager manager = getSupportFragmentManager();
            mFragmentAnswer = (FragmentAnswer) manager.getFragment(savedInstanceState, "mFragmentAnswer");
            mQuizFragment = (MainQuizSHFragment) manager.getFragment(savedInstanceState, "mQuizFragment");
            mMainLevelFragment = (MainLevelFragment) manager.getFragment(savedInstanceState, "mMainLevelFragment");
            mMainSettingFragment = (MainSettingFragment) manager.getFragment(savedInstanceState, "mMainSettingFragment");
            // If any key is missing, for example because onSaveInstanceState stored nothing, all
            // four fragments are recreated together so the set stays consistent.
            if (mQuizFragment == null || mFragmentAnswer == null || mMainLevelFragment == null || mMainSettingFragment == null) {
                mQuizFragment = MainQuizSHFragment.getInstance();
                mFragmentAnswer = FragmentAnswer.newInstance();
                mMainLevelFragment = MainLevelFragment.newInstance();
                mMainSettingFragment = MainSettingFragment.newInstance();
            }
        }
        // Cleared first so a repeated call cannot leave duplicate pages; the add order sets
        // positions 0 to 3.
        mFragment.clear();
        mFragment.add(mQuizFragment);
        mFragment.add(mFragmentAnswer);
        mFragment.add(mMainLevelFragment);
        mFragment.add(mMainSettingFragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentManager manager = getSupportFragmentManager();
        // Fragments are stored only when all four are attached, because putFragment needs a
        // fragment the manager holds. Otherwise nothing is saved and initData falls back to new
        // instances.
        if (mQuizFragment != null && mQuizFragment.isAdded() &&
                mMainLevelFragment != null && mMainLevelFragment.isAdded() &&
                mMainSettingFragment != null && mMainSettingFragment.isAdded() &&
                mFragmentAnswer != null && mFragmentAnswer.isAdded()) {
            manager.putFragment(outState, "mQuizFragment", mQuizFragment);
            manager.putFragment(outState, "mFragmentAnswer", mFragmentAnswer);
            manager.putFragment(outState, "mMainLevelFragment", mMainLevelFragment);
            manager.putFragment(outState, "mMainSettingFragment", mMainSettingFragment);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Requires initData to have filled mFragment first.
        mVp.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager()).setList(mFragment));
        // With four pages, a limit of 3 keeps every other page alive beside the current one, so
        // switching tabs does not destroy a page.
        mVp.setOffscreenPageLimit(3);
        initTabNav();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Set when the launch comes from a notification; in that case the open is reported to both
        // event trackers.
        boolean ifNoticeLaunch = getIntent().getBooleanExtra("NoticeLaunch", false);
        if (ifNoticeLaunch) {
            XSSdk.onEvent("clickopen");
            StatisticsHelper.onEvent("NotifiClick");
        }
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // All three callbacks are empty, so page changes do nothing here beyond what the tab
        // binding does.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Depends on initData having set mQuizFragment; if it were still null, this call would
        // throw.
        mQuizFragment.setOnClickListener(new MainQuizSHFragment.OnClickListener() {
            @Override
            public void OnStarRewardAnim(int starNum) {
                // Plays the reward sound through the presenter, then has the quiz fragment reload
                // its question view.
                mPresenter.playRawFile(MainSHActivity.this, R.raw.quiz_answer_reweard);
                if (mQuizFragment != null) {
                    mQuizFragment.OnLoadQuestionView();
                }
            }

            @Override
            public void OnShowNotifiView(int questionIndex) {
            }

            @Override
            public void OnToMinePageBtn() {
                // Index 3 is the settings page; false jumps there without the swipe animation.
                mVp.setCurrentItem(3, false);
            }
        });
    }

    private void initTabNav() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the bar's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab is a custom layout holding two images, an icon and a text image, which
                // are swapped on selection.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.tab_main_costom_layout_fcct, null);
                final ImageView titleImg = customLayout.findViewById(R.id.main_tab_img);
                final ImageView titleText = customLayout.findViewById(R.id.main_tab_text);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {

                        // Picks the focused icon and text images for the tab's index. An index
                        // outside 0 to 3 would leave the images unchanged, but getCount keeps the
                        // index in that range.
                        switch (index) {
                            case 0:
                                titleImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_focus);
                                titleText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_focus);
                                break;
                            case 1:
                                titleImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_focus_cy);
                                titleText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_focus_cy);
                                break;
                            case 2:
                                titleImg.setImageResource(R.mipmap.dfxr_main_ic_tab2_img_focus);
                                titleText.setImageResource(R.mipmap.dfxr_main_ic_tab2_text_img_focus);
                                break;
                            case 3:
                                titleImg.setImageResource(R.mipmap.dfxr_main_ic_tab3_img_focus);
                                titleText.setImageResource(R.mipmap.dfxr_main_ic_tab3_text_img_focus);
                                break;
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Mirrors onSelected with the unfocused images, so a tab loses its focused
                        // art when another tab is chosen.
                        switch (index) {
                            case 0:
                                titleImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_unfocus);
                                titleText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_unfocus);
                                break;
                            case 1:
                                titleImg.setImageResource(R.mipmap.dfxr_main_ic_tab1_img_unfocus_cy);
                                titleText.setImageResource(R.mipmap.dfxr_main_ic_tab1_text_img_unfocus_cy);
                                break;
                            case 2:
                                titleImg.setImageResource(R.mipmap.dfxr_main_ic_tab2_img_unfocus);
                                titleText.setImageResource(R.mipmap.dfxr_main_ic_tab2_text_img_unfocus);
                                break;
                            case 3:
                                titleImg.setImageResource(R.mipmap.dfxr_main_ic_tab3_img_unfocus);
                                titleText.setImageResource(R.mipmap.dfxr_main_ic_tab3_text_img_unfocus);
                                break;
                        }
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // Tapping a tab jumps the pager straight to the page with the same index, without
                // animation.
                commonPagerTitleView.setOnClickListener(view -> mVp.setCurrentItem(index, false));
                return commonPagerTitleView;
            }

            @Override
            public int getCount() {
                // Must equal the size of mFragment; a larger count would create tabs for pages
                // that do not exist.
                return 4;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line, so selection shows only through the
                // swapped images.
                return null;
            }
        });
        mTab.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the tab bar, so swiping also updates
        // the tab images.
        ViewPagerHelper.bind(mTab, mVp);
    }

    /**
     * Packs the current time, the total question count and the current index into a map,
     * serialises it to JSON with Gson and sends it with the event. For 20 questions at index 5,
     * the JSON holds totalAnswer 20 and currentAnswer 5; key order is not fixed because a HashMap
     * is used.
     */
    private void reportArriveInfo(String event, int questionCount, int questionIndex) {
        Map<String, Object> arriveMap = new HashMap<>();
        arriveMap.put("arriveTime", XSSdk.getCurrentTime());
        arriveMap.put("totalAnswer", questionCount);
        arriveMap.put("currentAnswer", questionIndex);
        XSSdk.onEvent(event, new Gson().toJson(arriveMap));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The presenter's view callbacks are accepted here but do nothing on this screen.
     */
    @Override
    public void showError() {
    }

    @Override
    public void complete() {
    }

    @Override
    public void showNotifi(Spanned content) {
    }

    @Override
    public void updateChaiPkgNum(String counts) {
    }

    /**
     * Returns to the quiz page at index 0; the null check covers calls made while the pager is not
     * bound.
     */
    public void scollToHome() {
        if (mVp != null) {
            mVp.setCurrentItem(0, false);
        }
    }

    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取第一次按键时间
        // Example: a press at 10000 ms with mExitTime 0 is more than 2000 ms later, so it shows
        // the toast and stores 10000. A press at 11500 ms is only 1500 ms later, so the else
        // branch runs.
        if ((mNowTime - mExitTime) > 2000) {
            //大于2000ms则认为是误操作，使用Toast进行提示
            ToastUtils.showShortToast("再按一次退到后台");
            //并记录下本次点击“返回键”的时刻，以便下次进行判断
            mExitTime = System.currentTimeMillis();
        } else {
            // Sends the whole task to the background without finishing the activity; with false,
            // this only takes effect when this activity is the task's root.
            moveTaskToBack(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
