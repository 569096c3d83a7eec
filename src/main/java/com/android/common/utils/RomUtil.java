/*
 * Checks each vendor property in table order through a reflective property read, and returns the
 * first acceptable value whole as the version. In the fallback, null build fields become empty
 * strings, so getName and getVersion never return null.
 */
package com.android.common.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Names the vendor ROM from its system properties (MIUI, EMUI, ColorOS, Funtouch, Flyme); other
 * systems give the manufacturer and the Android release.
 */
public class RomUtil {

    /**
     * Order settles overlaps: a device with both a MIUI and an EMUI property is reported as MIUI.
     */
    private static final String[][] ROM_PROPS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"ColorOS", "ro.build.version.opporom"},
            {"Funtouch", "ro.vivo.os.version"},
            {"Flyme", "ro.build.display.id"},
    };

    public static class RomInfo {
        private final String name;
        private final String version;

        RomInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }

    public static RomInfo getRomInfo() {
        for (String[] rom : ROM_PROPS) {
            String value = getProp(rom[1]);
            if (StringUtils.isEmpty(value)) {
                continue;
            }
            // For Flyme a non-empty value is not enough. It must also contain flyme in any case,
            // or the loop moves on.
            if ("Flyme".equals(rom[0]) && !value.toLowerCase().contains("flyme")) {
                continue;
            }
            return new RomInfo(rom[0], value);
        }
        return new RomInfo(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER,
                Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
    }

    /**
     * Any failure of the reflective call yields an empty string, which getRomInfo treats as an
     * absent property.
     */
    private static String getProp(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return "";
        }
    }
}
