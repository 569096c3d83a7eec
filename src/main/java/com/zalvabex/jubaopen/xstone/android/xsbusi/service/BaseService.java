/*
 * Holds one config bean of type T, caches it in DataCenter under the string form of T, and
 * refreshes it from the server. The constructor reads T from the subclass's generic superclass and
 * loads any stored JSON. checkConfigUpdate posts getRequestAction() with getRequestParams() while
 * isExpired() holds, stores the raw reply on success, and retries on failure. postRequest builds
 * the request body, posts it through HttpRequestHelper and routes the parsed reply to a
 * RequestHandler by ret_code. Subclasses that return true from isUpdateBlocked() let callers block
 * in waitForUpdate until the fetch ends.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zalvabex.jubaopen.net.request.BaseRequestData;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.BaseRespBean;
import com.zalvabex.jubaopen.xstone.android.xsbusi.network.HttpRequestHelper;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.Utils;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.XSSDKDebug;
import com.android.common.utils.AES;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * T must be a concrete BaseRespBean subclass named in the subclass's own extends clause, since
 * getServiceGenericType reads it from there.
 */
public class BaseService<T extends BaseRespBean> {

    /**
     * The bean type T. Its toString() is the DataCenter key, which for a Class is "class " plus
     * the full name. It is also the parse target for handlers typed with T.
     */
    private Type serviceGenericType;
    protected T config;
    private boolean hasReportError;

    protected void onUpdateConfigFailOver(){
        endWaitForUpdate();
    }

    public BaseService(){
        try {
            serviceGenericType = getServiceGenericType();
            // Loads the JSON saved by checkConfigUpdate or restoreConfig. A missing or empty value
            // leaves config null, which the base isExpired treats as needing a fetch.
            String json = DataCenter.getString(serviceGenericType.toString(),null);
            if (!TextUtils.isEmpty(json)) {
                config = JSON.parseObject(json, serviceGenericType);
            }
        }catch (Exception e){
            XSSDKDebug.onError("ERROR_"+getClass().getSimpleName()+"_init",e);
        }
    }

    public void checkConfigUpdate(){
        // In the base class a fetch runs only while config is null, so a config loaded from
        // storage in the constructor stops the fetch.
        if (isExpired()) {
            postRequest(getRequestAction(), getRequestParams(), new RequestHandler<T>(){

                @Override
                public void onPostRequestSuccess(String action, T data, String originResp) {
                    config = data;
                    // Stores the raw reply text rather than re-serializing data, so the
                    // constructor later parses exactly what the server sent.
                    DataCenter.putString(serviceGenericType.toString(),originResp);
                    onUpdateConfigSuccess();
                }

                @Override
                public void onPostRequestFail(String action, int errorCode, String errorMsg) {
                    onUpdateConfigFail();
                }

                @Override
                public void onPostRequestServerError(String action, String retCode, String retReason) {
                    // A server error ends the wait without a retry, unlike onPostRequestFail.
                    endWaitForUpdate();
                }
            });
        }
    }

    protected void restoreConfig() {
        // With a null config nothing is written and the stored copy is kept.
        if (config != null) {
            DataCenter.putString(serviceGenericType.toString(),JSON.toJSONString(config));
        }
    }

    protected boolean isExpired(){
        return config == null;
    }

    protected void onUpdateConfigSuccess(){
        endWaitForUpdate();
    }

