package com.zalvabex.jubaopen.xstone.android.sdk.scheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;

import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;

/**
 * Anti-tamper check (防破解). It looks for a repackaged or instrumented app and keeps the result as
 * a code that goes out with every device report (GetDeviceInfo "report", GetUAParam): 0 = clean,
 * otherwise the sum of: 1 package renamed, 2 debuggable build, 4 debugger attached, 8 no signing
 * certificate, 16 hooking framework loaded.
 */
public class XXXProtector {

    private static final String PACKAGE = "com.zalvabex.jubaopen";
    private static volatile int report = -1;

    public static void checkProtectorReport() {
        report = check(XStoneApplication.mApplication);
    }

    public static String getProtectorReport() {
        if (report < 0) {
            checkProtectorReport();
        }
        return String.valueOf(report);
    }

    private static int check(Context ctx) {
        int code = 0;
        if (ctx == null) {
            return 8;
        }
        if (!PACKAGE.equals(ctx.getPackageName())) {
            code |= 1;
        }
        if ((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            code |= 2;
        }
        if (Debug.isDebuggerConnected()) {
            code |= 4;
        }
        if (!hasSignature(ctx)) {
            code |= 8;
        }
        if (classPresent("de.robv.android.xposed.XposedBridge") || classPresent("com.saurik.substrate.MS$2")) {
            code |= 16;
        }
        return code;
    }

    @SuppressWarnings("deprecation")
    private static boolean hasSignature(Context ctx) {
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;
            return signatures != null && signatures.length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean classPresent(String name) {
        try {
            Class.forName(name, false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
