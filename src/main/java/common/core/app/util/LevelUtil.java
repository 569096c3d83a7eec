package common.core.app.util;

/**
 * Maps the total number of right answers to the user's level title (shown in simple mode).
 */
public class LevelUtil {

    // Right answers needed for each level, lowest first.
    private static final int[] LEVEL_RIGHT_NUM = {0, 20, 50, 100, 200, 400, 700, 1000, 1500, 2000};
    private static final String[] LEVEL_NAME = {"童生", "秀才", "举人", "贡士", "进士",
            "探花", "榜眼", "状元", "翰林", "大学士"};

    public static String getLevelName(int rightNum) {
        int level = 0;
        for (int i = 0; i < LEVEL_RIGHT_NUM.length; i++) {
            if (rightNum >= LEVEL_RIGHT_NUM[i]) {
                level = i;
            }
        }
        return LEVEL_NAME[level];
    }
}
