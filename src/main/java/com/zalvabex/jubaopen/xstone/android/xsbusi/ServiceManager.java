/*
 * Builds a registry of service instances keyed by class name and lets callers fetch them by type.
 * The first getInstance call constructs the manager, whose constructor registers the config, time
 * and QA services and then one of two service sets chosen by the A/B mode that UnityNative
 * reports. getService reads the shared static map, so it only finds services after that
 * construction has run. checkService claims a one-time flag and then walks every registered
 * service on a background thread, in registration order, asking each to check for a config update
 * and then to wait for it.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.BaseService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.DeepService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.GameDataService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.InitConfigService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.LuckDrawService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.LuckDrawServiceV2;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.QAService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.RedPacketService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.RedPacketServiceV2;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.TimeService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.WithdrawServiceV3;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.WithdrawServiceV4;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.XSSDKDebug;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceManager {

    /**
     * LinkedHashMap keeps insertion order, so checkService visits InitConfigService first. Until
     * getInstance has run init, getService returns null for every class.
     */
    private static Map<String, BaseService> serviceMap = new LinkedHashMap<>();
    public static ServiceManager serviceManager;
    /**
     * Set by the first thread that claims the check and never reset, so later checkService calls
     * start a thread that does nothing.
     */
    private static volatile boolean hasCheck;

    /**
     * Synchronized so two concurrent first calls cannot both construct a manager and register
     * every service twice.
     */
    public static synchronized ServiceManager getInstance() {
        if (serviceManager == null) {
            serviceManager = new ServiceManager();
        }
        return serviceManager;
    }

    private ServiceManager() {
        init();
    }

    /**
     * Unchecked cast looked up by clazz.getName(). The result is null for a class that was not
     * registered, such as RedPacketServiceV2 in mode A, or one whose construction threw.
     */
    public static <T extends BaseService> T getService(Class<T> clazz) {
        return (T) serviceMap.get(clazz.getName());
    }

    public void init() {
        // Runs before getABMode is read, so it happens before loadAsMode picks a service set.
        UnityNative.abModeCompatOldVersion();
        registerService(InitConfigService.class);

        registerService(TimeService.class);
        registerService(QAService.class);
        loadAsMode(UnityNative.getABMode());
    }

    /**
     * Modes A and B register parallel sets, and GameDataService and DeepService appear in both.
     * Any other mode value registers none of these five, so getService returns null for all of
     * them.
     */
    public void loadAsMode(int mode) {
        if (mode == InitConfigService.ABMODE_A) {
            registerService(RedPacketService.class);
            registerService(GameDataService.class);
            registerService(DeepService.class);
            registerService(WithdrawServiceV3.class);
            registerService(LuckDrawService.class);
        } else if (mode == InitConfigService.ABMODE_B) {
            registerService(RedPacketServiceV2.class);
            registerService(GameDataService.class);
            registerService(DeepService.class);
            registerService(WithdrawServiceV4.class);
            registerService(LuckDrawServiceV2.class);
        }
    }

    /**
     * newInstance needs an accessible no-argument constructor. Any exception is discarded, so a
     * class that fails to build is simply absent from the map. Registering the same class again
     * replaces the earlier instance.
     */
    private <T extends BaseService> void registerService(Class<T> clazz) {
        try {
            serviceMap.put(clazz.getName(), clazz.newInstance());
        } catch (Exception e) {
        }
    }

    public void checkService() {
        new Thread() {
            @Override
            public void run() {
                try {
                    boolean first;
                    // Test and set in one step, so of two calls in quick succession only one checks.
                    synchronized (ServiceManager.class) {
                        first = !hasCheck;
                        hasCheck = true;
                    }
                    if (first) {
                        // For each service, waitForUpdate is called before the next service's
                        // checkConfigUpdate starts, so the services are handled one after another.
                        for (Map.Entry<String, BaseService> entry : serviceMap.entrySet()) {
                            BaseService value = entry.getValue();
                            value.checkConfigUpdate();
                            value.waitForUpdate();
                        }

                    }
                } catch (Exception e) {
                    // An exception ends the loop. Because hasCheck is already true, the services
                    // after the failing one are not checked by any later call.
                    XSSDKDebug.onError("ERROR_ServiceManager_checkService", e);
                }
            }
        }.start();
    }

}