    /**
     * Ends waitForUpdate on success, on a server error and at fail over. The flag stays set, so a
     * wait that starts only after the fetch has ended returns at once.
     */
    private void endWaitForUpdate(){
        if (isUpdateBlocked()){
            synchronized (lock){
                updateEnded = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * Defaults to false, so waitForUpdate and endWaitForUpdate do nothing unless a subclass
     * overrides this.
     */
    protected boolean isUpdateBlocked(){
        return false;
    }

    private final Object lock = new Object();
    /**
     * Read and written only while holding lock.
     */
    private boolean updateEnded;
    /**
     * Blocks the caller until the update has ended (success, server error or fail over), but only
     * when the subclass overrides isUpdateBlocked() to return true.
     */
    public void waitForUpdate(){
        if (isUpdateBlocked()){
            try {
                synchronized (lock){
                    // The loop rechecks the flag, so a spurious wakeup does not release the caller
                    // early.
                    while (!updateEnded) {
                        lock.wait();
                    }
                }
            }catch (Exception e){

            }
        }
    }

    protected void onUpdateConfigFail(){
        // Starting from 3, the first failure leaves 2 and retries, the second leaves 1 and
        // retries, and the third reaches 0 and fails over.
        retryCount--;
        if (retryCount > 0) {
            // The retry goes through checkConfigUpdate, so it does nothing if isExpired() has
            // turned false meanwhile.
            checkConfigUpdate();
        }else {
            onUpdateConfigFailOver();
        }
    }

    protected String getRequestAction(){
        // Subclasses that fetch through checkConfigUpdate must override this, since the base
        // throws.
        throw new RuntimeException();
    }

    protected Type getServiceGenericType(){
        if (serviceGenericType == null) {
            // Reads the first type argument of the direct generic superclass. For example,
            // DeepService extends BaseService<DeepConfig> gives DeepConfig. If the direct
            // superclass is not parameterized, the cast throws.
            serviceGenericType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return serviceGenericType;
    }

    public JSONObject getRequestBaseData() {
        JSONObject returnData = new JSONObject();
        try {
            returnData.put("phoneId", UnityNative.getPhoneID());
            returnData.put("mobileInfo", UnityNative.GetDeviceInfo());
            returnData.put("flag", UnityNative.GetRandomId());
            returnData.put("ab", UnityNative.GetUAParam());
            long timeStamp = System.currentTimeMillis();
            returnData.put("timestamp", timeStamp);
            // token is the same timestamp value, encoded with AES.
            returnData.put("token", AES.encodeData(timeStamp + "", "TOKEN_KEY_PLACEH"));
        }catch (Exception e){

        }
        // Exceptions are swallowed, so the object holds only the fields put before a failure.
        return returnData;
    }

    public <TK  extends BaseRespBean> void postRequest(final String action, Map<String,Object> params, final RequestHandler<TK> requestHandler){
        BaseRequestData requestData = new BaseRequestData();
        // Base fields come from a new BaseRequestData serialized with Gson. Params are laid over
        // them, so a param with the same key replaces the base value.
        String requestBase = new Gson().toJson(requestData);
        JSONObject requestJSON = null;
        try {

            requestJSON = new JSONObject(requestBase);
            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, Object>> entrys = params.entrySet();
                for (Map.Entry<String, Object> e : entrys) {
                    requestJSON.put(e.getKey(), e.getValue());
                }
            }

        }catch (Exception e){
            UnityNative.OnEvent("ERROR_POSTREQUEST_PARAMS_"+action);
        }
        // requestJSON is null only when parsing the base JSON failed. A failure partway through
        // the params loop still sends the request with the params put so far.
        if (requestJSON == null){
            return;
        }
        HttpRequestHelper.post(action, requestJSON.toString(), new HttpRequestHelper.RequestCallback() {
            @Override
            public void onRequestOk(String response) {

                try {
                    // Reads the handler's declared type argument. This works because the handlers
                    // here are anonymous classes that implement RequestHandler<X> directly.
                    ParameterizedType type = (ParameterizedType) requestHandler.getClass().getGenericInterfaces()[0];
                    Type bType = type.getActualTypeArguments()[0];
                    // A handler created inside BaseService is typed RequestHandler<T>. Its
                    // argument is the type variable T, whose toString is "T", so the service's
                    // concrete bean type is used instead. A subclass handler such as
                    // RequestHandler<DeepConfig> parses to its own type.
                    BaseRespBean data = JSON.parseObject(response, "T".equals(bType.toString())?serviceGenericType:bType);
                    if (data != null){
                        // Every parsed reply, success or not, passes its time field to
                        // TimeService.
                        ServiceManager.getService(TimeService.class).syncServerTime(data.time);
                    }
                    if (data != null) {
                        // ret_code 1 means success. Replies to ACTION_CHECKCONFIG go to
                        // onPostRequestSuccess whatever their ret_code.
                        if (data.ret_code == 1 || Constant.ACTION_CHECKCONFIG.equals(action)) {

                            requestHandler.onPostRequestSuccess(action,(TK) data,response);
                        }else {
                            // withdraw errors hand the raw response to the handler instead of the action
                            if (Constant.ACTION_WITHDRAW.equals(action)){
                                requestHandler.onPostRequestServerError(response,data.ret_code+"",data.msg_desc);
                            }else {
                                requestHandler.onPostRequestServerError(action, data.ret_code+"", data.msg_desc);
                            }
                        }
                    }else{
                        // A null parse result counts as REQUEST_ERROR_DATAERROR.
                        requestHandler.onPostRequestFail(action,REQUEST_ERROR_DATAERROR,"数据处理异常");
                    }
                }catch (Exception e){
                    // Parse errors and exceptions thrown by the handler's own callbacks both land
                    // here. A handler can therefore get onPostRequestFail after one of its
                    // callbacks threw.
                    try {
                        requestHandler.onPostRequestFail(action,REQUEST_ERROR_DATAERROR,"数据处理异常");
                        UnityNative.OnEvent("ERROR_POSTREQUEST_DATA_"+action);
                    }catch (Exception ex){

                    }
                }
            }

            @Override
            public void onRequestError() {
                try {
                    // Transport failures report REQUEST_ERROR_NETWORK.
                    requestHandler.onPostRequestFail(action,REQUEST_ERROR_NETWORK,"请检查您的网络链接");
                } catch (Exception e) {

                }
            }
        });
    }

    protected Map<String,Object> getRequestParams(){
        // Null means no extra params; postRequest skips a null or empty map.
        return null;
    }

    public boolean isServiceReady() {
        return true;
    }

    public static final int REQUEST_ERROR_NETWORK = 1;
    public static final int REQUEST_ERROR_DATAERROR = 2;

    interface RequestHandler<TK>{
        void onPostRequestSuccess(String action, TK data, String originResp);
        void onPostRequestFail(String action,int errorCode,String errorMsg);
        void onPostRequestServerError(String action,String retCode,String retReason);
    }

    protected void reportConfigError() {
        // The event is sent at most once per service instance.
        if (!hasReportError) {
            hasReportError = true;
            UnityNative.OnEvent("CONFIG_ERROR_"+getClass().getSimpleName());
        }
    }

    protected boolean isToday(long time) {
        // Compares against TimeService's current time, which postRequest syncs from each reply's
        // time field.
        long curTime = ServiceManager.getService(TimeService.class).getCurrentTime();
        return Utils.isSameDay(curTime,time);
    }

    /**
     * The remaining attempts for checkConfigUpdate; onUpdateConfigFail counts it down.
     */
    private int retryCount = 3;
}
