package com.zalvabex.jubaopen.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static com.zalvabex.jubaopen.stub.StubServer.ok;

/** Paths of the stand-in server for one part of the app (see StubServer): the task tab. */
class TaskRoutes {

    /** Tasks claimed since the last reset (their taskData); a claimed task shows as done. */
    static final Set<String> claimed = ConcurrentHashMap.newKeySet();
    /** taskData of the last /answer/task/info; the profit request's data is encrypted. */
    static volatile String lastInfo;

    static void register(Map<String, StubServer.Route> r) {
        claimed.clear();
        lastInfo = null;
        r.put("/answer/task/list", body -> {
            List<Object> tasks = new ArrayList<>();
            tasks.add(task("answer_10", "answers", "答对10题", "<font color='#FA7057'>+0.30元</font>", 10, 10, "hot"));
            tasks.add(task("answer_30", "answers", "答对30题", "<font color='#FA7057'>+0.50元</font>", 18, 30, ""));
            tasks.add(task("sign_3", "sign", "连续签到3天", "签到可得现金", 2, 3, ""));
            Map<String, Object> hidden = task("hidden_1", "answers", "隐藏任务", "", 0, 1, "");
            hidden.put("isShow", 0);
            tasks.add(hidden);
            List<Object> chances = new ArrayList<>();
            chances.add(map("chanceid", "c_draw", "type", "draw", "chance_title", "再答对<font color='#FA7057'>5</font>题可提现",
                    "chance_desc", "<font color='#FA7057'>0.5元</font>", "chance_toast", "去答题", "countdown_sec", 0,
                    "chance_rightnum", 30, "differ_num", 5, "profit", 50));
            return ok("task_desc", "<b>任务说明</b><br/>1. 完成任务后点击领取即可获得奖励<br/>2. 奖励可在“我的”页面提现",
                    "chances", chances, "tasks", tasks);
        });
        // The reward follows the task asked for (its taskdata is readable).
        r.put("/answer/task/info", body -> {
            String data = field(body, "taskdata");
            lastInfo = data;
            if (data == null || claimed.contains(data)) {
                return ok("amount", "", "msg_desc", "奖励已领取");
            }
            return ok("amount", "answer_30".equals(data) ? "0.50" : "0.30", "resultid", "res_" + data,
                    "double_resultid", "dres_" + data, "pop_style", "simple");
        });
        r.put("/answer/task/profit", body -> {
            String data = lastInfo;
            if (data != null) {
                claimed.add(data);
            }
            return ok("amount", "answer_30".equals(data) ? "0.50" : "0.30", "profit", "answer_30".equals(data) ? 50 : 30,
                    "profit_desc", "奖励已存入余额", "rem_amount", "1.58", "pop_withdraw_chance", 0, "location_code", "");
        });
    }

    /** A visible task; btnStatus follows its progress: 2 (claim) when done, 3 when claimed, else 0 (go). */
    private static Map<String, Object> task(String data, String type, String title, String profit, int got, int total, String mark) {
        int status = claimed.contains(data) ? 3 : got >= total ? 2 : 0;
        return map("taskData", data, "taskType", type, "taskTitle", title, "totalProfit", profit, "remark", profit,
                "getCount", got, "totalCount", total, "isShow", 1, "btnStatus", status, "taskMark", mark,
                "taskToast", "今日奖励已领取，明天再来", "btnText", status == 2 ? "领取" : status == 3 ? "已领取" : "去完成",
                "skipPath", "", "taskStyle", 1);
    }

    static String field(String body, String name) {
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
