/*
 * Reads and writes app settings in SharedPreferences. The Context-taking methods open the
 * preferences file by name through the application context, so any Context works. The methods
 * without a Context go through SharePManager's preferences object, which must be ready when they
 * are called. Every write uses apply(), so the next read sees the value at once while the disk
 * write happens in the background.
 */
package common.core.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.jubaopen.manager.SharePManager;

/**
 * Key-value store of the app's screens. It is the same preferences file SharePManager uses
 * ("jubaopen_db"), so a key written by one screen is read by every other. The methods without a
 * Context keep the quiz position between launches.
 */
public class SpUtil {

    private static final String SHARE_DB = "jubaopen_db";

    private static final String SP_QUESTION_LIST_PAGE = "SP_QUESTION_LIST_PAGE";
    private static final String SP_QUESTION_POSITION = "SP_QUESTION_POSITION";
    private static final String SP_SERIAL_RIGHT = "SP_SERIAL_RIGHT";
    private static final String SP_RESULT_ID = "SP_RESULT_ID";
    private static final String SP_AD_LOCATION_CODE = "SP_AD_LOCATION_CODE";

    private static SharedPreferences sp(Context context) {
        // The application context gives the same file whichever screen calls; MODE_PRIVATE limits
        // it to this app.
        return context.getApplicationContext().getSharedPreferences(SHARE_DB, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return SharePManager.getInstance().getPreferences();
    }

    private static final SpUtil INSTANCE = new SpUtil();

    /** For callers that hold the store as an object (its methods are static). */
    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // If the key was stored with a different type, SharedPreferences throws ClassCastException
        // instead of returning defValue, so each key must keep one type across all callers.
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // Overwrites any earlier value of the key, including one of another type, which then
        // changes what every other reader of that key gets.
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }

    /** The question list page to load; the first page is 1. */
    public static int getQuestionPage() {
        return sp().getInt(SP_QUESTION_LIST_PAGE, 1);
    }

    public static int getQuestionPosition() {
        // Defaults to 0 when nothing has been saved.
        return sp().getInt(SP_QUESTION_POSITION, 0);
    }

    public static void saveQuestionPosition(int position) {
        sp().edit().putInt(SP_QUESTION_POSITION, position).apply();
    }

    public static int getSerialRight() {
        // Defaults to 0 when nothing has been saved.
        return sp().getInt(SP_SERIAL_RIGHT, 0);
    }

    public static void saveSerialRight(int serialRight) {
        sp().edit().putInt(SP_SERIAL_RIGHT, serialRight).apply();
    }

    public static String getResultId() {
        return sp().getString(SP_RESULT_ID, "");
    }

    public static void saveResultId(String resultId) {
        sp().edit().putString(SP_RESULT_ID, resultId).apply();
    }

    public static String getAdLocationCode() {
        return sp().getString(SP_AD_LOCATION_CODE, "");
    }

    public static void saveAdLocationCode(String code) {
        sp().edit().putString(SP_AD_LOCATION_CODE, code).apply();
    }
}
