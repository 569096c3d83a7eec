/*
 * Static facade the game calls for rewards, lucky draws, withdrawals, red tasks and config flags;
 * it holds no fields and looks up each service from ServiceManager on every call. Most reward,
 * draw and withdrawal methods read UnityNative.getABMode(). ABMODE_A routes to RedPacketService,
 * LuckDrawService or WithdrawServiceV3, and ABMODE_B routes to RedPacketServiceV2,
 * LuckDrawServiceV2 or WithdrawServiceV4. When the mode is neither, void methods do nothing and
 * getters return null, 0 or Integer.MAX_VALUE. Red-task methods check isRTOpen() instead and
 * always use the V2/V4 services.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi;

import com.zalvabex.jubaopen.xstone.android.sdk.manager.TrackingIOHelper;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.WxHandler;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.AnswerReward40Callback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.GDTPopCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.LuckDrawCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.QACallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RedPacketConfigCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RedTaskPopCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RedTaskReportCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RewardCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.WithdrawCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.WithdrawConfigCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.WithdrawRecordCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.WithdrawResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LocalRedTask;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LuckDraw;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LuckDrawReward;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketRewardConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.GameDataService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.InitConfigService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.LuckDrawService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.LuckDrawServiceV2;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.QAService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.RedPacketService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.RedPacketServiceV2;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.WithdrawServiceV3;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.WithdrawServiceV4;

import java.util.List;

public class XSBusiSdk {

	/**
	 * Reads the balance string from GameDataService and does not depend on the AB mode.
	 */
	public static String getUserAmount() {
		return ServiceManager.getService(GameDataService.class).getAmountString();
	}
	
	/**
	 * The config arrives only through callback; if the mode is neither A nor B, no service is
	 * called and callback is never invoked.
	 */
	public static void getWinReward(int passCount, int multiple, RedPacketConfigCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(RedPacketService.class).getWinRewardConfig(passCount, multiple, callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(RedPacketServiceV2.class).getWinRewardConfig(passCount, multiple, callback);
		}
	}
	
	/**
	 * Only ABMODE_A has an extra-reward config; under ABMODE_B or any other mode this returns
	 * null, so callers must null-check it.
	 */
	public static RedPacketRewardConfig getExtraRewardConfig(int passCount, int multiple) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			return ServiceManager.getService(RedPacketService.class).getExtraRewardConfig(passCount, multiple);
		}
		return null;
	}
	
	/**
	 * Delivers its result through callback, which is skipped entirely when no mode matches.
	 */
	public static void getRedPacketReward(String key, boolean extra, RewardCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(RedPacketService.class).getRedPacketReward(key, extra, callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(RedPacketServiceV2.class).getRedPacketReward(key, extra, callback);
		}
	}

	/**
	 * Routes like the three-argument overload, but canHook reaches only RedPacketServiceV2; under
	 * ABMODE_A it is dropped.
	 */
	public static void getRedPacketReward(String key, boolean extra, boolean canHook, RewardCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(RedPacketService.class).getRedPacketReward(key, extra, callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(RedPacketServiceV2.class).getRedPacketReward(key, extra, canHook, callback);
		}
	}
	
	/**
	 * Falls back to Integer.MAX_VALUE when no mode matches, a threshold no int draw count can
	 * pass.
	 */
	public static int getNextDrawPoint(int times) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			return ServiceManager.getService(LuckDrawService.class).getNextDrawPoint(times);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			return ServiceManager.getService(LuckDrawServiceV2.class).getNextDrawPoint(times);
		}
		return Integer.MAX_VALUE;
	}
	
	/**
	 * Returns null when no mode matches, so a caller iterating the list must null-check it first.
	 */
	public static List<LuckDrawReward> getLuckDrawConfig() {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			return ServiceManager.getService(LuckDrawService.class).getLuckDrawConfig();
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			return ServiceManager.getService(LuckDrawServiceV2.class).getLuckDrawConfig();
		}
		return null;
	}
	
	/**
	 * If no mode matches, no draw is made and callback is never invoked.
	 */
	public static void luckDraw(int type, LuckDrawCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(LuckDrawService.class).luckDraw(type, callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(LuckDrawServiceV2.class).luckDraw(type, callback);
		}
	}
	
	/**
	 * Both services expose this value as getChaiRedPacketCD. With no matching mode the cooldown is
	 * Integer.MAX_VALUE rather than 0, so it never reads as already elapsed.
	 */
	public static int getChaiCD() {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			return ServiceManager.getService(RedPacketService.class).getChaiRedPacketCD();
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			return ServiceManager.getService(RedPacketServiceV2.class).getChaiRedPacketCD();
		}
		return Integer.MAX_VALUE;
	}
	
	public static void getChaiRedPacketConfig(int passCount, RedPacketConfigCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(RedPacketService.class).getChaiRedPacketConfig(passCount, callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(RedPacketServiceV2.class).getChaiRedPacketConfig(passCount, callback);
		}
	}
	
	public static void getAchiveTaskRewardConfig(int times, RedPacketConfigCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(RedPacketService.class).getAchiveTaskRewardConfig(times, callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(RedPacketServiceV2.class).getAchiveTaskRewardConfig(times, callback);
		}
	}
	
	/**
	 * Returns 0 when no mode matches, which a caller cannot tell apart from a configured zero
	 * reward.
	 */
	public static float getAchiveTaskRewardValue(int times) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			return ServiceManager.getService(RedPacketService.class).getAchiveTaskRewardValue(times);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			return ServiceManager.getService(RedPacketServiceV2.class).getAchiveTaskRewardValue(times);
		}
		return 0;
	}
	
	/**
	 * Binding state comes from UnityNative.hasRegister(), and unbindWX clears it through
	 * UnityNative.unRegister().
	 */
	public static boolean isWXBind() {
		return UnityNative.hasRegister();
	}
	
	public static void unbindWX() {
		UnityNative.unRegister();
	}
	
	/**
	 * Login runs through the WxHandler singleton, and the outcome arrives via callback rather than
	 * a return value.
	 */
	public static void wxBind(WxHandler.WXLoginResultCallback callback) {
		WxHandler.getInstance().wxLogin(callback);
	}

	/**
	 * Loads the withdrawal game config from WithdrawServiceV3 or WithdrawServiceV4; the callback
	 * is skipped when no mode matches.
	 */
	public static void getNewWithdrawConfig(WithdrawConfigCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(WithdrawServiceV3.class).getGameConfig(callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(WithdrawServiceV4.class).getGameConfig(callback);
		}
	}

	/**
	 * The two withdraw overloads differ only in what selects the payout, an int coupon or a
	 * LuckDrawReward. Both route by AB mode and leave callback uncalled when no mode matches.
	 */
	public static void withdraw(int coupon, WithdrawCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(WithdrawServiceV3.class).withdraw(coupon, callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(WithdrawServiceV4.class).withdraw(coupon, callback);
		}
	}

	public static void withdraw(LuckDrawReward luckyDraw, WithdrawCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(WithdrawServiceV3.class).withdraw(luckyDraw, callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(WithdrawServiceV4.class).withdraw(luckyDraw, callback);
		}
	}

	/**
	 * The cursor is handed unchanged to the chosen service; with no matching mode, no record is
	 * fetched and callback is never invoked.
	 */
	public static void getWithdrawRecord(int cursor, WithdrawRecordCallback callback) {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			ServiceManager.getService(WithdrawServiceV3.class).getWithdrawRecord(cursor, callback);
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			ServiceManager.getService(WithdrawServiceV4.class).getWithdrawRecord(cursor, callback);
		}
	}

	/**
	 * Both the InitConfigService flag and TrackingIOHelper.hasTKIOAttr() must be true. The &&
	 * short-circuits, so hasTKIOAttr is not called when the flag is off.
	 */
	public static boolean isBusiOpen() {
		return ServiceManager.getService(InitConfigService.class).isBusiOpen() && TrackingIOHelper.hasTKIOAttr();
	}
	
	public static int getWithdrawMode() {
		return ServiceManager.getService(InitConfigService.class).getWithdrawMode();
	}
	
	/**
	 * Returns List<LuckDraw> from getLuckDrawRewardList, which is distinct from
	 * getLuckDrawConfig's List<LuckDrawReward>, and null when no mode matches.
	 */
	public static List<LuckDraw> getLuckyDrawRewards() {
		if (UnityNative.getABMode() == InitConfigService.ABMODE_A) {
			return ServiceManager.getService(LuckDrawService.class).getLuckDrawRewardList();
		} else if (UnityNative.getABMode() == InitConfigService.ABMODE_B) {
			return ServiceManager.getService(LuckDrawServiceV2.class).getLuckDrawRewardList();
		}
		return null;
	}
	
	public static int getLogonLimit() {
		return ServiceManager.getService(InitConfigService.class).getLogonLimit();
	}
	
	public static boolean hasDTInterval() {
		return ServiceManager.getService(InitConfigService.class).hasDTInterval();
	}
	
	/**
	 * task panel
	 */
	public static boolean isRTOpen() {
		return ServiceManager.getService(InitConfigService.class).isRTOpen();
	}
	
	/**
	 * Always uses RedPacketServiceV2 whatever the AB mode; when isRTOpen() is false the call is
	 * silently ignored.
	 */
	public static void onRedTaskShow(int rtID) {
		if (isRTOpen()) {
			ServiceManager.getService(RedPacketServiceV2.class).onRedTaskShow(rtID);
		}
	}
	
	/**
	 * Yields null when red tasks are off or when the service itself returns null.
	 */
	public static LocalRedTask getWithdrawRedTask() {
		LocalRedTask task = null;
		if (isRTOpen()) {
			task = ServiceManager.getService(RedPacketServiceV2.class).getWithdrawRedTask();
		}
		return task;
	}
	
	/**
	 * Like getWithdrawRedTask, the result is null either when the panel is closed or when the
	 * service has no task in progress.
	 */
	public static LocalRedTask getDoingRedTask() {
		LocalRedTask task = null;
		if (isRTOpen()) {
			task = ServiceManager.getService(RedPacketServiceV2.class).getDoingRedTask();
		}
		return task;
	}
	
	/**
	 * When red tasks are off, the callback fires at once with null, so the caller still gets an
	 * answer without any service call.
	 */
	public static void hookAppExit(RedTaskPopCallback callback) {
		if (isRTOpen()) {
			ServiceManager.getService(RedPacketServiceV2.class).hookAppExit(callback);
		} else {
			callback.onRedTaskPop(null);
		}
	}
	
	/**
	 * The trailing true is fixed for every report made through this facade. When the panel is
	 * closed, the callback receives null synchronously.
	 */
	public static void reportRedTask(LocalRedTask task, RedTaskReportCallback callback) {
		if (isRTOpen()) {
			ServiceManager.getService(RedPacketServiceV2.class).redTaskReport(task, callback, true);
		} else {
			callback.onRedTaskReportResult(null);
		}
	}
	
	/**
	 * Always withdraws through WithdrawServiceV4 whatever the AB mode. When red tasks are off, it
	 * reports a failed WithdrawResult with code -1 and a user-facing message straight away.
	 */
	public static void redTaskWithdraw(LocalRedTask task, WithdrawCallback callback) {
		if (isRTOpen()) {
			ServiceManager.getService(WithdrawServiceV4.class).withdraw(task, callback);
		} else {
			callback.onWithdrawResult(new WithdrawResult(-1, "提现失败，请重启App", false));
		}
	}
	
	public static boolean isAnonnOpen() {
		return ServiceManager.getService(InitConfigService.class).isAnonnOpen();
	}
	
	/**
	 * Goes straight to RedPacketServiceV2 with no AB-mode or isRTOpen() check.
	 */
	public static void checkGDTPop(GDTPopCallback callback) {
		ServiceManager.getService(RedPacketServiceV2.class).checkGDTPop(callback);
	}
	
	/**
	 * Fetches answer data from QAService regardless of AB mode; the result comes back through
	 * callback.
	 */
	public static void getQAData(QACallback callback) {
		ServiceManager.getService(QAService.class).getQAData(callback);
	}
	
	public static boolean isBuffer() {
		return ServiceManager.getService(InitConfigService.class).isBuffer();
	}

	public static boolean isInsertion() {
		return ServiceManager.getService(InitConfigService.class).isInsertion();
	}

	/**
	 * Each placement flag needs the master isInsertion() switch as well. The && short-circuits, so
	 * a false master switch skips the per-placement lookup.
	 */
	public static boolean isTabInsertion() {
		return isInsertion() && ServiceManager.getService(InitConfigService.class).isTabInsertion();
	}
	public static boolean isDrawInsertion() {
		return isInsertion() && ServiceManager.getService(InitConfigService.class).isDrawInsertion();
	}
	public static boolean isTaskInsertion() {
		return isInsertion() && ServiceManager.getService(InitConfigService.class).isTaskInsertion();
	}
	public static boolean isAnswerInsertion() {
		return isInsertion() && ServiceManager.getService(InitConfigService.class).isAnswerInsertion();
	}
	/**
	 * Always served by RedPacketServiceV2, even under ABMODE_A.
	 */
	public static void getAnswerReward(int answerTimes, AnswerReward40Callback callback) {
		ServiceManager.getService(RedPacketServiceV2.class).getAnswerReward40(answerTimes, callback);
	}

	/**
	 * These getters are plain reads of InitConfigService flags with no AB-mode branching.
	 */
	public static boolean getDesensitization() {
		return ServiceManager.getService(InitConfigService.class).getDesensitization();
	}
	public static boolean getOptimizePop() {
		return ServiceManager.getService(InitConfigService.class).getOptimizePop();
	}
	public static boolean getOptimizeLuckyDraw() {
		return ServiceManager.getService(InitConfigService.class).getOptimizeLuckyDraw();
	}
	/**
	 * Always read from WithdrawServiceV4, whatever the AB mode.
	 */
	public static int getBigPrice() {
		return ServiceManager.getService(WithdrawServiceV4.class).getBigPrice();
	}
	public static boolean isWithdrawalPrice() {
		return ServiceManager.getService(InitConfigService.class).isWithdrawalPrice();
	}
}
