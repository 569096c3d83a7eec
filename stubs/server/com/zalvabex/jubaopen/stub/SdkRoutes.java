package com.zalvabex.jubaopen.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static com.zalvabex.jubaopen.stub.StubServer.ok;

/**
 * Paths of the stand-in server for the embedded game SDK's business services (red packets, lucky
 * draw, SDK withdraw and its records). The SDK posts plain JSON; the stand-in keeps the user's
 * balance (in cents) so claims and withdrawals add up.
 */
class SdkRoutes {

    /** The SDK user's server balance in cents; back to 0 on every reset. */
    static int balanceCents;
    /** Withdrawals made since the reset, newest first (WithdrawRecord maps). */
    static final List<Object> withdrawals = new ArrayList<>();
    /** The lucky draw's prizes (LuckDrawReward maps). */
    static final List<Map<String, Object>> prizes = List.of(
            map("rewardId", 1, "info", "现金红包", "rewardType", 1, "rewardValue", "0.5", "rewardExpire", 600),
            map("rewardId", 2, "info", "提现额度", "rewardType", 2, "rewardValue", "1", "rewardExpire", 600),
            map("rewardId", 3, "info", "现金红包", "rewardType", 1, "rewardValue", "0.2", "rewardExpire", 600));

    static void register(Map<String, StubServer.Route> r) {
        balanceCents = 0;
        synchronized (withdrawals) {
            withdrawals.clear();
        }
        // red packet config (RedPacketConfigV2)
        r.put("/answer/config", body -> ok(
                "reward1Cfg", List.of(map("times", new int[]{1, 1}, "reward", new float[]{0.3f, 0.5f}),
                        map("times", new int[]{2, -1}, "reward", new float[]{0.1f, 0.3f})),
                "antiConfig", map("dailyCount", 150, "antiReward", 0.01, "doubleValue", 1),
                "fullvideo", 25, "playTime", 10, "doublevalue", new int[]{2, 2},
                "reward5Cfg", map("first", 5, "rate", 5, "reward", new float[]{1, 2},
                        "forceCfgs", List.of(map("times", new int[]{-1, 60}, "rate", new int[]{5, 5}))),
                "chaiCfg", map("reward", new float[]{0.3f, 0.5f}, "cd", 600),
                "dailyTaskReward", new float[]{0.3f, 0.4f},
                "achiveTaskReward", new float[]{0.6f, 1.0f, 0.3f, 0.5f, 0.5f},
                "time", System.currentTimeMillis()));
        // a won level: the offered red packet (RedPacketValue)
        r.put("/answer/report", body -> ok("amount", "0.35", "level", level(body), "nextLevelTitleCount", 10,
                "videoMultipleTag", 0, "antiTag", 0, "huanChongStatus", false, "time", System.currentTimeMillis()));
        // claim of a won level's red packet: a video doubles it (RedPacketGetResult)
        r.put("/answer/reward", body -> credit(json(body).has("rewardType") && json(body).get("rewardType").getAsInt() == 1 ? 70 : 35, level(body)));
        // achievement task: offered value, then its claim
        r.put("/answer/task/show", body -> ok("amount", "0.50", "level", 1, "huanChongStatus", false,
                "time", System.currentTimeMillis()));
        r.put("/answer/task/reward", body -> credit(50, 1));
        // chai red packet, claimed while its video plays: an amount within chaiCfg.reward
        r.put("/answer/chai/reward", body -> credit(30 + new Random().nextInt(21), 1));
        // answer-reward forecast for a level (AnswerReward40Result): 0.35 a level, and what was earned
        r.put("/answer/forecast", body -> ok("data", map("gateNumber", level(body),
                "rationIncome", level(body) * 0.35, "dtIncome", balanceCents / 100.0)));
        // lucky draw config (LuckDrawConfig) and a draw (LuckDraw): odd draws give cash, even draws a
        // withdraw voucher
        r.put("/answer/chance/config", body -> ok(
                "rewardLuckDrawCfg", map("first", 5, "rate", 10),
                "rewards", prizes,
                "time", System.currentTimeMillis()));
        r.put("/answer/chance/chou", body -> {
            int count = json(body).has("rewardCount") ? json(body).get("rewardCount").getAsInt() : 1;
            if (count % 2 == 1) {
                synchronized (SdkRoutes.class) {
                    balanceCents += 50;
                }
                return ok("rewardId", 1, "info", "现金红包", "rewardType", 1, "rewardValue", "0.5",
                        "balance", yuan(balanceCents), "rewardExpire", 600, "time", System.currentTimeMillis());
            }
            return ok("rewardId", 2, "info", "提现额度", "rewardType", 2, "rewardValue", "1",
                    "balance", yuan(balanceCents), "rewardExpire", 600, "time", System.currentTimeMillis());
        });
        // SDK withdraw options (WithdrawConfigV3): the 0.3 new-user option once, larger ones by level
        r.put("/answer/withdraw/infoV2", body -> ok(
                "tipBarList", new String[]{"1.提现需绑定已实名的微信。", "2.提现申请1～3个工作日到账。"},
                "withdrawConfigs", List.of(
                        map("id", 1, "balance", "0.3", "type", 1, "residue", withdrawnNewUser() ? 0 : 1, "daysUp", 0,
                                "tipBar1", "新人专享", "totalDdays", 0, "totalLevel", 0, "daysLogin", 0),
                        map("id", 2, "balance", "300", "type", 2, "residue", -1, "daysUp", 0,
                                "tipBar1", "账户余额满300元可提现", "totalDdays", 3, "totalLevel", 30, "daysLogin", 0)),
                "level", 1, "dayCount", 1, "daysLogin", 1, "nextLevelTitleCount", 10,
                "time", System.currentTimeMillis()));
        // SDK withdraw (WithdrawBeanV3): the option's or the lucky-draw prize's (dfdrRewardType 1, n its
        // rewardId) amount leaves the balance and becomes a record
        r.put("/answer/withdraw/txV2", body -> {
            int id = json(body).has("n") ? json(body).get("n").getAsInt() : 0;
            boolean prize = json(body).has("dfdrRewardType") && json(body).get("dfdrRewardType").getAsInt() == 1;
            // the 0.3 new-user option is a gift: it is paid without leaving the balance
            boolean gift = !prize && id == 1;
            int cents = prize ? prizes.stream().filter(p -> p.get("rewardId").equals(id))
                    .mapToInt(p -> Math.round(Float.parseFloat((String) p.get("rewardValue")) * 100)).findFirst().orElse(Integer.MAX_VALUE)
                    : id == 1 ? 30 : id == 2 ? 30000 : 100;
            synchronized (SdkRoutes.class) {
                if (!gift && cents > balanceCents) {
                    Map<String, Object> refused = ok("balance", yuan(balanceCents));
                    refused.put("ret_code", 3);
                    refused.put("msg_desc", "余额不足");
                    return refused;
                }
                if (!gift) {
                    balanceCents -= cents;
                }
            }
            synchronized (withdrawals) {
                withdrawals.add(0, map("id", 1000 + withdrawals.size(), "amount", yuan(cents), "status", 0,
                        "info", "微信提现", "msg", "审核中", "date", "2026-12-17 18:00:00", "gift", gift));
            }
            Map<String, Object> reply = ok("balance", yuan(balanceCents), "time", System.currentTimeMillis());
            reply.put("msg_desc", "提现申请已提交");
            return reply;
        });
        // withdraw records: the app's screen reads "details", the SDK reads "data" (WithdrawRecordList)
        StubServer.Route app = r.get("/withdraw/list");
        r.put("/withdraw/list", body -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> reply = app != null ? (Map<String, Object>) app.answer(body) : ok();
            List<Object> data = new ArrayList<>();
            synchronized (withdrawals) {
                data.addAll(withdrawals);
            }
            data.add(map("id", 7, "amount", "0.3", "status", 4, "info", "微信提现", "msg", "已到账", "date", "2026-12-01 12:00:00"));
            reply.put("data", data);
            return reply;
        });
    }

    private static boolean withdrawnNewUser() {
        synchronized (withdrawals) {
            for (Object o : withdrawals) {
                if (Boolean.TRUE.equals(((Map<?, ?>) o).get("gift"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, Object> credit(int cents, int level) {
        synchronized (SdkRoutes.class) {
            balanceCents += cents;
            return ok("amount", yuan(cents), "balance", yuan(balanceCents), "level", level,
                    "huanChongStatus", false, "time", System.currentTimeMillis());
        }
    }

    private static int level(String body) {
        JsonObject o = json(body);
        return o.has("gateNumber") ? o.get("gateNumber").getAsInt() : 1;
    }

    private static JsonObject json(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String yuan(int cents) {
        return String.format("%.2f", cents / 100.0);
    }
}
