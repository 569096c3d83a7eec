/*
 * Registers quiz paths over a fixed pool of ten questions. /answer/list builds pages of five with
 * ids page-index, cycling the pool, so page 3 holds items 0 to 4 again; /answer/question judges
 * the answer by the index after the dash, or 0 without one. /answer/profit adds 30 to StubServer's
 * quiz balance. Unparsable bodies make the field readers return their defaults.
 */
package com.zalvabex.jubaopen.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static com.zalvabex.jubaopen.stub.StubServer.ok;

/** Paths of the stand-in server for one part of the app (see StubServer). */
class QuizRoutes {

    /** Questions per page of /answer/list. */
    static final int PAGE_SIZE = 5;
    /** Question text, right answer, wrong answer. */
    static final String[][] POOL = {
            {"“床前明月光”的下一句是？", "疑是地上霜", "举头望明月"},
            {"一年有几个季节？", "四个", "三个"},
            {"彩虹有几种颜色？", "七种", "五种"},
            {"大熊猫最爱吃什么？", "竹子", "胡萝卜"},
            {"标准大气压下水的沸点是多少摄氏度？", "100度", "90度"},
            {"“守株待兔”里农夫等的是什么？", "兔子", "狐狸"},
            {"中国的首都是哪座城市？", "北京", "上海"},
            {"一周有几天？", "七天", "六天"},
            {"蜜蜂酿的是什么？", "蜂蜜", "果酱"},
            {"太阳从哪个方向升起？", "东方", "西方"},
    };

    static void register(Map<String, StubServer.Route> r) {
        // One page of text questions; the page number comes from the request.
        r.put("/answer/list", body -> {
            int page = Math.max(1, intField(body, "page", 1));
            List<Object> questions = new ArrayList<>();
            for (int i = 0; i < PAGE_SIZE; i++) {
                int index = ((page - 1) * PAGE_SIZE + i) % POOL.length;
                questions.add(map("question_id", page + "-" + index, "type", 1, "desc", POOL[index][0],
                        "answer", POOL[index][1], "error_answer", POOL[index][2],
                        "play_url", "https://cdn.example/quiz/video/" + index + ".mp4"));
            }
            return ok("questions", questions);
        });
        // The answer is judged against the pool, so a wrong answer gets its explanation.
        r.put("/answer/question", body -> {
            String id = stringField(body, "question_id");
            String answer = stringField(body, "answer");
            int index = id != null && id.contains("-") ? Integer.parseInt(id.substring(id.indexOf('-') + 1)) : 0;
            boolean right = POOL[index][1].equals(answer);
            return ok("resultid", "r" + id + "-" + System.currentTimeMillis(), "amount", "0.30",
                    "double_resultid", "d" + id, "is_novice", 0, "pop_style", "normal", "direct_get", 1,
                    "location_code", "", "count_down", 3, "new_chance", 0,
                    "result_desc", right ? "回答正确" : "答错了，正确答案是「" + POOL[index][1] + "」");
        });
        r.put("/answer/profit", body -> {
            StubServer.quizBalance += 30;
            return ok("amount", "0.30", "profit", 30, "profit_desc", "奖励已存入余额",
                    "pop_withdraw_chance", 0, "rem_amount", "0.70", "location_code", "");
        });
        r.put("/answer/guide/info", body -> ok("show", 1, "task_status", 1, "taskid", "guide_1",
                "title", "新手任务：答对10题", "progress", "<font color='#FF5A00'>10</font>/10",
                "amount", "<font color='#FF5A00'>0.50</font>元"));
        r.put("/answer/guide/profit", body -> ok("amount", "0.50", "profit", 50, "profit_desc", "新手任务奖励已到账"));
        r.put("/answer/chance/today", body -> ok("title", "每日提现机会", "chances", List.of(
                map("chanceid", "c1", "chance_status", 1, "rightnum", 30, "totalnum", 30, "status_desc", "去提现"),
                map("chanceid", "c2", "chance_status", 0, "rightnum", 12, "totalnum", 60, "status_desc", "答题中"),
                map("chanceid", "c3", "chance_status", 0, "rightnum", 0, "totalnum", 100, "status_desc", "未开始"))));
    }

    private static int intField(String body, String name, int def) {
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            return o.has(name) ? o.get(name).getAsInt() : def;
        } catch (Exception e) {
            return def;
        }
    }

    private static String stringField(String body, String name) {
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
