/*
 * Registers fixed start-up replies: app info, logs, a device report whose update offer and audit
 * flag follow StubServer's switches, the update package bytes whose MD5 the offer quotes, and
 * token login.
 */
package com.zalvabex.jubaopen.stub;

import com.zalvabex.jubaopen.utils.MD5Utils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static com.zalvabex.jubaopen.stub.StubServer.ok;

/** Paths of the stand-in server for start-up: first-open report, device report, token login. */
class AppRoutes {
    static void register(Map<String, StubServer.Route> r) {
        r.put("/app/info", body -> ok("showProtocol", 0, "isAudit", StubServer.audit ? 1 : 0));
        r.put("/event/log", body -> ok());
        r.put("/userinfo/ansky", body -> ok());
        // startup: device report (agreement URLs, equipment id, mode and switches, update offer)
        r.put("/userinfo/equipment", body -> ok(
                "protocolUrl", "http://api.example/agreement/privacy?sysname=jubaopen",
                "userAgreement", "http://api.example/agreement/userAgreement?sysname=jubaopen",
                "userOffProtocol", "http://api.example/agreement/userOff?sysname=jubaopen",
                "equipmentid", "E2026121700086", "appBusUrl", "http://h5.example",
                "isAudit", StubServer.audit ? 1 : 0, "userPic", "", "cyAuth", 1,
                "registerTime", 1765929600L, "acsHost", StubServer.base, "ps", "",
                "showProtocol", 0, "showPermissions", 0, "alisaf", 0, "ansky", 0,
                "appUp", StubServer.update ? map("isupdate", 1, "version", "3.1.0", "size", "18.6MB",
                        "time", "2026-12-15", "desc", "新增成语闯关", "force", 0,
                        "url", StubServer.base + "/app/update.apk",
                        "md5", MD5Utils.encode(StubServer.UPDATE_PACKAGE)) : map("isupdate", 0)));
        r.put("/app/update.apk", body -> StubServer.UPDATE_PACKAGE.getBytes(StandardCharsets.UTF_8));
        // startup: token login of a new user with a new-user reward
        r.put("/login/token", body -> ok(
                "token", "tk_5f2c9a71e0b84d3c", "usercode", "U86001", "userid", "100086",
                "is_novice", StubServer.audit ? 0 : 1, "novice_resultid", "nr_1001",
                "novice_location_code", "reward_rewardvideo_new", "novice_amount", "0.30"));
    }
}
