/*
 * Runs a two-choice quiz screen: it loads pages of questions from the server, shows each one as
 * text with a looping video (type 1) or as an image with looping background music (any other
 * type), and puts the right and wrong answers on two buttons in random order. A tapped button's
 * text is posted for judging. In simple mode a correct answer is paid out at once and the quiz
 * moves on. In normal mode reward, double-reward, new-user and wrong-answer dialogs open, and
 * their callbacks and the ad callbacks advance currentPosition and serialRight and then call
 * showCurrentQuestion. Page, position and streak are stored through SpUtil so the quiz resumes
 * where it stopped, and background music is run on worker threads that share homeBgLock and the
 * volatile homeBgWanted flag.
 */
package com.zalvabex.jubaopen.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.core.app.callback.AdCallback;
import common.core.app.callback.RewardVideoCallback;
import common.core.app.dialog.AnswerRewardDialog;
import common.core.app.dialog.DoubleRewardDialog;
import common.core.app.dialog.LoadingDialog;
import common.core.app.dialog.NewUserDialog;
import common.core.app.dialog.ProfitDialog;
import common.core.app.dialog.TaskDialog;
import common.core.app.dialog.WelcomeDialog;
import common.core.app.dialog.WithdrawChanceDialog;
import common.core.app.dialog.WithdrawDialog;
import common.core.app.dialog.WrongAnswerDialog;
import common.core.app.event.RxBus;
import common.core.app.event.StatusEvent;
import common.core.app.util.AdUtil;
import common.core.app.util.CalendarUtil;
import common.core.app.util.ClickUtil;
import common.core.app.util.LevelUtil;
import common.core.app.util.ScreenUtil;
import com.zalvabex.jubaopen.utils.SppidUtils;
import common.core.app.util.SoundUtil;
import common.core.app.util.SpUtil;
import com.zalvabex.jubaopen.utils.ToastUtils;

import com.android.common.utils.JsonUtil;
import com.android.common.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.application.MainApplication;
import com.zalvabex.jubaopen.base.BaseFragment;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.AnswerProfitRequest;
import com.zalvabex.jubaopen.net.request.AnswerResultRequest;
import com.zalvabex.jubaopen.net.request.BaseRequestData;
import com.zalvabex.jubaopen.net.request.QuestionListRequest;
import com.zalvabex.jubaopen.net.response.AnswerGuideInfoResponse;
import com.zalvabex.jubaopen.net.response.AnswerInfoResponse;
import com.zalvabex.jubaopen.net.response.AnswerListResponse;
import com.zalvabex.jubaopen.net.response.AnswerProfitResponse;
import com.zalvabex.jubaopen.net.response.AnswerResultResponse;
import com.zalvabex.jubaopen.net.response.QuestionInfo;
import com.zalvabex.jubaopen.net.response.WithDrawChanceInfo;
import com.zalvabex.jubaopen.widget.text.SerifHeiMediumTextView;

import java.io.InputStream;
import java.util.List;
import java.util.Random;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 答题页面
 */
