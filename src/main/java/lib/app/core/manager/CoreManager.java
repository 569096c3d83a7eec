package lib.app.core.manager;

import com.android.common.utils.JsonUtil;
import com.android.common.utils.LogUtil;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.EquipmentCollectRequest;
import com.zalvabex.jubaopen.utils.SensorUtils;
import com.zalvabex.jubaopen.utils.SppidUtils;

import org.xutils.http.RequestParams;

/**
 * The "ansky" anti-fraud check the server turns on: it reports the motion-sensor deviations that
 * SensorUtils measured (a real phone in a hand moves, an emulator or a phone farm rarely does) to
 * /userinfo/ansky, where the server judges them.
 */
public class CoreManager {

    private static final CoreManager INSTANCE = new CoreManager();

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        EquipmentCollectRequest request = new EquipmentCollectRequest();
        request.setDeviationx(String.valueOf(SensorUtils.deviationX));
        request.setDeviationy(String.valueOf(SensorUtils.deviationY));
        request.setDeviationz(String.valueOf(SensorUtils.deviationZ));
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.APPURL_USER_ANSKY);
        params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonUtil.getInstance().toJson(request));
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("ansky " + result);
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtil.e("ansky failed " + ex);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
