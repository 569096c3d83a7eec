/*
 * Holds process-wide device, app and environment attributes as static fields with no methods;
 * callers read and assign them directly. Every field except the constants os and lv is volatile,
 * so each thread sees the latest write without locking. Defaults are empty strings or 0, except
 * deviceid, which starts at "-1", and imei and imsi, which start null. optime is captured once
 * when the class loads, not at each read.
 */
package com.zalvabex.jubaopen.manager;

public class MemCache {
    //广告SDK版本号
    public static volatile int adsdk;

    /**
     * 时间戳
     * 获取当前时间戳
     */
    public static volatile long optime = System.currentTimeMillis();

    /**
     * Volatile only makes each field visible on its own. A set of fields written one after another
     * can be read half-updated by another thread.
     */
    public static volatile String acs_channel = "";
    public static volatile String equipmentid = "";
    public static volatile String token = "";
    //数盟ID
    public static volatile String smid = "";
    //ANDROID_Id
    public static volatile String androidid = "";
    //设备启动时间
    public static volatile long boottime;
    //设备屏幕密度
    public static volatile String dedensity = "";
    //设备屏幕宽度
    public static volatile int dewidth;
    //设备屏幕高度
    public static volatile int deheight;
    //设备唯一标识
    public static volatile String deviceid = "-1";
    //系统名称
    public static volatile String sysname = "";
    //系统语言
    public static volatile String language = "";
    //纬度
    public static volatile String latitude = "";
    //经度
    public static volatile String longitude = "";
    //mac地址
    public static volatile String mac = "";
    //手机品牌
    public static volatile String mobilebrand = "";
    //手机型号
    public static volatile String mobilemodel = "";
    //手机网络类型
    public static volatile String network = "";
    //设备OAID
    public static volatile String oaid = "";
    //系统ROM
    public static volatile String osrom = "";
    //系统版本号
    public static volatile String osversion = "";
    //操作系统
    public static final String os = "Android";
    //生产厂商
    public static volatile String manufacturer = "";
    //版本名
    public static volatile String vn = "";
    //版本type
    public static final String lv = "V0";
    //版本号
    public static volatile int vc;
    //序列号
    public static volatile String serial = "";
    //应用更新时间
    public static volatile long appupdatetime;
    //应用安装时间
    public static volatile long appinstalltime;
    //设备的UMID
    public static volatile String umid = "";
    //设备的IMEI
    public static volatile String imei;
    //设备的IMSI
    public static volatile String imsi;
    //是否使用了WIFI代理
    public static volatile int wifiproxy;
    //是否开启无障碍
    public static volatile int isaccessibility;
    //是否开启ADB调试
    public static volatile int enableadb;
    /**
     * These int flags carry no comment. Like the other int fields here, each reads 0 until
     * assigned.
     */
    public static volatile int iswx;
    public static volatile int backstage;
    public static volatile int livewall;
    public static volatile int firstopen;
    public static volatile int launch;
    //WIFI名称
    public static volatile String wifiname = "";
    //WIFI的MAC地址
    public static volatile String wifimac = "";
    //sim卡序列
    public static volatile String sim = "";
    //是否开启定位
    public static volatile int islocation;
    //是否插入sim卡
    public static volatile int simstatus;
    //是否在充电
    public static volatile int ischarging;
    //当前电量
    public static volatile int electric;
}