@ContentView(R.layout.fragment_main_question_layout)
public class MainQuestionFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Filled from the progress description (as HTML) in bindAnswerInfo and hidden in simple mode.
     */
    @ViewInject(R.id.quiz_questions_left_tv)
    TextView questionsLeftText;
    @ViewInject(R.id.quiz_number_tv)
    TextView quizNumberText;
    @ViewInject(R.id.quiz_total_true_answer_tv)
    TextView totalTrueAnswerText;
    /**
     * The ones and tens digit images of the correct-answer streak, decoded from assets in
     * showCurrentQuestion.
     */
    @ViewInject(R.id.liandui_gewei)
    ImageView comboOnesImage;
    @ViewInject(R.id.liandui_shiwei)
    ImageView comboTensImage;
    @ViewInject(R.id.ll_liandui)
    LinearLayout comboLayout;
    /**
     * bindAnswerInfo sets the maximum to the progress total and the value to the progress right
     * count, so 7 of 20 fills the bar to 35%.
     */
    @ViewInject(R.id.quiz_progress_bar)
    ProgressBar progressBar;
    @ViewInject(R.id.quiz_current_true_total_num_tv)
    TextView currentTrueTotalText;
    /**
     * Shows today's withdraw chance as "right/total", for example "3/5"; tapping it opens a
     * WithdrawDialog and it is hidden in simple mode.
     */
    @ViewInject(R.id.quiz_daily_withdraw_tv)
    TextView dailyWithdrawText;

    /**
     * Visible for type 1 questions, where it holds the question text; titleImage is used instead
     * for type 2 and loads the description as an image URL.
     */
    @ViewInject(R.id.quiz_title_tv)
    SerifHeiMediumTextView titleText;
    @ViewInject(R.id.quiz_title_iv)
    ImageView titleImage;
    /**
     * The two answer buttons get their labels in random order, and whichever label a tapped button
     * shows is the answer that gets submitted.
     */
    @ViewInject(R.id.quiz_answer1_btn)
    SerifHeiMediumTextView answer1Button;
    @ViewInject(R.id.quiz_answer2_btn)
    SerifHeiMediumTextView answer2Button;
    @ViewInject(R.id.quiz_answer3_btn)
    Button answer3Button;
    @ViewInject(R.id.quiz_answer4_btn)
    Button answer4Button;
    @ViewInject(R.id.quiz_debug_layout)
    LinearLayout debugLayout;
    /**
     * A tap on it does anything only while shakingStatus is 1.
     */
    @ViewInject(R.id.quiz_progress_pkg_btn)
    RelativeLayout progressPkgButton;
    /**
     * This image is the view that progressShakeAnimator rotates and scales.
     */
    @ViewInject(R.id.quiz_progress_pkg_iv)
    ImageView addCalendarReminder;
    /**
     * Visible only while shakingStatus is 1, and made INVISIBLE otherwise.
     */
    @ViewInject(R.id.quiz_pkg_tips)
    ImageView progressTipsImage;

    /**
     * Turns the scrolling withdraw messages on or off; its state is saved under
     * SP_QUESTION_DANMU_STATUS.
     */
    @ViewInject(R.id.quiz_tips_switch)
    CheckBox danmuSwitch;
    /**
     * Shown and animated once the welcome dialog is dismissed, and hidden again as soon as any
     * answer is submitted.
     */
    @ViewInject(R.id.quiz_first_guide)
    ImageView firstGuideImage;

    @ViewInject(R.id.swipeRefreshLayout_question)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shown only when the guide-info response has show equal to 1 and the screen is not in simple
     * mode.
     */
    @ViewInject(R.id.rl_guide_task)
    RelativeLayout guideTaskLayout;
    @ViewInject(R.id.img_guide_red_bag)
    ImageView guideRedBagImage;
    @ViewInject(R.id.tv_guide_amount)
    TextView guideAmountText;
    @ViewInject(R.id.img_guide_tag)
    ImageView guideTagImage;
    @ViewInject(R.id.ll_guide_task_progress)
    LinearLayout guideProgressLayout;

    @ViewInject(R.id.tv_guide_title)
    TextView guideTitleText;
    @ViewInject(R.id.tv_guide_progress)
    TextView guideProgressText;
    /**
     * Visible only while the guide task status is 1, which is also the only status in which
     * onClick claims the reward.
     */
    @ViewInject(R.id.tv_guide_receive)
    TextView guideReceiveText;
    /**
     * Shows the level name worked out from rightNum; it is visible only in simple mode.
     */
    @ViewInject(R.id.tv_user_level)
    TextView userLevelText;

    // 滚动提示
    @ViewInject(R.id.quiz_top_scoll_tips1)
    LinearLayout topScrollTips1;
    @ViewInject(R.id.quiz_top_scoll_user_img)
    ImageView topScrollUserImage;
    @ViewInject(R.id.quiz_top_scoll_content)
    TextView topScrollContentText;
    /**
     * First and second rows of the scrolling withdraw messages; showWithdrawMsgs fills them and
     * scrollAnimator moves them.
     */
    @ViewInject(R.id.quiz_top_scoll_dm_img1)
    ImageView topScrollImage1;
    @ViewInject(R.id.quiz_top_scoll_dm_content1)
    TextView topScrollContent1;
    @ViewInject(R.id.quiz_top_scoll_tips2)
    LinearLayout topScrollTips2;
    @ViewInject(R.id.quiz_top_scoll_dm_img2)
    ImageView topScrollImage2;
    @ViewInject(R.id.quiz_top_scoll_dm_content2)
    TextView topScrollContent2;
    @ViewInject(R.id.quiz_top_scoll_tips3)
    RelativeLayout topScrollTips3;

    /**
     * Both objects are created in onAttach and kept for the fragment's life, and the one player is
     * prepared again with each type 1 question's video.
     */
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer exoPlayer;
    /**
     * Set in onViewCreated and used by showCurrentQuestion to open the streak digit images.
     */
    private AssetManager assetManager;

    /**
     * The last value handed to bindAnswerInfo, passed on to WrongAnswerDialog and
     * AnswerRewardDialog; it stays null until bindAnswerInfo runs.
     */
    private AnswerInfoResponse answerInfo;
    /**
     * Total correct answers, used for the header text and for LevelUtil's level name.
     */
    private int rightNum;
    /**
     * Requested together with request code 1111; when the grant arrives, the calendar reminders
     * are set up.
     */
    public String[] calendarPermissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * Each dialog lives in a field so that its create method can dismiss the previous instance
     * before it builds a new one, which keeps at most one of each kind in the field.
     */
    private WrongAnswerDialog wrongAnswerDialog;
    //查看视频弹框
    private AnswerRewardDialog answerRewardDialog;
    private WithdrawDialog withdrawDialog;
    private TaskDialog taskDialog;
    private DoubleRewardDialog doubleRewardDialog;
    /**
     * Set through setQuestionListener, and every call made on it is checked for null first.
     */
    private QuestionListener questionListener;
    private ProfitDialog profitDialog;

    /**
     * Withdraw messages from bindAnswerInfo, walked in a cycle by nextWithdrawMsg, with
     * withdrawIndex holding the index it returned last.
     */
    private List<AnswerInfoResponse.WithdrawMsg> withdrawMsgs;
    private int withdrawIndex = 0;

    /**
     * titleAnimator slides the answer buttons in for each question, progressShakeAnimator loops on
     * the package icon while shaking is on, and scrollAnimator moves the message rows, restarting
     * only while danmuEnabled is true.
     */
    private AnimatorSet titleAnimator;
    private AnimatorSet progressShakeAnimator;
    private boolean danmuEnabled;
    private AnimatorSet scrollAnimator;

    /**
     * Server page number, reset to 1 once it reaches 150; onViewCreated restores it, and
     * fetchQuestionList saves it after a successful load.
     */
    private int currentPage;
    /**
     * Index of the shown question within questionList; once it passes the end, showCurrentQuestion
     * loads the next page.
     */
    private int currentPosition;
    /**
     * Correct-answer streak, sent with every answer and drawn as two digits; besides the restore
     * in onViewCreated, only WrongAnswerDialog's onNext sets it back to 0.
     */
    private int serialRight;

    /**
     * Read once in onViewCreated; when true, the welcome dialog follows the new-user dialog's
     * result.
     */
    private boolean firstEnter;
    private NewUserDialog newUserDialog;
    private MediaPlayer homeBgPlayer;      // 首页背景音乐
    private final Object homeBgLock = new Object();  // one thread at a time resets, prepares or stops it
    private volatile boolean homeBgWanted;           // the last play or stop request
    /**
     * Read from SharePManager in onViewCreated; it hides most header widgets and decides which
     * result handler runs and what claimProfit shows.
     */
    private boolean isSimpleMode;
    /**
     * The current page of questions, replaced whole by each successful fetch; currentQuestion is
     * the entry at currentPosition.
     */
    private List<QuestionInfo> questionList;
    private QuestionInfo currentQuestion;
    /**
     * Set from the progress info in bindAnswerInfo; a value of 1 starts the shake and makes the
     * package tap request a withdraw.
     */
    private int shakingStatus;
    /**
     * Type of the shown question: 1 plays the video, and any other value hides the video and plays
     * background music. The default of 1 selects the video path before the first question loads.
     */
    private int questionType = 1;
    /**
     * loadingTask is built once and reused, so the same Runnable posted by showLoadingDelayed can
     * be removed by dismissLoadingDialog.
     */
    private LoadingDialog loadingDialog;
    private Handler mainHandler;
    private Runnable loadingTask;

    private Handler animHandler;

    private MediaPlayer mediaPlayer;
    /**
     * The last guide-info response, read by onClick to check the task status; guideExpanded is
     * flipped by tapping the guide layout and applied again after each refresh.
     */
    private AnswerGuideInfoResponse guideInfo;
    private boolean guideExpanded = false;

    /**
     * The fragment holds no arguments, so the factory only calls the constructor.
     */
    public static MainQuestionFragment newInstance() {
        return new MainQuestionFragment();
    }

    /**
     * The player is built at attach time so it exists before any question is shown;
     * REPEAT_MODE_ONE makes each question's video loop until a new one is prepared.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 1. Create a default TrackSelector
        BandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
        ExoTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector =
                new DefaultTrackSelector(context, videoTrackSelectionFactory);

        // 2. Create the player
        exoPlayer = new SimpleExoPlayer.Builder(requireContext()).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    /**
     * Runs after a calendar grant, including the one for request code 1111 from
     * checkCalendarPermission, and goes on to add or remove the reminder events.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.e("onPermissionsDenied FragmentNews22" + requestCode);
        showCalendarNotice();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared before the lock is taken, so a music thread that has not yet entered
        // the lock returns at its own check instead of creating a new player.
        homeBgWanted = false;
        synchronized (homeBgLock) {
            if (homeBgPlayer != null) {
                homeBgPlayer.release();
                homeBgPlayer = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Media resumes only when the pager reports this page as visible; the question type
        // decides whether the video or the music comes back.
        if (getUserVisibleHint()) {
            if (questionType == 1) {
                setVideoPlaying(true);
            } else {
                playHomeBgMusic(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Both kinds of media are paused on stop whatever the question type, since only one of
        // them is meant to be playing.
        setVideoPlaying(false);
        playHomeBgMusic(false);
    }

    /**
     * Reads the saved state, builds the animators and starts the first load. The animators must
     * exist before showCurrentQuestion and bindAnswerInfo start them, and that holds because both
     * run only after this method.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() != null) {
            assetManager = getContext().getAssets();
        }
        // Bound to the main looper, so the delayed loading dialog is always shown on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
        isSimpleMode = SharePManager.getInstance().getIsAnalyze();
        firstEnter = SpUtil.getBoolean(requireContext(), "SP_FIRST_ENTER", true);
        //获取本地保存的弹幕开启状态。默认的话。简单模式关闭，正常模式开启
        danmuEnabled = SpUtil.getBoolean(requireContext(), "SP_QUESTION_DANMU_STATUS", !isSimpleMode);

        // 获取保存的当前页码
        currentPage = SpUtil.getQuestionPage();
        // 获取保存的当前条目
        currentPosition = SpUtil.getQuestionPosition();
        LogUtil.e("currentPage" + currentPage + "currentPosition=" + currentPosition);
        serialRight = SpUtil.getSerialRight();

        // All three animators are built here, before any fetch can finish, because
        // showCurrentQuestion and bindAnswerInfo start them without a null check.
        initTitleAnimator(answer1Button, answer2Button);
        initProgressAnimator(addCalendarReminder);
        initScrollAnimator(topScrollTips1, topScrollTips2);

        AdUtil.preloadAd(getActivity(), "extra_reward_interstitial_tp");

        // Simple mode loads nothing here; setUserVisibleHint loads the page each time it becomes
        // visible, while normal mode loads once here.
        if (isSimpleMode) {
            guideTaskLayout.setVisibility(View.GONE);
            dailyWithdrawText.setVisibility(View.GONE);
            danmuSwitch.setVisibility(View.GONE);
            comboLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            questionsLeftText.setVisibility(View.GONE);
            progressPkgButton.setVisibility(View.GONE);

            userLevelText.setVisibility(View.VISIBLE);
        } else {
            userLevelText.setVisibility(View.GONE);
            // 请求接口获取当前页的题目
            fetchQuestionList(currentPage);
        }
        bindListeners();

        // A new-user reward that was never finished is offered again on the next view creation;
        // the flag and result id are written by handleAnswerResult and cleared after a successful
        // claim.
        if (SpUtil.getBoolean(getContext(), "SP_IS_SHOW_NEW_USER", false)) {
            String resultId = SpUtil.getString(getContext(), "SP_NEW_USER_RESULT_ID", "");
            LogUtil.e("newUser_resultId=" + resultId);
            if (!TextUtils.isEmpty(resultId)) {
                createNewUserDialog(resultId).show();
            }
        }
    }

    /**
     * 首页background背景音乐
     */
    public void playHomeBgMusic(boolean isPlay) {
        // The wanted state is recorded before any work starts, so a later stop request wins over a
        // play thread that has not yet taken the lock.
        homeBgWanted = isPlay;
        if (isPlay) {
            // 启动一个子线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (homeBgLock) {
                        try {
                            if (!homeBgWanted) {
                                return;    // a stop came before this thread got the player
                            }
                            // The player is created once on first use, and reset() then brings it
                            // back to the idle state so that a new data source can be set on each
                            // play request.
                            if (homeBgPlayer == null) {
                                // 创建一个用于播放音乐文件的播放器
                                homeBgPlayer = new MediaPlayer();
                            }
                            // 把播放器重置为未初始化的状态，
                            homeBgPlayer.reset();
                            // 打开raw资源文件的描述
                            AssetFileDescriptor afd = MainApplication.getAppContext().getResources().openRawResourceFd(R.raw.quiz_home_bg);
                            // 把描述文件提供给播放器作为数据源
                            homeBgPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            // 关闭描述文件
                            afd.close();
                            if (!homeBgPlayer.isPlaying()) {
                                // 让播放器准备播放（让音频设备等做好准备）
                                homeBgPlayer.prepare();
                                // 让播放器播放
                                homeBgPlayer.start();
                            }
                            // When the track ends, a new play request is made, which resets and
                            // loads the raw resource again on a new thread; the loop goes on until
                            // homeBgWanted turns false.
                            homeBgPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    homeBgPlayer.pause();
                                    playHomeBgMusic(true);
                                }
                            });

                            // On an error the player is reset and playback is requested again.
                            // Returning false means MediaPlayer also calls the completion
                            // listener, which makes a second request; both threads take homeBgLock
                            // one after the other.
                            homeBgPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    if (homeBgPlayer != null) {
                                        homeBgPlayer.reset();
                                    }
                                    playHomeBgMusic(true);
                                    return false;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            // Stopping runs on the caller's thread under the lock, so it waits for any thread
            // still preparing. It pauses and resets only if the player is playing and keeps the
            // instance for reuse.
            synchronized (homeBgLock) {
                if (homeBgPlayer != null && homeBgPlayer.isPlaying()) {
                    homeBgPlayer.pause();
                    homeBgPlayer.reset();
                }
            }
        }
    }

    /**
     * Drives media as pager pages change. Simple mode also reloads the current page each time the
     * page becomes visible, which is its only load path.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (questionType == 1) {
                setVideoPlaying(true);
            } else {
                // 播放背景音乐
                playHomeBgMusic(true);
            }
            if (isSimpleMode) {
                fetchQuestionList(currentPage);
            }
        } else {
            setVideoPlaying(false);
            playHomeBgMusic(false);
        }
    }

    private void bindListeners() {
        // The saved state is applied before the listener is attached, so restoring it does not
        // call onDanmuCheckChanged.
        danmuSwitch.setChecked(danmuEnabled);
        danmuSwitch.setOnCheckedChangeListener(this::onDanmuCheckChanged);

        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads currentPage without changing currentPosition.
                fetchQuestionList(currentPage);
            }
        });
    }

    /**
     * Clears SP_FIRST_ENTER so the welcome dialog appears only once, and starts the guide-finger
     * animation when the dialog is dismissed.
     */
    private void showWelcomeDialog() {
        WelcomeDialog welcomeDialog = new WelcomeDialog(requireContext());
        welcomeDialog.setOnDismissListener(this::playFirstGuideAnimation);
        welcomeDialog.show();
        SpUtil.putBoolean(requireContext(), "SP_FIRST_ENTER", false);
    }

    /**
     * Shows the question at currentPosition, or loads the next page when the position has run past
     * the list. Every path that advances the quiz ends here, and this is also where the answer
     * buttons become clickable again.
     */
    private void showCurrentQuestion() {
        // Reaching the end of a page moves on to the next one: with 10 questions on page 4 and
        // currentPosition at 10, this becomes page 5, position 0. The saved page changes only once
        // the fetch succeeds.
        if (questionList == null || currentPosition >= questionList.size()) {
            //重置页面起始位置
            currentPage = currentPage + 1;
            currentPosition = 0;
            playHomeBgMusic(false);
            setVideoPlaying(false);
            SpUtil.saveQuestionPosition(currentPosition);
            // 开始加载下一页数据。执行接口
            fetchQuestionList(currentPage);
            LogUtil.e("加载下一页====");
        } else {
            // Position and streak are saved on each display, so a restart brings back this same
            // question.
            SpUtil.saveQuestionPosition(currentPosition);
            SpUtil.saveSerialRight(serialRight);
            currentQuestion = questionList.get(currentPosition);
            answer1Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg);
            answer2Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg);
            if (questionList != null && questionList.size() != 0) {
                questionType = currentQuestion.getType();
                String desc = currentQuestion.getDesc();
                titleText.setVisibility(questionType == 1 ? View.VISIBLE : View.GONE);
                titleImage.setVisibility(questionType == 2 ? View.VISIBLE : View.GONE);
                // An empty description leaves the previous title text or image in place.
                if (!TextUtils.isEmpty(desc)) {
                    if (questionType == 2) {
                        if (getContext() != null) {
                            Glide.with(getContext())
                                    .load(desc)
                                    .into(titleImage);
                        }
                    } else {
                        titleText.setText(desc);
                    }
                }
                // The first question of a page always puts the right answer on button 1. Otherwise
                // nextInt(10) gives 0 to 9, and its 5 even values keep that order, so each layout
                // comes up half the time.
                if (currentPosition == 0 || new Random().nextInt(10) % 2 == 0) {
                    answer1Button.setText(currentQuestion.getAnswer());
                    answer2Button.setText(currentQuestion.getError_answer());
                } else {
                    answer1Button.setText(currentQuestion.getError_answer());
                    answer2Button.setText(currentQuestion.getAnswer());
                }
                // The video is prepared only for type 1; other types pause the video and start the
                // background music instead.
                if (questionType == 1) {
                    try {
                        prepareVideo(requireContext(), currentQuestion.getPlay_url());
                        playHomeBgMusic(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    playHomeBgMusic(true);
                    setVideoPlaying(false);
                }
                // Slides both buttons in from off screen and makes them clickable again for the
                // new question.
                titleAnimator.start();
                answer1Button.setClickable(true);
                answer2Button.setClickable(true);
                // The streak is drawn as two digit images, capped at 99. For example, 37 gives 3
                // and 7, 7 gives 0 and 7 (tens image hidden), and 150 gives 9 and 9. Digits
                // are always 0 to 9, so only number/num_0.png to num_9.png are ever opened.
                int tensDigit, onesDigit;
                if (serialRight > 99) {
                    tensDigit = 9;
                    onesDigit = 9;
                } else {
                    tensDigit = serialRight / 10;
                    onesDigit = serialRight % 10;
                }
                if (tensDigit == 0) {
                    comboTensImage.setVisibility(View.GONE);
                } else {
                    comboTensImage.setVisibility(View.VISIBLE);
                }
                // Both streams are closed by try-with-resources; if an asset fails to open, both
                // digit images keep their previous bitmaps.
                try (InputStream tens = assetManager.open("number/num_" + tensDigit + ".png");
                     InputStream ones = assetManager.open("number/num_" + onesDigit + ".png")) {
                    Bitmap tensBm = BitmapFactory.decodeStream(tens);
                    comboTensImage.setImageBitmap(tensBm);
                    Bitmap onesBm = BitmapFactory.decodeStream(ones);
                    comboOnesImage.setImageBitmap(onesBm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 播放广告，看完后领取翻倍奖励
     */
    private void playAdVideo(String data, String adLocationCode) {
        // 关闭视频
        setVideoPlaying(false);
        //停止播放背景音乐
        playHomeBgMusic(false);
        // Shows an ad without advancing first: onReward claims the reward, onSkip moves to the
        // next question, and onError and onClose show the current question again.
        AdUtil.showAd(getActivity(), adLocationCode, new AdCallback() {
            @Override
            public void onReward(String adLocationCode) {
                ToastUtils.showShortToast("观看视频获得翻倍奖励");
                claimProfit(data, adLocationCode);
            }

            @Override
            public void onSkip() {
                // 进入下一关
                currentPosition = currentPosition + 1;
                serialRight = serialRight + 1;
                showCurrentQuestion();
            }

            @Override
            public void onError() {
                showCurrentQuestion();
            }

            @Override
            public void onClose() {
                showCurrentQuestion();
            }
        });
    }

    /**
     * 直接播放激励视频
     */
    private void playRewardVideo(String data, String adLocationCode) {
        // 关闭视频
        setVideoPlaying(false);
        //停止播放背景音乐
        playHomeBgMusic(false);
        // Moves to the next question before the ad plays. The saved ad location code is cleared
        // once the ad closes or pays out and kept when it fails, so createAnswerRewardDialog's
        // close handler can try it again later.
        currentPosition = currentPosition + 1;
        serialRight = serialRight + 1;
        showCurrentQuestion();
        AdUtil.showRewardVideo(getActivity(), adLocationCode, new RewardVideoCallback() {
            @Override
            public void onClosed() {
                SpUtil.saveAdLocationCode("");
            }

            @Override
            public void onReward(String adLocationCode) {
                SpUtil.saveAdLocationCode("");
                ToastUtils.showShortToast("观看视频获得翻倍奖励");
                claimProfit(data, adLocationCode);
            }

            @Override
            public void onFailed() {
                // 保存广告位，之后再试
                SpUtil.saveAdLocationCode(adLocationCode);
            }
        });
    }

    /**
     * 播放翻倍奖励广告，并进入下一题
     * dismissRewardDialog=true 时关闭答对弹框
     */
    private void playDoubleRewardVideo(boolean dismissRewardDialog, String data, String adLocationCode) {
        // 关闭视频
        setVideoPlaying(false);
        //停止播放背景音乐
        playHomeBgMusic(false);
        // Moves to the next question before the ad opens. With dismissRewardDialog true, every
        // outcome closes the answer dialog; with it false, a reward clears the saved ad code and
        // any other outcome saves the code for a later retry.
        currentPosition = currentPosition + 1;
        serialRight = serialRight + 1;
        showCurrentQuestion();
        AdUtil.showDoubleRewardAd(getActivity(), adLocationCode, new AdCallback() {
            @Override
            public void onReward(String adLocationCode) {
                ToastUtils.showShortToast("观看视频获得翻倍奖励");
                if (dismissRewardDialog) {
                    if (answerRewardDialog != null && answerRewardDialog.isShowing()) {
                        answerRewardDialog.dismiss();
                    }
                } else {
                    SpUtil.saveAdLocationCode("");
                }
                claimProfit(data, adLocationCode);
            }

            @Override
            public void onSkip() {
                if (dismissRewardDialog) {
                    ToastUtils.showShortToast("翻倍失败");
                    if (answerRewardDialog != null && answerRewardDialog.isShowing()) {
                        answerRewardDialog.dismiss();
                    }
                } else {
                    SpUtil.saveAdLocationCode(adLocationCode);
                }
            }

            @Override
            public void onError() {
                if (dismissRewardDialog) {
                    ToastUtils.showShortToast("翻倍失败");
                    if (answerRewardDialog != null && answerRewardDialog.isShowing()) {
                        answerRewardDialog.dismiss();
                    }
                } else {
                    SpUtil.saveAdLocationCode(adLocationCode);
                }
            }

            @Override
            public void onClose() {
                if (dismissRewardDialog) {
                    ToastUtils.showShortToast("翻倍失败");
                    if (answerRewardDialog != null && answerRewardDialog.isShowing()) {
                        answerRewardDialog.dismiss();
                    }
                } else {
                    SpUtil.saveAdLocationCode(adLocationCode);
                }
            }
        });
    }

    // 提交答案
    private void submitAnswer(String answer, int selectedButton) {
        // The buttons are disabled first so that a second tap cannot post another answer while
        // this one is in flight. They are enabled again by showCurrentQuestion, by the
        // wrong-answer retry, or by a failed request.
        firstGuideImage.setVisibility(View.GONE);
        //按钮不让点击
        answer1Button.setClickable(false);
        answer2Button.setClickable(false);

        setVideoPlaying(false);
        playHomeBgMusic(false);
        SpUtil.putBoolean(requireContext(), "SP_FIRST_ENTER", false);

        // Returns before any request when no page is loaded; the buttons stay disabled until a
        // question is shown.
        if (questionList == null || questionList.size() == 0) {
            return;
        }
        AnswerResultRequest req = new AnswerResultRequest();
        req.setQuestion_id(currentQuestion.getQuestion_id());
        req.setAnswer(answer);
        // The current streak goes to the server together with the answer.
        req.setSerial_right(serialRight);

        String content = JsonUtil.getInstance().toJson(req);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/question");
        // The sppid header is computed from the same request object that is serialized as the
        // body.
        params.addHeader("sppid", SppidUtils.getHeaderSppid(req, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(content);

        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("QUESTION_ANSWER_QUESTION=" + result);
                AnswerResultResponse response = JsonUtil.getInstance().fromJson(result, AnswerResultResponse.class);
                // A response with ret_code other than 1 is ignored.
                if (response != null && response.getRet_code() == 1) {
                    if (isSimpleMode) {
                        handleAnswerResultSimple(answer, selectedButton, response);
                    } else {
                        handleAnswerResult(answer, selectedButton, response);
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtil.e("QUESTION_ANSWER_QUESTION=" + ex.toString());
                // Nothing was judged, so the question can be answered again.
                answer1Button.setClickable(true);
                answer2Button.setClickable(true);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 简单模式答题结果 方法。答对直接领取奖励。
    private void handleAnswerResultSimple(String answer, int selectedButton, AnswerResultResponse response) {
        // Judges the answer on the device by comparing the tapped label with the question's right
        // answer; the response supplies only the result id to claim. A correct answer claims the
        // reward with no ad and advances.
        if (answer.equals(currentQuestion.getAnswer())) {     // 回答正确
            if (selectedButton == 1) {
                answer1Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_true);
            } else {
                answer2Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_true);
            }
            //触发答对提示音
            SoundUtil.play(R.raw.quiz_answer_success, getContext());
            claimProfit(response.getResultid(), "");
            ToastUtils.showShortToast("恭喜！答题正确！");
            // 进入下一题
            currentPosition = currentPosition + 1;
            serialRight = serialRight + 1;
            showCurrentQuestion();
        } else {        // 回答错误
            if (selectedButton == 1) {
                answer1Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_fail);
            } else {
                answer2Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_fail);
            }
            //触发答错提示音
            SoundUtil.play(R.raw.quiz_answer_fail, getContext());
            //直接弹toast提示。引导重新答题
            ToastUtils.showShortToast("答题错误，请重新选择！");
            // A wrong answer does not advance: the same question is shown again, with its
            // backgrounds reset, the answers shuffled again after position 0, and both buttons
            // enabled.
            showCurrentQuestion();
        }
    }

    // 正常模式答题结果，答对弹出奖励弹框，答错弹出错误弹框
    private void handleAnswerResult(String answer, int selectedButton, AnswerResultResponse response) {
        // Correct answers lead to a dialog and no longer advance here, except on the novice path.
        // Wrong answers open WrongAnswerDialog, whose buttons choose between moving on and
        // retrying.
        if (answer.equals(currentQuestion.getAnswer())) {     // 回答正确
            if (selectedButton == 1) {
                answer1Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_true);
            } else {
                answer2Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_true);
            }
            //触发答对提示音
            SoundUtil.play(R.raw.quiz_answer_success, getContext());
            // For a novice reward the quiz advances first, and the result id, ad code and amount
            // are saved so onViewCreated can offer the dialog again if it is never finished.
            if (response.getIs_novice() == 1) {
                currentPosition = currentPosition + 1;
                serialRight = serialRight + 1;
                if (getContext() != null) {
                    SpUtil.putString(getContext(), "SP_NEW_USER_RESULT_ID", response.getNovice_resultid());
                    SpUtil.putString(getContext(), "SP_NEW_USER_LOCATION_CODE", response.getNovice_location_code());
                    SpUtil.putString(getContext(), "SP_NEW_USER_AMOUNT", response.getNovice_amount());
                }
                createNewUserDialog(response.getNovice_resultid()).show();
            } else {
                // A pop_style of "simple" selects the compact double-reward dialog; any other
                // value selects the full answer reward dialog.
                if ("simple".equals(response.getPop_style())) {
                    createDoubleRewardDialog(response).show();
                } else {
                    createAnswerRewardDialog(response).show();
                }
            }
        } else {        // 回答错误
            if (selectedButton == 1) {
                answer1Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_fail);
            } else {
                answer2Button.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_fail);
            }
            //触发答错提示音
            SoundUtil.play(R.raw.quiz_answer_fail, getContext());
            WrongAnswerDialog wrongAnswerDialog = createWrongAnswerDialog(response.getResult_desc());
            wrongAnswerDialog.show();
        }
    }

    /**
     * 关闭加载弹框
     */
    private void dismissLoadingDialog() {
        // Removing the pending Runnable keeps a dialog that has not yet appeared from ever
        // appearing. Each createLoadingDialog call first dismisses the dialog it held, so the
        // first call here closes the visible one, and the check then runs on a fresh instance.
        mainHandler.removeCallbacks(getLoadingRunnable());
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (createLoadingDialog().isShowing()) {
                createLoadingDialog().dismiss();
            }
        }
    }

    /**
     * Built lazily once, so that removeCallbacks receives the very instance that postDelayed was
     * given.
     */
    private Runnable getLoadingRunnable() {
        if (loadingTask == null) {
            loadingTask = new Runnable() {
                @Override
                public void run() {
                    createLoadingDialog().setOwnerActivity(getActivity());
                    createLoadingDialog().show();
                }
            };
        }
        return loadingTask;
    }

    /**
     * The dialog appears only if loading takes longer than 500 ms; a response after 300 ms removes
     * the task before it runs.
     */
    private void showLoadingDelayed() {
        mainHandler.postDelayed(getLoadingRunnable(), 500);
    }

    /**
     * Replaces any earlier wrong-answer dialog. onNext resets the streak to 0, advances, refreshes
     * the guide task and posts a type 1 StatusEvent; onRetry keeps the question.
     */
    private WrongAnswerDialog createWrongAnswerDialog(String msg) {

        if (wrongAnswerDialog != null) {
            if (wrongAnswerDialog.isShowing()) {
                wrongAnswerDialog.dismiss();
            }
            wrongAnswerDialog = null;
        }

        wrongAnswerDialog = new WrongAnswerDialog(getActivity(), answerInfo, msg);
        wrongAnswerDialog.setActionListener(new WrongAnswerDialog.ActionListener() {
            @Override
            public void onNext() {
                serialRight = 0;
                currentPosition = currentPosition + 1;
                // 播下一个视频
                showCurrentQuestion();
                //刷新一下任务
                fetchGuideInfo();
                StatusEvent event = new StatusEvent().setType(1).setMessage("");
                RxBus.getInstance().post(event);
            }

            @Override
            public void onRetry(String message) {
                // On retry, only the button showing the right answer is enabled again, so the
                // second attempt can only be correct.
                if (answer1Button != null) {
                    if (answer1Button.getText() != null && answer2Button != null) {
                        if (answer1Button.getText().toString().equals(currentQuestion.getAnswer())) {
                            answer1Button.setClickable(true);
                        } else {
                            answer2Button.setClickable(true);
                        }
                    }
                }
                // Resumes the media that matches the current question type, since submitAnswer
                // paused both.
                if (questionType == 1) {
                    setVideoPlaying(true);
                } else {
                    //开始初始化背景音乐播放器
                    playHomeBgMusic(true);
                }
            }

            @Override
            public void onClose() {

            }
        });
        return wrongAnswerDialog;
    }

    /**
     * Dismisses and drops any dialog held earlier, then returns a new, unshown one.
     */
    private LoadingDialog createLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

        loadingDialog = new LoadingDialog(getActivity());
        return loadingDialog;
    }

    /**
     * Shows a TaskDialog whose buttons do nothing; dismissing it posts a type 1 StatusEvent.
     */
    private TaskDialog createTaskDialog(int type, String desc) {

        if (taskDialog != null) {
            if (taskDialog.isShowing()) {
                taskDialog.dismiss();
            }
            taskDialog = null;
        }
        taskDialog = new TaskDialog(getContext(), new TaskDialog.TaskListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {

            }
        }, 1, type, desc);
        taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StatusEvent event = new StatusEvent().setType(1).setMessage("");
                RxBus.getInstance().post(event);
            }
        });

        return taskDialog;
    }

    /**
     * onNext advances the quiz and keeps the streak; onDouble plays the double-reward ad, which
     * advances by itself and closes answerRewardDialog if it is showing.
     */
    private DoubleRewardDialog createDoubleRewardDialog(AnswerResultResponse response) {
        if (doubleRewardDialog != null) {
            if (doubleRewardDialog.isShowing()) {
                doubleRewardDialog.dismiss();
            }
            doubleRewardDialog = null;
        }
        if (getContext() != null) {
            doubleRewardDialog = new DoubleRewardDialog(getContext(), 1, new DoubleRewardDialog.RewardListener() {
                @Override
                public void onNext() {
                    //下一关
                    currentPosition = currentPosition + 1;
                    serialRight = serialRight + 1;
                    showCurrentQuestion();
                }

                @Override
                public void onDouble() {
                    playDoubleRewardVideo(true, response.getResultid(), AdUtil.getDoubleRewardCode());
                }
            });
        }
        return doubleRewardDialog;
    }

    /**
     * After the claim, a success notifies the listener, shows the amount and clears the saved
     * new-user flag and ad code. Success or not, the quiz then shows the current question,
     * followed by the welcome dialog on a first visit.
     */
    private NewUserDialog createNewUserDialog(String resultId) {
        if (newUserDialog != null) {
            if (newUserDialog.isShowing()) {
                newUserDialog.dismiss();
            }
            newUserDialog = null;
        }
        newUserDialog = new NewUserDialog(getActivity(), resultId);
        newUserDialog.setResultListener(new NewUserDialog.ResultListener() {
            @Override
            public void onResult(boolean isSuccess, String amount) {
                if (isSuccess) {
                    if (questionListener != null) {
                        questionListener.onRewardGranted();
                    }
                    createProfitDialog(amount, "").show();
                    if (getContext() != null) {
                        SpUtil.putBoolean(getContext(), "SP_IS_SHOW_NEW_USER", false);
                        SpUtil.putString(getContext(), "SP_NEW_USER_LOCATION_CODE", "");
                    }
                }
                showCurrentQuestion();
                if (firstEnter) {
                    showWelcomeDialog();
                }
            }
        });
        return newUserDialog;
    }


    /**
     * Builds the full reward dialog: doubling plays the double-reward ad, and closing it decides
     * how the reward is claimed.
     */
    private AnswerRewardDialog createAnswerRewardDialog(AnswerResultResponse response) {
        if (answerRewardDialog != null) {
            if (answerRewardDialog.isShowing()) {
                answerRewardDialog.dismiss();
            }
            answerRewardDialog = null;
        }

        //弹出答对弹框
        answerRewardDialog = new AnswerRewardDialog(getActivity(), answerInfo, response);
        answerRewardDialog.setClaimListener(new AnswerRewardDialog.ClaimListener() {
            @Override
            public void onDouble(String data) {
                playDoubleRewardVideo(true, data, AdUtil.getDoubleRewardCode());
            }

            @Override
            public void onClose(String data, int isExtra, String adLocationCode) {
                // A close with isExtra 0 and an ad code saves the result id and sends it to
                // handleRewardResult; otherwise the saved result id and code are used if both are
                // present.
                if (isExtra == 0 && !TextUtils.isEmpty(adLocationCode)) {
                    SpUtil.saveResultId(data);
                    handleRewardResult(data, adLocationCode);
                } else {
                    // 使用本地保存的结果和广告位
                    String resultId = SpUtil.getResultId();
                    String localCode = SpUtil.getAdLocationCode();
                    if (!TextUtils.isEmpty(localCode) && !TextUtils.isEmpty(resultId)) {
                        handleRewardResult(resultId, localCode);
                    } else {
                        // With no ad code at all, the quiz advances and the reward is claimed
                        // without an ad id.
                        currentPosition = currentPosition + 1;
                        serialRight = serialRight + 1;
                        showCurrentQuestion();
                        //没有广告位时直接领取奖励
                        claimProfit(data, "");
                    }
                }
            }
        });
        return answerRewardDialog;
    }

    /**
     * Steps to the next message and wraps to 0 at the end; the list must not be empty. With 5
     * messages, bind shows 0 and 1, then each scroll cycle shows 1 and 2, 3 and 4, 0 and 1, and so
     * on.
     */
    private AnswerInfoResponse.WithdrawMsg nextWithdrawMsg() {
        withdrawIndex++;
        if (withdrawIndex >= withdrawMsgs.size()) {
            withdrawIndex = 0;
        }
        return withdrawMsgs.get(withdrawIndex);
    }

    /**
     * The dialog's task callback opens a TaskDialog with the channel id it passes.
     */
    private WithdrawDialog createWithdrawDialog() {
        if (withdrawDialog != null) {
            if (withdrawDialog.isShowing()) {
                withdrawDialog.dismiss();
            }
            withdrawDialog = null;
        }
        withdrawDialog = new WithdrawDialog(getActivity());

        withdrawDialog.setTaskListener(this::showTaskDialog);
        return withdrawDialog;
    }

    /**
     * Saves the switch state and then starts or ends the scroll; setDanmuEnabled saves the same
     * value again.
     */
    private void onDanmuCheckChanged(CompoundButton buttonView, boolean isChecked) {
        SpUtil.putBoolean(requireContext(), "SP_QUESTION_DANMU_STATUS", isChecked);
        setDanmuEnabled(isChecked);
    }

    /**
     * Answer taps are throttled by ClickUtil and submit the tapped button's label along with its
     * number, 1 or 2. The package tap requests a withdraw only while shaking, and the guide layout
     * tap toggles between the tag and the progress row.
     */
    @SuppressLint("NonConstantResourceId")
    @Event(type = View.OnClickListener.class, value = {R.id.quiz_answer1_btn, R.id.quiz_answer2_btn, R.id.quiz_progress_pkg_btn,
            R.id.quiz_daily_withdraw_tv, R.id.rl_guide_task, R.id.tv_guide_receive})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.quiz_answer1_btn:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                submitAnswer(answer1Button.getText().toString(), 1);
                break;
            case R.id.quiz_answer2_btn:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                submitAnswer(answer2Button.getText().toString(), 2);
                break;
            case R.id.quiz_progress_pkg_btn:
                if (shakingStatus == 1) {
                    setVideoPlaying(false);
                    playHomeBgMusic(false);
                    if (questionListener != null) {
                        questionListener.onWithdrawRequested();
                    }
                }
                break;
            case R.id.quiz_daily_withdraw_tv:
                WithdrawDialog withdrawDialog = createWithdrawDialog();
                withdrawDialog.show();
                break;
            case R.id.rl_guide_task:
                // 切换展开/收起状态
                guideExpanded = !guideExpanded;
                if (guideExpanded) {
                    guideTagImage.setVisibility(View.GONE);
                    guideProgressLayout.setVisibility(View.VISIBLE);
                } else {
                    guideTagImage.setVisibility(View.VISIBLE);
                    guideProgressLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_guide_receive:
                if (guideInfo != null && guideInfo.getTask_status() == 1) {
                    // The guide task id is sent as the result id, with no ad id.
                    claimGuideProfit(guideInfo.getTaskid(), "");
                }
                break;
        }
    }

    // 领取引导任务奖励
    private void claimGuideProfit(String resultId, String ad) {
        // Claims the guide task reward. The signed data is the id, a comma and the current epoch
        // milliseconds, encrypted by SppidUtils.rsa; a success notifies the listener and shows the
        // amount, and any other ret_code shows the server's message.
        AnswerProfitRequest req = new AnswerProfitRequest();
        req.setAdv_requestid(ad);
        String sign = resultId + "," + System.currentTimeMillis();
        req.setData(SppidUtils.rsa(sign));
        String content = JsonUtil.getInstance().toJson(req);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/guide/profit");
        params.addHeader("sppid", SppidUtils.getHeaderSppid(req, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(content);

        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("ANSWER_GUIDE_PROFIT==" + result);
                AnswerProfitResponse response = JsonUtil.getInstance().fromJson(result, AnswerProfitResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    if (questionListener != null) {
                        questionListener.onRewardGranted();
                    }
                    // 弹框显示收益金额
                    createProfitDialog(response.getAmount(), response.getProfit_desc()).show();
                } else if (response != null) {
                    ToastUtils.showShortToast(response.getMsg_desc());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Refreshes the guide task panel. The response is stored even when ret_code is not 1, and a
     * failed request changes nothing on screen.
     */
    private void fetchGuideInfo() {
        BaseRequestData content = new BaseRequestData();
        String jsonBody = JsonUtil.getInstance().toJson(content);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/guide/info");
        params.addHeader("sppid", SppidUtils.getHeaderSppid(content, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonBody);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("ANSWER_GUIDE_INFO==" + result);
                guideInfo = JsonUtil.getInstance().fromJson(result, AnswerGuideInfoResponse.class);
                if (guideInfo != null && guideInfo.getRet_code() == 1) {
                    if (guideInfo.getShow() == 1 && !isSimpleMode) {
                        guideTaskLayout.setVisibility(View.VISIBLE);
                        String showAmount = guideInfo.getAmount();
                        String showTitle = guideInfo.getTitle();
                        String showProgress = guideInfo.getProgress();
                        // 领取状态
                        int taskStatus = guideInfo.getTask_status();
                        if (!TextUtils.isEmpty(showAmount)) {
                            guideAmountText.setText(Html.fromHtml(showAmount));
                        }
                        if (!TextUtils.isEmpty(showTitle)) {
                            guideTitleText.setText(showTitle);
                        }
                        if (!TextUtils.isEmpty(showProgress)) {
                            guideProgressText.setText(Html.fromHtml(showProgress));
                        }
                        if (taskStatus == 1) {
                            guideReceiveText.setVisibility(View.VISIBLE);
                        } else {
                            guideReceiveText.setVisibility(View.GONE);
                        }
                        // The expanded or collapsed state is applied again so that a refresh keeps
                        // what the user chose.
                        if (guideExpanded) {
                            guideTagImage.setVisibility(View.GONE);
                            guideProgressLayout.setVisibility(View.VISIBLE);
                        } else {
                            guideTagImage.setVisibility(View.VISIBLE);
                            guideProgressLayout.setVisibility(View.GONE);
                        }
                    } else {
                        guideTaskLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Loads one page of questions. The loading dialog is scheduled first, and both the success and
     * failure paths stop the pull-refresh spinner and the pending dialog.
     */
    private void fetchQuestionList(int pageNum) {
        showLoadingDelayed();
        // Pages wrap: a request for page 150 or higher becomes page 1, and currentPage is reset
        // with it.
        if (pageNum >= 150) {
            pageNum = 1;
            currentPage = 1;
        }
        QuestionListRequest req = new QuestionListRequest();
        req.setPage(pageNum);
        String jsonBody = JsonUtil.getInstance().toJson(req);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/list");
        params.addHeader("sppid", SppidUtils.getHeaderSppid(req, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonBody);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String content) {
                LogUtil.e(content);
                swipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
                // 保存当前页码
                SpUtil.putInt(requireContext(), "SP_QUESTION_LIST_PAGE", currentPage);
                AnswerListResponse response = JsonUtil.getInstance().fromJson(content, AnswerListResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // The new list replaces the old one while currentPosition is kept, so a
                    // position beyond the new list's size makes showCurrentQuestion load the next
                    // page again.
                    questionList = response.getQuestions();
                    if (questionList != null && currentPosition < questionList.size()) {
                        currentQuestion = questionList.get(currentPosition);
                    }
                    // 显示当前题目
                    showCurrentQuestion();
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                swipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    // 根据广告位选择播放方式
    private void handleRewardResult(String resultId, String code) {
        // The code must not be null. A code that equals the reward-video code, or that contains
        // "rewardvideo", plays the double-reward ad with dismissRewardDialog false; every other
        // code plays a plain reward video.
        if (AdUtil.getRewardVideoCode().equals(code) || code.contains("rewardvideo")) {
            playDoubleRewardVideo(false, resultId, code);
        } else {
            playRewardVideo(resultId, code);
        }
    }

    /**
     * Each call prepares the single player with a new progressive source from the URL, which
     * replaces the previous video. Playback starts automatically only for type 1, which
     * showCurrentQuestion sets before calling.
     */
    private void prepareVideo(Context context, String url) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getString(R.string.app_name)), null);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        exoPlayer.prepare(mediaSource);
        if (questionType == 1) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Claims the reward for a result id, which is encrypted by SppidUtils.rsa, and sends the ad
     * code as the ad request id, empty when no ad was watched. Failed requests are ignored.
     */
    private void claimProfit(String data, String code) {
        AnswerProfitRequest req = new AnswerProfitRequest();
        req.setData(SppidUtils.rsa(data));
        req.setAdv_requestid(code);

        String content = JsonUtil.getInstance().toJson(req);

        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/profit");
        params.addHeader("sppid", SppidUtils.getHeaderSppid(req, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(content);

        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("QUESTION_ANSWER_PROFIT=" + result);
                AnswerProfitResponse response = JsonUtil.getInstance().fromJson(result, AnswerProfitResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // In normal mode a success notifies the listener, may offer a withdraw chance,
                    // shows the amount and may show a location ad; simple mode only posts a type 1
                    // StatusEvent.
                    if (!isSimpleMode) {
                        if (questionListener != null) {
                            questionListener.onRewardGranted();
                        }
                        // 提现机会弹框
                        int popChance = response.getPop_withdraw_chance();
                        String remAmount = response.getRem_amount();
                        if (popChance == 1) {
                            new WithdrawChanceDialog(getContext(), new WithdrawChanceDialog.ChanceListener() {
                                @Override
                                public void onClose() {
                                }

                                @Override
                                public void onWithdraw() {
                                    if (questionListener != null) {
                                        questionListener.onWithdrawRequested();
                                    }
                                }
                            }, remAmount).show();
                        }
                        // 弹框显示收益金额
                        createProfitDialog(response.getAmount(), response.getProfit_desc()).show();
                        String code = response.getLocation_code();
                        if (!TextUtils.isEmpty(code)) {
                            try {
                                AdUtil.showLocationAd(getActivity(), code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        StatusEvent event = new StatusEvent().setType(1).setMessage("");
                        RxBus.getInstance().post(event);
                    }
                } else if (response != null) {
                    ToastUtils.showShortToast(response.getMsg_desc());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Pausing through playWhenReady keeps the prepared video and its position, so setting true
     * resumes where it stopped.
     */
    private void setVideoPlaying(boolean isPlaying) {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(isPlaying);
        }
    }

    /**
     * msg1 must not be null. A null msg2 hides the second row, which bindAnswerInfo relies on when
     * the list has only one message.
     */
    private void showWithdrawMsgs(AnswerInfoResponse.WithdrawMsg msg1, AnswerInfoResponse.WithdrawMsg msg2) {
        String portrait1 = msg1.getIcon();
        String tips1 = msg1.getContent();
        if (getContext() != null) {
            Glide.with(getContext()).load(portrait1).apply(new RequestOptions().transform(new CircleCrop())).into(topScrollImage1);
        }
        if (!TextUtils.isEmpty(tips1)) {
            topScrollContent1.setText(Html.fromHtml(tips1));
        }
        if (msg2 != null) {
            topScrollTips2.setVisibility(View.VISIBLE);
            String portrait2 = msg2.getIcon();
            String tips2 = msg2.getContent();
            if (getContext() != null) {
                Glide.with(getContext()).load(portrait2).apply(new RequestOptions().transform(new CircleCrop())).into(topScrollImage2);
            }
            if (!TextUtils.isEmpty(tips2)) {
                topScrollContent2.setText(Html.fromHtml(tips2));
            }
        } else {
            topScrollTips2.setVisibility(View.GONE);
        }
    }

    /**
     * With SP_IS_SHOW_CALENDAR set, asks for calendar access (code 1111) when it is missing;
     * without it, removes the reminder events and clears the saved flag if access is already
     * granted.
     */
    private void checkCalendarPermission() {
        if (getContext() == null) {
            return;
        }
        if (SpUtil.getBoolean(getContext(), "SP_IS_SHOW_CALENDAR", false)) {
            // 没有日历权限时申请
            if (!EasyPermissions.hasPermissions(getContext(), calendarPermissions)) {
                EasyPermissions.requestPermissions(this,
                        "为保证您的正常使用，请授予必要的权限",
                        1111, calendarPermissions);
            }
        } else {
            if (EasyPermissions.hasPermissions(getContext(), calendarPermissions)) {
                // 删除日历签到事件
                CalendarUtil.deleteCalendarEvent(getContext(), getResources().getString(R.string.app_name) + "签到");
                SpUtil.putBoolean(getContext(), "SP_SIGN_CALENDAR_NOTICE", false);
            }
        }
    }

    /**
     * 绑定答题信息
     */
    public void bindAnswerInfo(AnswerInfoResponse answerInfo) {
        // Fills the header from account data and starts or stops the package shake. It needs the
        // view and progressShakeAnimator from onViewCreated, and it ends by refreshing the guide
        // task.
        this.answerInfo = answerInfo;
        int questionNO = answerInfo.getQuestion_no();
        this.rightNum = answerInfo.getRight_num();
        AnswerInfoResponse.ProgressInfo progress = answerInfo.getProgress();
        withdrawMsgs = answerInfo.getWithdraw_msg();
        WithDrawChanceInfo withDrawChanceInfo = answerInfo.getToday_chance();
        //设置答题的题目数量
        String showTotal = getString(R.string.question_num, String.valueOf(questionNO));
        quizNumberText.setText(Html.fromHtml(showTotal));
        //设置答题正确的总数量
        String showTotalRight = getString(R.string.question_right_num, String.valueOf(rightNum));
        totalTrueAnswerText.setText(Html.fromHtml(showTotalRight));
        if (progress != null) {
            String progressDesc = progress.getProgress_desc();
            int progressRight = progress.getRight_num();
            int progressTotal = progress.getTotal_num();
            shakingStatus = progress.getShaking_status();
            questionsLeftText.setText(Html.fromHtml(progressDesc));
            String showProgress = getString(R.string.question_right_and_total_num, String.valueOf(progressRight), String.valueOf(progressTotal));
            currentTrueTotalText.setText(Html.fromHtml(showProgress));
            progressBar.setMax(progressTotal);
            progressBar.setProgress(progressRight);
            // Shaking status 1 starts the endless shake and posts a type 5 StatusEvent with flag
            // true; any other value ends it and posts flag false.
            if (shakingStatus == 1) {
                progressTipsImage.setVisibility(View.VISIBLE);
                progressShakeAnimator.start();
                StatusEvent event = new StatusEvent().setType(5).setFlag(true);
                RxBus.getInstance().post(event);
            } else {
                progressTipsImage.setVisibility(View.INVISIBLE);
                progressShakeAnimator.end();
                StatusEvent event = new StatusEvent().setType(5).setFlag(false);
                RxBus.getInstance().post(event);
            }
        }
        if (withdrawMsgs != null && withdrawMsgs.size() > 0) {
            showWithdrawMsgs(withdrawMsgs.get(0), withdrawMsgs.size() > 1 ? withdrawMsgs.get(1) : null);
            // 如果当前弹幕已经打开，没动画的情况下再开启
            if (danmuEnabled) {
                // The scroll is started only if it is not already running, so binding new data
                // does not restart a scroll that is halfway through.
                if (scrollAnimator != null && !scrollAnimator.isRunning()) {
                    setDanmuEnabled(true);
                }
            }
        }
        String levelName = LevelUtil.getLevelName(rightNum);
        if (!TextUtils.isEmpty(levelName)) {
            userLevelText.setText("当前等级：" + levelName);
        }

        // The daily withdraw counter is hidden in simple mode or when today's chance info is
        // missing; otherwise 2 of 5 reads "2/5".
        if (withDrawChanceInfo == null || isSimpleMode) {
            dailyWithdrawText.setVisibility(View.GONE);
        } else {
            dailyWithdrawText.setVisibility(View.VISIBLE);
            int rightnum = withDrawChanceInfo.getRightnum();
            int totalnum = withDrawChanceInfo.getTotalnum();
            dailyWithdrawText.setText(rightnum + "/" + totalnum);
        }
        //查询引导任务
        fetchGuideInfo();
    }

    /**
     * Toggles the reminders based on SP_SIGN_CALENDAR_NOTICE. When the flag is off, old events are
     * removed and new ones are added 2 seconds later; when it is on, the events are removed and
     * the flag cleared. Any Throwable is swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void showCalendarNotice() {
        try {
            if (getContext() == null) {
                return;
            }
            //日历签到检测
            if (!SpUtil.getBoolean(getContext(), "SP_SIGN_CALENDAR_NOTICE", false)) {
                // 先删除旧的签到事件，再延时添加
                CalendarUtil.deleteCalendarEvent(getContext(), getResources().getString(R.string.app_name) + "签到");
                calendarNoticeHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                // 删除日历签到事件
                CalendarUtil.deleteCalendarEvent(getContext(), getResources().getString(R.string.app_name) + "签到");
                SpUtil.putBoolean(getContext(), "SP_SIGN_CALENDAR_NOTICE", false);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * 创建收益弹框
     */
    public ProfitDialog createProfitDialog(String profit, String notice) {
        // Replaces any earlier profit dialog; its close callback dismisses it only while the
        // fragment is still attached to a running activity.
        if (profitDialog != null) {
            if (profitDialog.isShowing()) {
                profitDialog.dismiss();
            }
            profitDialog = null;
        }

        profitDialog = new ProfitDialog(getActivity(), profit, notice);
        profitDialog.setCloseListener(() -> dismissProfitDialog());
        return profitDialog;
    }

    private void dismissProfitDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            if (profitDialog == null) {
                return;
            }
            profitDialog.dismiss();
        }
    }

    // 添加30天的日历签到提醒
    private Handler calendarNoticeHandler = new Handler(new Handler.Callback() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // The Handler is built without a Looper in a field initializer, so it runs on the
            // thread that created the fragment. Message 0 adds one event for each of days 1 to 30.
            if (msg.what == 0) {
                boolean added = false;
                for (int i = 0; i < 30; i++) {
                    added = CalendarUtil.addCalendarEvent(getContext(), "【" + getResources().getString(R.string.app_name) + "】每日有奖签到！连续签到奖励递增哦～",
                            "打开" + getResources().getString(R.string.app_name) + "APP，点击首页左下角签到图标即可进行签到",
                            CalendarUtil.getReminderTime(i + 1), 0);
                }
                // The saved flag holds only the result of the last (30th) add call.
                SpUtil.putBoolean(getContext(), "SP_SIGN_CALENDAR_NOTICE", added);
            }
            return false;
        }
    });

    /**
     * Both rotations run 1 + 15 repeats of 1500 ms, so the finger wobbles for 24 seconds after the
     * welcome dialog closes.
     */
    private void playFirstGuideAnimation(DialogInterface dialog) {
        firstGuideImage.setVisibility(View.VISIBLE);

        AnimatorSet guideAnimatorSet = new AnimatorSet();
        ObjectAnimator rotationXAnimator = ObjectAnimator.ofFloat(firstGuideImage, "rotationX", 0, -25f, 0);
        rotationXAnimator.setRepeatCount(15);
        rotationXAnimator.setDuration(1500);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(firstGuideImage, "rotation", 0, -15f, 0);
        rotationAnimator.setRepeatCount(15);
        rotationAnimator.setDuration(1500);
        guideAnimatorSet.playTogether(rotationXAnimator, rotationAnimator);
        guideAnimatorSet.start();
    }

    /**
     * Both buttons start beyond the right edge, at the screen width plus 460 dp and plus 500 dp,
     * and slide to 0 in 500 ms, so the second one moves a little faster.
     */
    public void initTitleAnimator(TextView tv1, TextView tv2) {
        titleAnimator = new AnimatorSet();
        ObjectAnimator titleAnimator1 = ObjectAnimator.ofFloat(tv1, "translationX", ScreenUtil.getScreenWidth() + ScreenUtil.dp2px(460), 0);
        titleAnimator1.setDuration(500);
        ObjectAnimator titleAnimator2 = ObjectAnimator.ofFloat(tv2, "translationX", ScreenUtil.getScreenWidth() + ScreenUtil.dp2px(500), 0);
        titleAnimator2.setDuration(500);
        titleAnimator.playTogether(titleAnimator1, titleAnimator2);
    }

    /**
     * An endless 2-second loop that rotates between -20 and 20 degrees and scales between 0.95 and
     * 1.05; bindAnswerInfo calls end() to stop it at its final values.
     */
    public void initProgressAnimator(ImageView iv) {
        progressShakeAnimator = new AnimatorSet();
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(iv, "rotation", 0, -15f, 15f, -20f, 20f, 0);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setDuration(2000);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv, "scaleX", 1f, 1.05f, 1.05f, 0.95f, 0.95f, 1f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setDuration(2000);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv, "scaleY", 1f, 1.05f, 1.05f, 0.95f, 0.95f, 1f);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setDuration(2000);
        progressShakeAnimator.playTogether(rotationAnimator, scaleXAnimator, scaleYAnimator);
    }

    /**
     * Both rows move left by the screen width plus 215 dp at constant speed over 18 s. The first
     * row waits 8 s, so a whole cycle lasts 26 s before onAnimationEnd loads the next two
     * messages.
     */
    public void initScrollAnimator(LinearLayout ll1, LinearLayout ll2) {
        if (animHandler == null) {
            animHandler = new Handler();
        }
        scrollAnimator = new AnimatorSet();
        ObjectAnimator contentAnimator1 = ObjectAnimator.ofFloat(ll1, "translationX", 0, -ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(215));
        contentAnimator1.setInterpolator(new LinearInterpolator());  // 设置匀速
        contentAnimator1.setStartDelay(8000);
        contentAnimator1.setDuration(18000);  //时间
        ObjectAnimator contentAnimator2 = ObjectAnimator.ofFloat(ll2, "translationX", 0, -ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(215));
        contentAnimator2.setInterpolator(new LinearInterpolator());  // 设置匀速
        contentAnimator2.setDuration(18000);  //时间
        scrollAnimator.playTogether(contentAnimator1, contentAnimator2);
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ll1.setVisibility(View.VISIBLE);
                // The second row is shown only when there are at least two messages.
                if (withdrawMsgs != null && withdrawMsgs.size() >= 2) {
                    ll2.setVisibility(View.VISIBLE);
                } else {
                    ll2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // end() also lands here, so turning the switch off still moves on to the next
                // messages but does not restart the scroll.
                if (ll1 != null && ll2 != null && withdrawMsgs != null && withdrawMsgs.size() > 0
                        && getActivity() != null && !getActivity().isFinishing()) {
                    AnswerInfoResponse.WithdrawMsg next1 = nextWithdrawMsg();
                    AnswerInfoResponse.WithdrawMsg next2 = nextWithdrawMsg();
                    showWithdrawMsgs(next1, next2);
                    //弹幕开启时继续滚动
                    if (danmuEnabled) {
                        scrollAnimator.start();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Starting begins a new scroll cycle; ending jumps the rows to their final off-screen offset
     * and runs onAnimationEnd. The choice is saved either way.
     */
    public void setDanmuEnabled(boolean enabled) {
        if (enabled) {
            danmuEnabled = true;
            if (scrollAnimator != null) scrollAnimator.start();
        } else {
            danmuEnabled = false;
            if (scrollAnimator != null) scrollAnimator.end();
        }
        SpUtil.putBoolean(requireContext(), "SP_QUESTION_DANMU_STATUS", danmuEnabled);
    }

    /**
     * The listener is held as given and may be null, since every use checks for that.
     */
    public void setQuestionListener(QuestionListener questionListener) {
        this.questionListener = questionListener;
    }

    private void showTaskDialog(String channelId) {
        int type = -1;
        TaskDialog taskDialog = createTaskDialog(type, channelId);
        taskDialog.show();
    }

    public interface QuestionListener {
        /**
         * Called when the shaking package is tapped or the withdraw-chance dialog asks for a
         * withdraw.
         */
        void onWithdrawRequested();

        void onStateChanged(int state);

        /**
         * Called after a successful reward claim: the normal-mode profit claim, the guide task
         * claim, or the new-user claim.
         */
        void onRewardGranted();
    }
}
