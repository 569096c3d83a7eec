/*
 * Wraps xUtils HTTP calls behind a lazily created singleton and a three-method listener interface.
 * post and get forward xUtils success, error and finished callbacks to the caller's
 * NetResponseListener, and they return the Cancelable so the caller can abort the request.
 * Cancellation itself is not forwarded to the listener. The Activity overload of post also parses
 * the body as JSON after notifying the listener. postEventLog builds an EventLogRequest,
 * serialises it with Gson, and sends it through post to the host plus the EVENT_LOG path.
 */
package com.zalvabex.jubaopen.net;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvabex.jubaopen.base.BaseActivity;
import com.zalvabex.jubaopen.net.request.EventLogRequest;
import com.zalvabex.jubaopen.utils.SppidUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetRequestUtil {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static NetRequestUtil instance;

    public static NetRequestUtil getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (NetRequestUtil.class) {
                if (instance == null) {
                    instance = new NetRequestUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A null listener is accepted, because each callback checks it before use. The body reaches
     * the listener as a raw String, and any parsing is up to the listener.
     */
    public Callback.Cancelable post(RequestParams params, final NetResponseListener listener) {
       return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (listener != null) {
                    listener.onFailed(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    /**
     * Same forwarding as post, but issued as an HTTP GET built from the same RequestParams.
     */
    public Callback.Cancelable get(RequestParams params, final NetResponseListener listener) {
       return x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (listener != null) {
                    listener.onFailed(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    /**
     * The activity is used only in an instanceof test inside the success path.
     */
    public Callback.Cancelable post(Activity activity, RequestParams params, final NetResponseListener listener) {
       return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    try {
                        // The listener runs before any parsing. It therefore sees every successful
                        // body, including bodies that are not JSON or whose ret_code is not 1.
                        listener.onSuccess(result);
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt returns 0 when the key is missing, so a body without ret_code
                        // takes the non-1 branch.
                        int ret_code = jsonObject.optInt("ret_code");
                        if (ret_code != 1) {
                            String ret_action = jsonObject.optString("ret_action");
                            String msg_desc = jsonObject.optString("msg_desc");
                            if (activity instanceof BaseActivity) {
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed body is only printed here; the listener has already received
                        // it through onSuccess and gets no failure call.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (listener != null) {
                    listener.onFailed(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    /**
     * Sends one analytics event. The outcome is only written to the log, and nothing is returned
     * to the caller.
     */
    public void postEventLog(String page, String event, String key, String value) {
        EventLogRequest request = new EventLogRequest();
        // position is sent blank and logtype is fixed to "mobile"; only page, event, key and value
        // come from the caller.
        request.setPostion("");
        request.setLogtype("mobile");
        request.setPage(page);
        request.setEvent(event);
        request.setKey(key);
        request.setValue(value);
        String body = new Gson().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.EVENT_LOG);
        // The sppid header is computed by SppidUtils from the same request object that forms the
        // body, with null as the second argument.
        params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        params.setBodyContentType("application/json");
        // The Gson string goes out as the raw JSON body rather than as form parameters.
        params.setBodyContent(body);
        post(params, new NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("EVENT_LOG", "result=" + result);
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e("EVENT_LOG", "resultError=" + ex.toString());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * onSuccess receives the raw body, onFailed receives the throwable and xUtils' isOnCallback
     * flag, and onFinished is forwarded from xUtils' onFinished.
     */
    public interface NetResponseListener {
        void onSuccess(String result);

        void onFailed(Throwable ex, boolean isOnCallback);

        void onFinished();
    }
}
