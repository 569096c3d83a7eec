/*
 * Registers withdraw-screen paths over shared static state that register resets: a balance in fen
 * starting at 128, a WeChat bind state, the luck-draw chance and a newest-first list of made
 * records. /withdraw/wx subtracts the requested profit when the balance covers it, marks the draw
 * chance used for c_draw, and prepends an under-review record; /withdraw/list shows those records
 * on page 1 ahead of two generated pages of ten, where every fifth is a failure.
 * /answer/chance/draw turns the chance from draw to withdraw. Unknown amount ids fall back to the
 * first option, and /login/wx is added only if no route holds that path.
 */
package com.zalvabex.jubaopen.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static com.zalvabex.jubaopen.stub.StubServer.ok;

/** Paths of the stand-in server for one part of the app (see StubServer): the mine tab and withdrawals. */
class MineRoutes {

    /** Balance in fen (1.28 yuan), WeChat bind state and records made since the last reset. */
    static volatile int point;
    static volatile int bindStatus;
    /** The luck-draw chance: "draw" until drawn, then "withdraw" until withdrawn, then gone. */
    static volatile String chance;
    static final List<Map<String, Object>> made = new ArrayList<>();
    /** The options: amountid, amount in yuan, profit in fen, tag title, rules met. */
    static final Object[][] OPTIONS = {
            {"a_30", "0.3", 30, "新手专享", true},
            {"a_100", "1", 100, "", false},
            {"a_500", "5", 500, "", false},
            {"a_1000", "10", 1000, "", false},
            {"a_2000", "20", 2000, "", false},
            {"a_5000", "50", 5000, "", false},
    };
    /** Records per page of /withdraw/list before the ones made here: 2 full pages of 10. */
    static final int PAGE_SIZE = 10, PAGES = 2;

    static void register(Map<String, StubServer.Route> r) {
        point = 128;
        bindStatus = 1;
        chance = "draw";
        synchronized (made) {
            made.clear();
        }
        r.put("/withdraw/info", body -> {
            List<Object> list = new ArrayList<>();
            for (Object[] o : OPTIONS) {
                list.add(map("amountid", o[0], "amount", o[1], "profit", o[2], "title", o[3], "unit", "元",
                        "exchangeStatus", 1, "showMode", 1, "remainingTimes", 1, "note", "", "select", 0));
            }
            List<Object> chances = new ArrayList<>();
            if (!"used".equals(chance)) {
                chances.add(map("chanceid", "c_draw", "type", chance, "chance_title", "draw".equals(chance) ? "限时提现机会" : "0.5元提现机会",
                        "chance_desc", "draw".equals(chance) ? "点击抽取" : "点击直接提现", "chance_toast", "", "countdown_sec", 0, "profit", 50));
            }
            chances.add(map("chanceid", "c_progress", "type", "progress", "chance_title", "答对<font color=#FA7057>30</font>题可提现0.5元",
                    "chance_desc", "已答对18题", "chance_toast", "再答对12题即可提现", "chance_rightnum", 30,
                    "differ_num", 12, "countdown_sec", 0, "profit", 50));
            return ok("rightnum_level", "3", "amount", String.format("%.2f", point / 100.0), "point", point, "cashnum", 1,
                    "phoneBinded", 0, "rule", "提现说明：\n1. 提现将在1-3个工作日内到账微信零钱\n2. 每天最多提现1次",
                    "list", list, "chances", chances,
                    "wxBind", map("bindStatus", bindStatus, "username", bindStatus == 1 ? "微信用户" : "",
                            "userpic", "", "bindAppid", "wx_app"));
        });
        // The rules follow the option asked for: the small ones are met, the big ones are not.
        r.put("/withdraw/rules", body -> {
            Object[] o = option(TaskRoutes.field(body, "amountid"));
            boolean met = (Boolean) o[4];
            List<Object> rules = new ArrayList<>();
            rules.add(map("ruleid", "level", "rule_title", "等级达到Lv.3", "rule_require", 3, "rule_progress", 3, "rule_status", 1));
            rules.add(map("ruleid", "online", "rule_title", "累计在线" + (met ? 10 : 60) + "分钟", "rule_require", met ? 10 : 60,
                    "rule_progress", 10, "rule_status", met ? 1 : 0));
            rules.add(map("ruleid", "daily", "rule_title", "每天限提现1次", "rule_require", 1, "rule_progress", 0, "rule_status", 1));
            return ok("group_title", "提现" + o[1] + "元需满足以下条件", "finish_status", met ? 1 : 0,
                    "btn_toast", "完成提现条件后才能提现哦", "location_code", "", "group_progress", met ? 100 : 16, "rules", rules);
        });
        // Follows the amount asked for: takes it off the balance and records it.
        r.put("/withdraw/wx", body -> {
            String id = TaskRoutes.field(body, "amountid");
            String p = TaskRoutes.field(body, "profit");
            int profit = p == null ? 0 : Integer.parseInt(p);
            if (profit > point) {
                return map("ret_code", 0, "msg_desc", "余额不足", "ret_action", "");
            }
            point -= profit;
            if ("c_draw".equals(id)) {
                chance = "used";
            }
            synchronized (made) {
                made.add(0, record(id != null && id.startsWith("c_") ? "0.5元" : option(id)[1] + "元", "审核中", "2026-12-17 18:00:00", ""));
            }
            return ok();
        });
        r.put("/withdraw/list", body -> {
            String p = TaskRoutes.field(body, "pageno");
            int page = p == null ? 1 : Integer.parseInt(p);
            List<Object> details = new ArrayList<>();
            if (page == 1) {
                synchronized (made) {
                    details.addAll(made);
                }
            }
            if (page >= 1 && page <= PAGES) {
                for (int i = 0; i < PAGE_SIZE; i++) {
                    int n = (page - 1) * PAGE_SIZE + i;
                    details.add(n % 5 == 4 ? record("1元", "提现失败", String.format("2026-11-%02d 12:00:00", 28 - n), "微信账户未实名")
                            : record("0.3元", "已到账", String.format("2026-11-%02d 12:00:00", 28 - n), ""));
                }
            }
            return ok("details", details);
        });
        r.put("/answer/chance/draw", body -> {
            chance = "withdraw";
            return ok("type", 1, "draw_title", "恭喜获得提现机会",
                    "draw_desc", "0.5元提现机会已到账，可直接提现");
        });
        r.put("/userinfo/bindWx", body -> {
            bindStatus = 1;
            return ok();
        });
        r.putIfAbsent("/login/wx", body -> {
            bindStatus = 1;
            return ok("token", "tok_wx_login", "username", "微信用户", "userpic", "", "is_wx_login", 1,
                    "in_wx_login_profit", 0, "in_wx_login_money", 0);
        });
    }

    private static Object[] option(String amountid) {
        for (Object[] o : OPTIONS) {
            if (o[0].equals(amountid)) {
                return o;
            }
        }
        return OPTIONS[0];
    }

    private static Map<String, Object> record(String withdraw, String status, String time, String reason) {
        return map("withdraw", withdraw, "status", status, "optime", time, "reason", reason, "paytype", "wx",
                "profit", 0, "issuccess", "已到账".equals(status) ? 1 : 0, "receivedtime", time);
    }
}
