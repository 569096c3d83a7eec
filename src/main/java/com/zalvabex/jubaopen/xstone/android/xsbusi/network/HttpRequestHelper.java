/*
 * Routes the app's HTTP calls: post maps each legacy endpoint suffix to a path on AppURL's host or
 * a fixed service address, or answers locally from canned JSON, and sends the body through
 * NetRequestUtil with an sppid header. postNoJson sends a raw POST on its own thread with
 * HttpURLConnection. getSign, getLongToDate, checkWifiProxy and reporteDataWithdraw are standalone
 * helpers for signing, date formatting, proxy detection and an encrypted withdraw report. Results
 * always reach callers through RequestCallback, with onRequestOk taking the raw response text.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.BaseRequestData;
import com.zalvabex.jubaopen.net.request.WithdrawWxRequest;
import com.zalvabex.jubaopen.utils.SppidUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.IDT;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.Panda;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.GameDataService;
import com.zalvabex.jubaopen.application.MainApplication;
import com.android.common.utils.AES;
import com.zalvabex.jubaopen.utils.DeviceUtils;
import com.taoni.android.answer.utils.SPUtil;
import com.zenreren.adsdk.utils.JkLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Stateless holder of static methods; the only shared data are the constant response strings
 * below.
 */
public class HttpRequestHelper {
	/**
	 * Complete JSON object handed unchanged to the callback when post gets a URL ending in
	 * check/conf, so no request is made for it.
	 */
	private static final String CheckConfigResultJson = "{\"biddingOpen\":true,\"beforead\":100,\"afterad\":100,\"rewardpage\":100,\"adInterval\":0,\"interInterval\":10,\"floatOpen\":true,\"bannerOpen\":true,\"fullInterval\":40,\"splashOpen\":true,\"bonusOpen\":true,\"fakeFullInterval\":15,\"deepHours\":24,\"deepCPMHour\":24,\"busic\":\"HUAWEIN-182313,OPPON-182109,MIN-182313,VIVON-182313,YYB-182107\",\"withdrawMode\":0,\"dayOnly\":false,\"logonLimit\":0,\"abMode\":2,\"dTInterval\":false,\"RTOpen\":false,\"RTDTPop\":false,\"RTLDPop\":false,\"RTCLPop\":false,\"anonn\":true,\"rewardTip\":8,\"GDTPOP\":true,\"isBuffer\":true,\"isInsertion\":true,\"insertionConfig\":\"60_30,160_20,1000000_10\",\"isTabInsertion\":false,\"isDrawInsertion\":true,\"isTaskInsertion\":true,\"isAnswerInsertion\":true,\"channles\":\"MARKET-OPPO-01,MARKET-VIVO-01,MARKET-HUAWEI-01,MARKET-MI-01\",\"marketcity\":1,\"rnChannels\":\"OPPON-182117\",\"realName\":2,\"realCity\":1,\"OPPOTrack\":false,\"OPPORandom\":100,\"OPPOKeyEvent\":false,\"OPPOLtv\":0,\"OPPOCpm\":0,\"OPPOArpu\":0,\"OPPODayOnly\":false,\"OPPODeepHour\":0,\"avgCpm\":true,\"optimizePop\":true,\"optimizeLuckyDraw\":false,\"isWithdrawalPrice\":false,\"mediation\":0}";
	/**
	 * Like the other timeStamp-terminated constants, this text stops right after "timeStamp": and
	 * is not valid JSON alone; a user must append a number and a closing brace, as the kfConfig
	 * branch of post does with System.currentTimeMillis() + "}".
	 */
	private static final String ReV2ResultJson = "{\"code\":\"0\",\"msg\":\"success\",\"data\":{\"level\":0,\"tipBarList\":[\"1.由于微信提现支付需实名制，非实名用户账号无法支持提现，请务必将提现微信号进行实名认证。\",\"2.单笔提现金额最低0.3元，最高2000元。\",\"3.提现申请通常1～3个工作日审核到账，请您耐心等待，体谅一下客服妹子。\",\"4.0.3元是新人专享福利，每个账号可享受一次\",\"5.如发现作弊、外挂等违规手段获取奖励，答题聚宝盆有权判定奖励无效。\",\"6.完成提现金额相应条件，方可进行提现，各提现金额完整提现条件请查看用户协议第9条。\"],\"withdrawConfigs\":[{\"id\":1,\"balance\":\"0.3\",\"info\":\"红包币余额3000\",\"redBeans\":3000,\"type\":1,\"residue\":-1,\"total\":1,\"daysUp\":0,\"tipBar1\":\"新人专享，累计答对5道题即可提现。\",\"totalDdays\":0,\"totalLevel\":0,\"daysLogin\":0},{\"id\":2,\"balance\":\"300\",\"type\":2,\"residue\":-1,\"daysUp\":0,\"tipBar1\":\"账户余额满足300元即可提现\",\"totalDdays\":3,\"totalLevel\":30,\"daysLogin\":0},{\"id\":3,\"balance\":\"500\",\"type\":2,\"residue\":-1,\"daysUp\":0,\"tipBar1\":\"账户余额满足500元即可提现\",\"totalDdays\":10,\"totalLevel\":31,\"daysLogin\":0},{\"id\":4,\"balance\":\"1000\",\"type\":2,\"residue\":-1,\"daysUp\":0,\"tipBar1\":\"账户余额满足1000元即可提现\",\"totalDdays\":15,\"totalLevel\":32,\"daysLogin\":0},{\"id\":5,\"balance\":\"2000\",\"type\":2,\"residue\":-1,\"daysUp\":0,\"tipBar1\":\"账户余额满足2000元即可提现\",\"totalDdays\":0,\"totalLevel\":35,\"daysLogin\":0}],\"balance\":\"0\",\"nextLevelTitleCount\":10,\"titleCountConfig\":\"80\"},\"timeStamp\":";
	/**
	 * Same open-ended form as the constant above: the timestamp value and final brace must be
	 * appended before parsing.
	 */
	private static final String ConfigV2ResultJson = "{\"code\":\"1\",\"msg\":\"success\",\"data\":{\"rewards\":[{\"rewardId\":1,\"info\":\"提现额度\",\"rewardType\":2,\"rewardValue\":1},{\"rewardId\":2,\"info\":\"现金红包\",\"rewardType\":1,\"rewardValue\":0},{\"rewardId\":3,\"info\":\"提现额度\",\"rewardType\":2,\"rewardValue\":0.3},{\"rewardId\":4,\"info\":\"提现额度\",\"rewardType\":2,\"rewardValue\":0},{\"rewardId\":5,\"info\":\"提现额度\",\"rewardType\":2,\"rewardValue\":0},{\"rewardId\":6,\"info\":\"提现额度\",\"rewardType\":2,\"rewardValue\":50},{\"rewardId\":7,\"info\":\"现金红包\",\"rewardType\":1,\"rewardValue\":0},{\"rewardId\":8,\"info\":\"提现额度\",\"rewardType\":2,\"rewardValue\":400}],\"rewardLuckDrawCfg\":{\"first\":5,\"rate\":20,\"ncfg\":[{\"times\":[-1,5],\"rate\":20},{\"times\":[6,10],\"rate\":30},{\"times\":[11,-1],\"rate\":50}]}},\"timeStamp\":";
	/**
	 * Also ends at "timeStamp": and needs a number and "}" appended to become parseable.
	 */
	private static final String ConfigV4ResultJson = "{\"code\":\"1\",\"msg\":\"success\",\"data\":{\"reward1Cfg\":[{\"times\":[1,1],\"reward\":[18,18]},{\"times\":[2,5],\"reward\":[6,8]},{\"times\":[6,10],\"reward\":[5,7]},{\"times\":[11,15],\"reward\":[2,5]},{\"times\":[16,20],\"reward\":[1,3]},{\"times\":[21,30],\"reward\":[1,2]},{\"times\":[31,40],\"reward\":[0.8,1.5]},{\"times\":[41,50],\"reward\":[0.6,1.5]},{\"times\":[51,90],\"reward\":[0.5,1]},{\"times\":[91,105],\"reward\":[0.3,1]},{\"times\":[106,140],\"reward\":[0.3,0.5]},{\"times\":[141,-1],\"reward\":[0.1,0.3]}],\"antiConfig\":{\"dailyCount\":150,\"antiReward\":0.01,\"doubleValue\":1},\"fullvideo\":25,\"playTime\":10,\"doublevalue\":[3,3],\"reward5Cfg\":{\"first\":5,\"rate\":5,\"reward\":[1,2],\"forceCfgs\":[{\"times\":[-1,60],\"rate\":[5,5]},{\"times\":[61,160],\"rate\":[4,5]},{\"times\":[161,-1],\"rate\":[4,4]}]},\"chaiCfg\":{\"reward\":[0.3,0.5],\"cd\":600},\"dailyTaskReward\":[0.3,0.4],\"achiveTaskReward\":[0.6,1.0,0.3,0.5,0.5,0.5,1.0,0.5,0.5,5.0,1.0,0.6,0.6,0.6,0.6,1.2,0.6,0.6,0.6,5.0,1.2,0.6,0.6,0.6,0.6,0.6,5.0,5.0,5.0,5.0]},\"timeStamp\":";
	/**
	 * Used by post for kfConfig/v2; the branch appends the current millis and "}" so the callback
	 * receives a closed object such as ...,"timeStamp":1700000000000}.
	 */
	private static final String ConfigKfResultJson = "{\"ret_code\":\"1\",\"msg_desc\":\"success\",\"data\":[{\"dfdrKfConfigChildResList\":[{\"content\":\"答：目前仅支持微信提现\",\"question\":\"问：提现方式\"},{\"content\":\"答：如果您抽取到了抽奖机会，在时间限制内，余额满足的情况下，即可进行提现，如系统判定您账号暂时为异常账号时，则需要您满足30级才可提现\",\"question\":\"问：抽奖提现说明\"},{\"content\":\"答：一般您提交申请后，会进入后台审核，如判定您不存在任何异常行为，则会进行活动奖励发放，请您耐心等候相关结果，根据不同的行为，到账时间也各不一致。\",\"question\":\"问：提现到账时间\"}],\"questionItem\":\"提现问题\"},{\"dfdrKfConfigChildResList\":[{\"content\":\"答：您需要每天登录答题，达到才对题目数量要求，天数会自动累计，如未到达或期间中断，天数会清零。\",\"question\":\"问：如何连续登录?\"},{\"content\":\"答：TAbbar 我的->设置->退出登录\",\"question\":\"问：如何退出当前账号?\"},{\"content\":\"答：请核实您在当天/前一天是否答对了指定题目数（如：80题）\",\"question\":\"问：连续登录天数异常。\"}],\"questionItem\":\"登录问题\"},{\"dfdrKfConfigChildResList\":[{\"content\":\"答：异常情况包括但不限于使用多个设备登录同一账号，由此到账账号无法正常使用时，您需自行承担后果，巅峰答人有权保留最终解释权\",\"question\":\"问：账号异常\"},{\"content\":\"答：TAbbar 我的->右上角(设置)->ID\",\"question\":\"问：如何查看自己ID?\"},{\"content\":\"答：目前暂时不支持解绑功能，同一个微信只能在一个设备上进行登录\",\"question\":\"问：微信绑定账号问题\"}],\"questionItem\":\"账号问题\"},{\"dfdrKfConfigChildResList\":[{\"content\":\"答：在TAbbar 首页 答题页面上方可以看到 答题数 (及) 答对数\",\"question\":\"问：如何查看答题进度?\"},{\"content\":\"答：详情请参考用户协议9.3条款，提现需满足协议中的目标。\",\"question\":\"问：游戏规则是什么？\"},{\"content\":\"答：根据不同等级所需要答对的题目数也不一致。\",\"question\":\"问：答多少题可以升级？\"},{\"content\":\"答：我们已收到您的意见与反馈，我们会酌情进行调整，感谢您的参与\",\"question\":\"问：答题条件太苛刻，能否调整?\"},{\"content\":\"答：只有您在达成当天答对80题后，当天天数才会累计增加，我们已收到反馈，我们会对此进行样式调整。\",\"question\":\"问：累计登录天数有误？\"},{\"content\":\"答：我们考虑到通关率等因素，所以将题目设置难度和重复度设置的较高，后续我们会根据不同的玩家群体展示不同的题目类型及难度\",\"question\":\"问：后面存在重复题目较多？\"}],\"questionItem\":\"游戏问题\"}],\"timeStamp\":";

