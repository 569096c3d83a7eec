/*
 * Sets up Bugly crash reporting for the application. Uploads are restricted to the main process,
 * reports are tagged with the channel from ChannelTools, and a crash callback attaches fixed extra
 * data.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.app.Application;

import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReporter {
    public static void init(Application application) {
        String processName = XStoneApplication.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        // Uploads are on when the current process name equals the package name. A null name also
        // counts as the main process, so reporting is not lost when the name cannot be found.
        strategy.setUploadProcess((processName == null) || (processName.equals(application.getPackageName())));
        strategy.setAppChannel(ChannelTools.getChannel());

        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // An empty map adds no custom key-value pairs to the report.
                return new LinkedHashMap<>();
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    // Every crash carries the same fixed bytes as extra data; null is returned
                    // only if encoding fails.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Throwable e) {
                }
                return null;
            }
        });

        // The third argument turns off the SDK's debug mode.
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
