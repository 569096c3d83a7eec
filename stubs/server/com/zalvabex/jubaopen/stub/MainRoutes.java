package com.zalvabex.jubaopen.stub;

import java.util.Arrays;
import java.util.Map;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static com.zalvabex.jubaopen.stub.StubServer.ok;

/** Paths of the stand-in server for one part of the app (see StubServer). */
class MainRoutes {

    /** Seconds between two answer red packets; the rows' bars count down against it. */
    static final int REDBAO_WAIT = 600;

    static void register(Map<String, StubServer.Route> r) {
        // Header of the main screen: balance, tip, badge counts, the quiz progress and daily chance.
        r.put("/answer/info", body -> ok("amount", String.format("%.2f", StubServer.quizBalance / 100.0),
                "amount_tip", "再答对<font color='#FF5A00'>3</font>题可提现<font color='#FF5A00'>0.3</font>元",
                "redbao_num", 2, "tasknum", 3, "question_no", 26, "right_num", 21,
                "progress", map("continue_right", 2, "progress_desc", "再答对<font color='#FF5A00'>3</font>题领红包",
                        "right_num", 7, "shaking_status", 1, "total_num", 10),
                "today_chance", map("chanceid", "c_today", "chance_status", 0, "rightnum", 3, "totalnum", 5,
                        "status_desc", "今日提现机会"),
                "withdraw_msg", Arrays.asList(
                        map("content", "用户138****1234 刚刚提现0.3元", "icon", ""),
                        map("content", "用户159****5678 刚刚提现1元", "icon", ""))));
        // Two packets ready to open, one still counting down.
        r.put("/answer/redbao/info", body -> ok("activate_num", 2, "countDownSec", REDBAO_WAIT,
                "redbaos", Arrays.asList(map("countDownSec", 0, "site", "1"), map("countDownSec", 0, "site", "2"),
                        map("countDownSec", 420, "site", "3"))));
        r.put("/answer/redbao/profit", body -> ok("amount", "0.35", "profit", "35", "multiple", "1",
                "ctype", "redbao", "dpfid", "rb" + System.currentTimeMillis(), "show", 1,
                "countDownSec", REDBAO_WAIT));
    }
}