	/**
	 * Matching is by suffix (endsWith) except for a few contains checks, and the first matching
	 * branch wins, so order matters when adding routes; url must be non-null, and the locally
	 * answered branches call callback without a null check.
	 */
	public static void post(final String url, final String reqData, final RequestCallback callback) {
		// 这两个接口既不发请求也不回调
		if (url.endsWith("dfdrAd/tkio/pay/v3") || url.endsWith("gate/num/v4")) {
			// Returning here means the callback is never invoked, so callers waiting on it for
			// these two URLs get no success or error.
			return;
		}
		// 本地模拟
		if (url.endsWith("check/conf")) {
			// Answered synchronously on the caller's thread, unlike the network branches whose
			// callbacks come from NetRequestUtil.
			callback.onRequestOk(CheckConfigResultJson);
			return;
		}

		// Read on every call, so a host change in AppURL applies to the next request.
		String host = AppURL.getHOST();
		String postUrl;
		if (url.endsWith("dfdr/gate/reportV3")) {
			postUrl = host + "/answer/report";
		} else if (url.endsWith("dfdr/gate/reward")) {
			postUrl = host + "/answer/reward";
		} else if (url.endsWith("base/tv/config/v4")) {
			postUrl = host + "/answer/config";
		} else if (url.endsWith("dfdr/rewardExplain/v2")) {
			postUrl = host + "/answer/withdraw/infoV2";
		} else if (url.endsWith("withdraw")) {
			postUrl = host + "/answer/withdraw/txV2";
		} else if (url.endsWith("dtbsf/configs/v2")) {
            postUrl = host + "/answer/chance/config";
        } else if (url.endsWith("dfdr/receive/v3")) {
            postUrl = host + "/answer/chance/chou";
		} else if (url.endsWith("dfdr/redpack/task/show")) {
			postUrl = host + "/answer/task/show";
		} else if (url.endsWith("dfdr/redpack/task/reward")) {
			postUrl = host + "/answer/task/reward";
		} else if (url.endsWith("dfdr/dtIncomeforecast")) {
			postUrl = host + "/answer/forecast";
		} else if (url.endsWith(AppURL.WITHDRAW_LIST)) {
			postUrl = host + AppURL.WITHDRAW_LIST;
		} else if (url.contains("login/Wxlogin")) {
			postUrl = host + "/login/wx";
		} else if (url.endsWith("dfdr/kfConfig/v2")) {
			// 本地模拟
			callback.onRequestOk(ConfigKfResultJson + "" + System.currentTimeMillis() + "}");
			return;
		} else if (url.endsWith("dfdr/redpack/chai/reward")) {
    		postUrl = host + "/answer/chai/reward";
    	} else if (url.contains("acs/login")) {
			postUrl = "https://login.example/";
		} else if (url.contains("report/event")) {
			postUrl = "https://service.example/report/event";
		} else if (url.contains("/login/conf")) {
			postUrl = "https://service.example/login/conf";
		} else {
			// Fallback for every unmatched URL, so unknown endpoints are still posted rather than
			// rejected.
			postUrl = "http://collect.example/xs/";
		}

		// Effectively final copy so the anonymous listener below can log the resolved address.
		final String finalPostUrl = postUrl;
		RequestParams params = new RequestParams(postUrl);
		// Only the txV2 route carries a withdraw request in the sppid header; every other route
		// signs an empty BaseRequestData.
		if (!postUrl.endsWith("txV2")) {
			params.addHeader("sppid", SppidUtils.getHeaderSppid(new BaseRequestData()));
		} else {
			WithdrawWxRequest withdrawWxRequest = new WithdrawWxRequest();
			// The amount is the integer from GameDataService turned into text, e.g. 30 becomes
			// "30".
			withdrawWxRequest.setAmount("" + ServiceManager.getService(GameDataService.class).getAmountInt());
			params.addHeader("sppid", SppidUtils.getHeaderSppid(withdrawWxRequest));
		}

		params.setBodyContentType("application/json");
		// reqData is sent as given; no signing or encryption is added here.
		params.setBodyContent(reqData);

		NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
			@Override
			public void onSuccess(String responseText) {
				// Logs the full resolved URL and response body for each successful call.
				JkLogUtils.e("NET_" + finalPostUrl + "====" + responseText);
				if (callback != null) {
					callback.onRequestOk(responseText);
				}
			}

			@Override
			public void onFailed(Throwable error, boolean isOnCallback) {
				// Logs only the throwable's toString; isOnCallback is not consulted.
				JkLogUtils.e("NET_E_" + finalPostUrl + "====" + error.toString());
				if (callback != null) {
					callback.onRequestError();
				}
			}

			// Nothing to release, since onSuccess and onFailed already forwarded the outcome.
			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * When url lacks sns/userinfo, postUrl stays empty and action keeps the whole url, so the
	 * final address is just url; for sns/userinfo the query is rebuilt from the stored token and
	 * openid and the caller's url text is dropped.
	 */
	public static void postNoJson(final String url, final String reqData, final RequestCallback callback) {
		String postUrl = "";
		String action = url;

		if (url.contains("sns/userinfo")) {
			postUrl = "https://api.weixin.qq.com/sns/userinfo?";
			action = "access_token=" + SPUtil.getWxTokenData() + "&openid=" + SPUtil.getWxOpenID();
		}

		final String finalPostUrl = postUrl;
		final String finalAction = action;

		// Each call starts a new thread, and both callbacks run on it, not on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The agent is read but not set as a header; its lookup failure is ignored.
					String userAgent = "";
					try {
						userAgent = System.getProperty("http.agent");
					} catch (Exception e) {

					}
					final String curUrl = finalPostUrl + finalAction;
					final java.net.URL url = new java.net.URL(curUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					// Both timeouts are 45 000 ms, so a dead server can hold this thread for about
					// 90 s before the error callback.
					conn.setReadTimeout(45 * 1000);
					conn.setConnectTimeout(45 * 1000);
					conn.setRequestProperty("Connection", "keep-alive");
					conn.setRequestProperty("X-Online-Host", url.getHost());
					conn.setRequestProperty("x-ct-ETag", "answerv3");
					// Millisecond timestamp taken when the header is set, as a decimal string.
					conn.setRequestProperty("timestamp", System.currentTimeMillis() + "");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					final DataOutputStream output = new java.io.DataOutputStream(conn.getOutputStream());
					// Body bytes use the platform default charset, and no Content-Type header is
					// set.
					output.write(reqData.getBytes());
					output.close();

					// Only HTTP 200 is read; any other code skips to the error callback after
					// disconnect.
					if (conn.getResponseCode() == 200) {
						InputStream inputStream = conn.getInputStream();
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						// Copies the body in 1024-byte chunks until read returns -1, so bodies of
						// any length are collected.
						while ((len = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, len);
						}
						inputStream.close();
						outputStream.close();
						byte[] data = outputStream.toByteArray();//网页的二进制数据
						// Decoded with the platform default charset.
						final String responseText = new String(data);

						if (null != callback) {
							callback.onRequestOk(responseText);
							// This return skips the error callback below; the finally block still
							// disconnects first.
							return;
						}
					}
				} catch (Exception e) {
				} finally {
					// Also closes the response stream that a read error left open.
					if (conn != null) {
						conn.disconnect();
					}
				}
				// 非200、异常或成功回调抛出异常时，都走失败回调
				try {
					if (callback != null) {
						callback.onRequestError();
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * 拼装json字符串中的键值对，使用TreeMap自动排序
	 */
	public static String getSign(String jsonStr,long ts_s){
		// Any parse or signing failure falls through to the fixed fallback string, so callers
		// cannot tell a failure from a signature by exception.
		try {
			JSONObject jsonData = new JSONObject(jsonStr);
			Map<String, Object> treeMap = new TreeMap<String, Object>();
			// Inserted first, so a "timestamp" key in jsonStr overwrites ts_s.
			treeMap.put("timestamp", ts_s);

			Iterator<String> it = jsonData.keys();
			while (it.hasNext()) {
				String key = it.next();
				Object value = jsonData.get(key);
				// Values are stored as org.json returns them; nested objects and arrays later
				// append as their JSON text.
				treeMap.put(key, value);
			}

			Set<Map.Entry<String, Object>> set = treeMap.entrySet();
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> entry : set) {
				// Key and value are joined with no separators, in TreeMap's ascending key order;
				// {"b":2,"a":"x"} with ts_s 100 gives "axb2timestamp100".
				sb.append(entry.getKey() + entry.getValue());
			}

			// The sorted concatenation is passed to Panda.panda2 and that result returned.
			return Panda.panda2(sb.toString());
		} catch (Exception e) {
		}

		return "wszbd";
	}

	/**
	 *  毫秒时间戳转成yyyyMMdd格式的日期
	 */
	public static String getLongToDate(long millis){
		Date date =new Date(millis) ;
		// Uses the default time zone, so millis 0 formats as "19700101" in UTC but "19691231" in
		// zones west of UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}

	/**
	 * Returns true only when Wi-Fi is connected and the http.proxyHost property is non-empty; the
	 * port is logged but not tested, and any exception yields false.
	 */
	public static boolean checkWifiProxy() {
		try {
			boolean isWifi = isWifi();
			if (!isWifi)
				return false;
			String proxyAddress = System.getProperty("http.proxyHost");
			String proxyPort = System.getProperty("http.proxyPort");
			boolean result = !TextUtils.isEmpty(proxyAddress);
			if (result) {
                Log.e("test", "proxyAddress=" + proxyAddress + "; proxyPort=" + proxyPort);
            }
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private static boolean isWifi() {//判断当前手机是否是wifi网络
		// "connectivity" is the system service name for ConnectivityManager.
		ConnectivityManager connManager = (ConnectivityManager) MainApplication.getAppContext().getSystemService("connectivity");
		if(connManager == null)
			return false;
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo counts as not connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Builds the take_money report as plain JSON (commonInfo, fixed action and a fixed money value
	 * of "0.30"), then returns it encrypted by AES.
	 */
	private static String reporteDataWithdraw() {
		JsonObject commonData = new JsonObject();
		commonData.addProperty("appCode", "jubaopen");
		commonData.addProperty("vn", DeviceUtils.getVersionName(MainApplication.getAppContext()));
		commonData.addProperty("userId", SPUtil.getAcsRequestUserID());
		commonData.addProperty("oaid", IDT.getDeviceID(MainApplication.getAppContext()));
		commonData.addProperty("vc", DeviceUtils.getVersionCode(MainApplication.getAppContext()));
		commonData.addProperty("androidId", DeviceUtils.getANId(MainApplication.getAppContext()));
		commonData.addProperty("adSdk", 1000);
		commonData.addProperty("registerTime", SPUtil.getAcsRegisterTimer());
		commonData.addProperty("deVersion", "Android" + Build.VERSION.RELEASE);
		commonData.addProperty("secret", SPUtil.getAcsSecret());
		commonData.addProperty("brand", Build.BRAND);
		commonData.addProperty("lv", "V0");
		commonData.addProperty("channel", DeviceUtils.getChannel(MainApplication.getAppContext()));
		commonData.addProperty("requestTime", System.currentTimeMillis());
		commonData.addProperty("model", Build.MODEL);

		// commonData's toString yields its JSON text, so the concatenation forms one object with
		// commonInfo, action and extendParam before encoding.
		return AES.encodeData("{\"commonInfo\":" + commonData
				+ ",\"action\":\"take_money\",\"extendParam\":{\"event\":\"take_money\",\"money\":\"0.30\"}}",
				"AES_KEY_16_BYTES");
	}

	/**
	 * Callback contract shared by both post methods: onRequestOk receives the raw response text,
	 * and onRequestError carries no detail.
	 */
	public interface RequestCallback {
		void onRequestOk(String responseText);
		void onRequestError();
	}
}
