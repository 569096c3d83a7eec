/*
 * Keeps app and device attributes for the whole process in one private SharedPreferences file
 * ("jubaopen_db") and in static MemCache fields, and also stores user state such as the token,
 * user code, privacy consent and font scale. init reads attributes from DeviceUtils, Build,
 * RomUtil and app metadata and puts each one in MemCache, and most of them also in preferences.
 * Most getters read MemCache first and fall back to the stored value, or to a fresh device query,
 * when the cached value is empty, "-1" or 0. A context must be given through initContext or init
 * before any getter runs, because getPreferences and many fallbacks read the static context.
 */
package com.zalvabex.jubaopen.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.common.utils.IPhoneSubInfoUtil;
import com.android.common.utils.RomUtil;
import com.android.common.utils.StringUtils;
import com.android.common.utils.Utils;
import com.zalvabex.jubaopen.utils.DeviceUtils;
import com.zenreren.adsdk.utils.CommonUtils;

public class SharePManager {

    private static final String SHARE_DB = "jubaopen_db";
    /**
     * Created lazily by getPreferences from whichever context is set first, and shared by every
     * caller after that. A later initContext or init with another context does not reopen it.
     */
    private static SharedPreferences preferences;
    /**
     * Static, so initContext and init replace it for the whole process. Getters that fall back to
     * live device queries use it.
     */
    private static Context context;

    private static SharePManager instance;

    public static SharePManager getInstance() {
        if (instance == null) {
            synchronized (SharePManager.class) {
                if (instance == null) {
                    instance = new SharePManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets only the context, without collecting device data, so preferences and getters work
     * before init has run.
     */
    public void initContext(Context ctx){
        context = ctx;
    }

    /**
     * Each setter below fills a MemCache field and, for most of them, writes synchronously with
     * commit. Calling init again refreshes those values and, through setFirstopen, raises the open
     * counter once more.
     */
    public void init(Context ctx) {
        context = ctx;
        setAppCode(ctx);
        // These are the same numbers that getVc and getVn return when nothing is cached or stored.
        setVersionCode(302);
        setVersionName("3.0.2");
        setOsVersion();//os版本
        setMobilebrand();
        setMobilemodel();
        setANId(ctx);
        setAppinstalltime(ctx);
        setAppupdatetime(ctx);
        setBoottime(DeviceUtils.getBootTime());
        setDedensity(DeviceUtils.getDeviceDensity(ctx));
        setDeheight(DeviceUtils.getDeviceInfo(ctx, 2));
        setElectric();
        setDewidth(DeviceUtils.getDeviceInfo(ctx, 1));
        setEnableadb(DeviceUtils.mobileOpenADBDebugger(ctx));
        setFirstopen();
        setImei(ctx);
        setImsi(ctx);
        setIsaccessibility(ctx);
        setIscharging(ctx);
        setIslocation(ctx);
        setIswx(ctx);
        setLanguage(ctx);
        setLatitude(ctx);
        setLivewall(ctx);
        setLongitude(ctx);
        setMac(ctx);
        setNetwork(ctx);
        setOsrom();
        setManufacturer();
        setSerial();
        setSim(ctx);
        setSimstatus(ctx);
        setWifimac(ctx);
        setWifiname(ctx);
        setWifiproxy(ctx);
        setChannel(ctx);
    }

    public String getUserCode(){
        return getPreferences().getString("usercode","");
    }

    public void saveUserCode(String code){
        getPreferences().edit().putString("usercode",code).commit();
    }

    /**
     * Resolution order is the MemCache.sysname already set, then the "ANDROID_APPCODE" manifest
     * metadata, then the stored value, with that metadata as the default.
     */
    public String getAppCode() {
        if(CommonUtils.isEmpty(MemCache.sysname)) {
            MemCache.sysname = CommonUtils.getAppMetaData(context, "ANDROID_APPCODE");
            if(CommonUtils.isEmpty(MemCache.sysname)){
                MemCache.sysname = getPreferences().getString("ANDROID_APPCODE",CommonUtils.getAppMetaData(context, "ANDROID_APPCODE"));
            }
        }
        return MemCache.sysname;
    }

    /**
     * Only a non-empty metadata value replaces MemCache.sysname. Otherwise whatever
     * MemCache.sysname already holds is written back under the same key.
     */
    private void setAppCode(Context ctx) {
        String code = CommonUtils.getAppMetaData(ctx,"ANDROID_APPCODE");
        if(!CommonUtils.isEmpty(code)) {
            MemCache.sysname = code;
        }
        getPreferences().edit().putString("ANDROID_APPCODE",MemCache.sysname).commit();
    }

    public boolean getShouldChanage(){
        return getPreferences().getBoolean("SP_SHOULD_CHANGE",false);
    }

    public void saveShouldChanage(boolean isChanage){
        getPreferences().edit().putBoolean("SP_SHOULD_CHANGE",isChanage).commit();
    }

    public void saveFontScale(float fontScale){
        getPreferences().edit().putFloat("SP_FONT_SIZE",fontScale).commit();
    }

    public float getFontScale(){
        // Returns 1.3 until saveFontScale has stored a value.
        return getPreferences().getFloat("SP_FONT_SIZE", 1.3f);
    }

    public boolean getIsAnalyze(){
        return getPreferences().getBoolean("SP_IS_ANALYZE", false);
    }

    public void setIsAnalyze(boolean isAnalyze){
        getPreferences().edit().putBoolean("SP_IS_ANALYZE", isAnalyze).commit();
    }

    public String getUserPic(){
        return getPreferences().getString("SP_URL_USERPIC", "");
    }
    public void setUserPic(String path){
        getPreferences().edit().putString("SP_URL_USERPIC", path).commit();
    }

    /**
     * Nothing in this class writes "domain", so the value comes from writers elsewhere and is ""
     * until then.
     */
    public String getDomain(){
        return getPreferences().getString("domain","");
    }

    /**
     * False until setAgreePrivacy(true) has been stored.
     */
    public boolean isAgreePrivacy(){
        return getPreferences().getBoolean("AGREE_PRIVACY",false);
    }

    public void setAgreePrivacy(boolean isAgree){
        getPreferences().edit().putBoolean("AGREE_PRIVACY",isAgree).commit();
    }

    public String getToken(){
        return getPreferences().getString("token","");
    }

    public void saveToken(String token){
        getPreferences().edit().putString("token",token).commit();
    }

    /**
     * 是否是新的一天
     *
     * @return true:是新的一天，走一遍新的一天的逻辑，false:不是新的一天，不走新的一天的逻辑
     */
    public boolean isNewDay() {
        // Stores today's day-of-year and returns true whenever it differs from the stored one, so
        // the first call of a day is true and later calls that day are false. Because only the day
        // number is kept, a last launch on day 45 followed by a launch on day 45 of the next year
        // returns false. The write uses apply, so the new value is visible in memory at once while
        // the disk write happens later.
        int lastDay = getPreferences().getInt("day_of_year", 0);
        int todayDay = Utils.getTodayOfYear();
        if (lastDay != todayDay) {
            getPreferences().edit().putInt("day_of_year", todayDay).apply();
            return true;
        }
        return false;
    }

    public String getUserId(){
        // The memory value wins. If it is empty, the stored "equipmentid" is read, with that empty
        // value as the default.
        String value = MemCache.equipmentid;
        if(StringUtils.isEmpty(value)) {
            value = getPreferences().getString("equipmentid", value);
        }
        return value;
    }

    public void setUserId(String value){
        MemCache.equipmentid = value;
        getPreferences().edit().putString("equipmentid", MemCache.equipmentid).commit();
    }

    public String getChannel(){
        String value = MemCache.acs_channel;
        if(StringUtils.isEmpty(value)) {
            // With nothing cached or stored, this falls back to a live channel lookup through the
            // static context.
            value = getPreferences().getString("acs_channel",DeviceUtils.getChannel(context));
        }
        return value;
    }

    private void setChannel(Context ctx){
        MemCache.acs_channel = DeviceUtils.getChannel(ctx);
        getPreferences().edit().putString("acs_channel", MemCache.acs_channel).commit();
    }

    /**
     * setSMID never updates MemCache.smid, so values it writes are seen through this preferences
     * fallback.
     */
    public String getSMID(){
        String value = MemCache.smid;
        if(StringUtils.isEmpty(value)) {
            value = getPreferences().getString("smid", value);
        }
        return value;
    }

    public void setSMID(String value){
        // Write-once: after any non-empty SMID is cached or stored, later calls are ignored.
        if(!StringUtils.isEmpty(getSMID())) {
            return;
        }
        getPreferences().edit().putString("smid", value).commit();
    }

    public int getWifiproxy() {
        // Held only in memory, so it reflects the last init and is not read back from preferences.
        return MemCache.wifiproxy;
    }

    private void setWifiproxy(Context ctx) {
        MemCache.wifiproxy = DeviceUtils.mobileNetProxyUsed(ctx);
    }

    public String getWifiname() {
        String value = MemCache.wifiname;
        // "-1" counts as unavailable here, and the stored name is used instead. If nothing is
        // stored, the default is the cached value itself, so "-1" is returned.
        if(StringUtils.isEmpty(value) || value.equals("-1")) {
            value = getPreferences().getString("wifiname", MemCache.wifiname);
        }
        return value;
    }

    private void setWifiname(Context ctx) {
        // Unlike setWifimac, this stores "-1" too, so the fallback then also yields "-1".
        MemCache.wifiname = DeviceUtils.getWifiInfo(ctx, 2);
        getPreferences().edit().putString("wifiname", MemCache.wifiname).commit();
    }

    public String getWifimac() {
        String value = MemCache.wifimac;
        if(StringUtils.isEmpty(value) || value.equals("-1")) {
            value = getPreferences().getString("wifimac", MemCache.wifimac);
        }
        return value;
    }

    private void setWifimac(Context ctx) {
        MemCache.wifimac = DeviceUtils.getWifiInfo(ctx, 1);
        // An unavailable MAC ("-1") keeps the stored one that getWifimac falls back to.
        if (!"-1".equals(MemCache.wifimac)) {
            getPreferences().edit().putString("wifimac", MemCache.wifimac).commit();
        }
    }

    public int getSimstatus() {
        // Held in memory only, as set by the last init.
        return MemCache.simstatus;
    }

    private void setSimstatus(Context ctx) {
        MemCache.simstatus = DeviceUtils.mobileSimState(ctx);
    }

    public String getSim() {
        String value = MemCache.sim;
        if(StringUtils.isEmpty(value)) {
            value = getPreferences().getString("sim", MemCache.sim);
        }
        return value;
    }

    private void setSim(Context ctx) {
        MemCache.sim = DeviceUtils.getSim(ctx);
        getPreferences().edit().putString("sim", MemCache.sim).commit();
    }

    public int getInitFlag() {
        // Defaults to 1 until setInitFlag stores a value. The write uses apply instead of commit.
        return getPreferences().getInt("SP_INIT_FLAG", 1);
    }

    public void setInitFlag(int flag) {
        getPreferences().edit().putInt("SP_INIT_FLAG", flag).apply();
    }

    public String getSerial() {
        String value = MemCache.serial;
        if(StringUtils.isEmpty(value)) {
            // Gives "-1" when the serial was never read or was empty.
            value = getPreferences().getString("serial", "-1");
        }
        return value;
    }

    private void setSerial() {
        MemCache.serial = DeviceUtils.getSerialNumber();
        // An empty read still clears MemCache.serial, but it leaves the earlier stored serial for
        // getSerial to fall back on.
        if(!StringUtils.isEmpty(MemCache.serial)) {
            getPreferences().edit().putString("serial", MemCache.serial).commit();
        }
    }

    public String getManufacturer() {
        String value = MemCache.manufacturer;
        if(StringUtils.isEmpty(value)) {
            value = getPreferences().getString("manufacturer", Build.MANUFACTURER);
        }
        return value;
    }

    private void setManufacturer() {
        MemCache.manufacturer = Build.MANUFACTURER;
        if(!StringUtils.isEmpty(MemCache.manufacturer)) {
            getPreferences().edit().putString("manufacturer", MemCache.manufacturer).commit();
        }
    }

    /**
     * Returns "" when nothing is cached or stored, and setOsrom treats "" as not yet computed.
     */
    public String getOsrom() {
        if(!StringUtils.isEmpty(MemCache.osrom)){
            return MemCache.osrom;
        }
        return getPreferences().getString("osrom","");
    }

    private void setOsrom() {
        // Computed once. After any non-empty value is cached or stored, later init calls skip the
        // ROM lookup.
        if(StringUtils.isEmpty(getOsrom())) {
            String name = "";
            String version = "";
            RomUtil.RomInfo rom = RomUtil.getRomInfo();
            if(rom != null) {
                name = rom.getName();
                version = rom.getVersion();
            }
            // Name and version are joined with no separator, so name "A" and version "12" give
            // "A12". A null RomInfo stores "", and the next init tries again.
            MemCache.osrom = String.format("%s%s", name, version);

            getPreferences().edit().putString("osrom", MemCache.osrom).commit();
        }
    }

    public String getNetwork() {
        if(StringUtils.isEmpty(MemCache.network)) {
            // Queries the network type live when init has not cached it, without storing the
            // result.
            return DeviceUtils.getNetWorkType(context);
        }
        return MemCache.network;
    }

    private void setNetwork(Context ctx) {
        MemCache.network = DeviceUtils.getNetWorkType(ctx);
    }

    public String getOAID() {
        if(!StringUtils.isEmpty(MemCache.oaid)){
            return MemCache.oaid;
        }
        return getPreferences().getString("oaid","");
    }

    /**
     * Write-once, like setSMID, and MemCache.oaid is not updated here.
     */
    public void setOAID(String oaid){
        if(!StringUtils.isEmpty(getOAID())) {
            return;
        }
        getPreferences().edit().putString("oaid",oaid).commit();
    }

    public String getMac(){
        String value = MemCache.mac;
        if (TextUtils.isEmpty(value)) {
            // Defaults to "-1", which setMac reads as "not yet known".
            value = getPreferences().getString("mac", "-1");
        }
        return value;
    }

    private void setMac(Context ctx){
        // Re-reads the MAC only while it is missing or "-1", so a known MAC is kept across
        // launches.
        if(StringUtils.isEmpty(getMac()) || getMac().equals("-1")) {
            MemCache.mac = DeviceUtils.getMac(ctx);
            getPreferences().edit().putString("mac", MemCache.mac).commit();
        }
    }

    public String getLongitude() {
        if (StringUtils.isEmpty(MemCache.longitude)) {
            // "-1" when no longitude was ever cached or stored.
            return getPreferences().getString("longitude", "-1");
        }
        return MemCache.longitude;
    }

    private void setLongitude(Context ctx) {
        // Index 2 is the longitude here and index 1 the latitude in setLatitude. Whatever comes
        // back is stored, replacing the earlier value.
        MemCache.longitude = DeviceUtils.getLocation(ctx, 2);
        getPreferences().edit().putString("longitude", MemCache.longitude).commit();
    }

    public int getLivewall() {
        // Reads memory only, although setLivewall also stores the value.
        return MemCache.livewall;
    }

    private void setLivewall(Context ctx) {
        MemCache.livewall = DeviceUtils.setLiveWallEnable(ctx);
        getPreferences().edit().putInt("livewall", MemCache.livewall).commit();
    }

    public String getLatitude() {
        if (StringUtils.isEmpty(MemCache.latitude)) {
            return getPreferences().getString("latitude", "-1");
        }
        return MemCache.latitude;
    }

    private void setLatitude(Context ctx) {
        MemCache.latitude = DeviceUtils.getLocation(ctx, 1);
        getPreferences().edit().putString("latitude", MemCache.latitude).commit();
    }

    public String getLanguage() {
        String value = MemCache.language;
        if(StringUtils.isEmpty(value)) {
            // Falls back to "zh-cn" when no language was cached or stored.
            value = getPreferences().getString("language", "zh-cn");
        }
        return value;
    }

    private void setLanguage(Context ctx) {
        MemCache.language = DeviceUtils.getLanguage(ctx);
        getPreferences().edit().putString("language", MemCache.language).commit();
    }

    public int getIswx() {
        // Memory only, set by the last init.
        return MemCache.iswx;
    }

    private void setIswx(Context ctx) {
        MemCache.iswx = DeviceUtils.isWXAvailable(ctx);
    }

    public int getIslocation() {
        // Memory only. setIslocation's stored copy is not read here.
        return MemCache.islocation;
    }

    private void setIslocation(Context ctx){
        MemCache.islocation = DeviceUtils.isLocation(ctx);
        getPreferences().edit().putInt("islocation",MemCache.islocation).commit();
    }

    public int getIscharging() {
        return MemCache.ischarging;
    }

    private void setIscharging(Context ctx) {
        MemCache.ischarging = DeviceUtils.mobileIsCharge(ctx);
    }

    public int getIsaccessibility(){
        int value = MemCache.isaccessibility;
        // 0 counts as unset. The stored value is used then, and -1 if none was stored.
        if(value == 0) {
            value = getPreferences().getInt("isaccessibility", -1);
        }
        return value;
    }

    private void setIsaccessibility(Context ctx){
        MemCache.isaccessibility= DeviceUtils.isAccessibility(ctx);
        getPreferences().edit().putInt("isaccessibility",MemCache.isaccessibility).commit();
    }

    public String getImsi(){
        String value = MemCache.imsi;
        if(StringUtils.isEmpty(value) || "-1".equals(value)) {
            value = getPreferences().getString("imsi", "-1");
        }
        return value;
    }

    /**
     * Skips the read once a real IMSI is known.
     */
    private void setImsi(Context ctx){
        // "-1" is the getter's default, so it is read from the device again.
        if(!StringUtils.isEmpty(getImsi()) && !"-1".equals(getImsi())) {
            return;
        }
        String imsi = DeviceUtils.getImsi(ctx);
        // An empty read is kept as "-1" so that the next init tries again.
        MemCache.imsi = StringUtils.isEmpty(imsi) ? "-1" : imsi;
        getPreferences().edit().putString("imsi",MemCache.imsi).commit();
    }

    public String getImei(){
        String value = MemCache.imei;
        if(StringUtils.isEmpty(value) || "-1".equals(value)) {
            value = getPreferences().getString("imei", "-1");
        }
        return value;
    }

    private void setImei(Context ctx){
        // Same write-once pattern as setImsi: a stored real IMEI stops any further reads.
        if(!StringUtils.isEmpty(getImei()) && !"-1".equals(getImei())) {
            return;
        }
        String imei = IPhoneSubInfoUtil.getAllImei(ctx);
        // Empty results become "-1", which the check above treats as unknown.
        MemCache.imei = StringUtils.isEmpty(imei) ? "-1" : imei;
        getPreferences().edit().putString("imei",MemCache.imei).commit();
    }

    public void setFirstopen(){
        // Counts init calls. The first call stores 2 because the default is 1, so three init calls
        // leave 4. With apply, the new count is readable in memory at once.
        getPreferences().edit().putInt("firstopen",getFirstopen()+1).apply();
    }

    public int getFirstopen(){
        // Returns 1 before init has ever run.
        return getPreferences().getInt("firstopen",1);
    }

    public int getEnableadb(){
        int value = MemCache.enableadb;
        // 0 counts as unset, and the fallback chain ends in a live query.
        if(value == 0) {
            value = getPreferences().getInt("enableadb", DeviceUtils.mobileOpenADBDebugger(context));
        }
        return value;
    }

    private void setEnableadb(int isEnable){
        MemCache.enableadb = isEnable;
        getPreferences().edit().putInt("enableadb",MemCache.enableadb).commit();
    }

    public int getDewidth(){
        int value = MemCache.dewidth;
        // 0 counts as unset, giving the stored width or else a live query with index 1.
        if(value == 0) {
            value = getPreferences().getInt("dewidth", DeviceUtils.getDeviceInfo(context, 1));
        }
        return value;
    }

    private void setDewidth(int dewidth){
        MemCache.dewidth = dewidth;
        getPreferences().edit().putInt("dewidth",MemCache.dewidth).commit();
    }

    public int getElectric(){
        if(MemCache.electric == 0) {
            // Queried live, not stored, when the cached level is 0.
            return DeviceUtils.getBatteryLevel(context);
        }
        return MemCache.electric;
    }

    private void setElectric(){
        MemCache.electric = DeviceUtils.getBatteryLevel(context);
    }

    public int getDeheight(){
        int value = MemCache.deheight;
        if(value == 0) {
            // Falls back to a live query, not to the "deheight" that setDeheight stores.
            value = DeviceUtils.getDeviceInfo(context, 2);
        }
        return value;
    }

    private void setDeheight(int height){
        MemCache.deheight = height;
        getPreferences().edit().putInt("deheight",MemCache.deheight).commit();
    }

    public String getDedensity(){
        String value = MemCache.dedensity;
        if(StringUtils.isEmpty(value)) {
            // Empty counts as unset, giving the stored density or else a live query.
            value = getPreferences().getString("dedensity", DeviceUtils.getDeviceDensity(context));
        }
        return value;
    }

    private void setDedensity(String density){
        MemCache.dedensity = density;
        getPreferences().edit().putString("dedensity", MemCache.dedensity).commit();
    }

    private void setBoottime(long boottime){
        // Memory only. getBoottime queries again while this is 0.
        MemCache.boottime = boottime;
    }

    public long getBoottime(){
        long value = MemCache.boottime;
        if(value == 0) {
            value = DeviceUtils.getBootTime();
        }
        return value;
    }

    /**
     * app最后更新时间
     */
    public long getAppupdatetime(){
        long value = MemCache.appupdatetime;
        if(value == 0) {
            // 0 counts as unset, giving the stored time or else the device's last-update time.
            value = getPreferences().getLong("appupdatetime", DeviceUtils.getLastUpdateTime(context));
        }
        return value;
    }

    /**
     * app安装时间
     */
    public long getAppinstalltime(){
        long value = MemCache.appinstalltime;
        if(value == 0) {
            // Same fallback chain as getAppupdatetime, ending in the install time.
            value = getPreferences().getLong("appinstalltime", DeviceUtils.getInstallTime(context));
        }
        return value;
    }

    private void setAppupdatetime(Context ctx){
        // Returns early whenever the getter already yields a non-zero time, whether from memory,
        // from preferences or from the live default.
        if(getAppupdatetime() != 0) {
            return;
        }
        MemCache.appupdatetime = DeviceUtils.getLastUpdateTime(ctx);
        getPreferences().edit().putLong("appupdatetime",MemCache.appupdatetime).commit();
    }

    private void setAppinstalltime(Context ctx){
        // Returns early on any non-zero time, as in setAppupdatetime.
        if(getAppinstalltime() != 0) {
            return;
        }
        MemCache.appinstalltime = DeviceUtils.getInstallTime(ctx);
        getPreferences().edit().putLong("appinstalltime", MemCache.appinstalltime).commit();
    }

    private void setANId(Context ctx){
        // Write-once, and apply is used instead of commit.
        if(!StringUtils.isEmpty(getANId())) {
            return;
        }
        getPreferences().edit().putString("androidid", DeviceUtils.getANId(ctx)).apply();
    }

    /**
     * Android设备ID
     */
    public String getANId(){
        // Returns the stored id, and otherwise a live lookup through the static context.
        return getPreferences().getString("androidid",DeviceUtils.getANId(context));
    }

    public int getAdSdk(){
        return MemCache.adsdk;
    }

    private void setAdSDK(int sdk){
        // A value of 0 stays in memory only and is never written to preferences.
        MemCache.adsdk = sdk;
        if(MemCache.adsdk == 0) {
            return;
        }
        getPreferences().edit().putInt("adsdk",MemCache.adsdk).commit();
    }

    public String getMobilemodel(){
        String value = MemCache.mobilemodel;
        if(StringUtils.isEmpty(value)) {
            value = getPreferences().getString("mobilemodel", Build.MODEL);
        }
        return value;
    }

    private void setMobilemodel(){
        // Only a non-empty model is stored, so an empty Build.MODEL leaves the earlier stored one.
        MemCache.mobilemodel = Build.MODEL;
        if(!StringUtils.isEmpty(MemCache.mobilemodel)) {
            getPreferences().edit().putString("mobilemodel", MemCache.mobilemodel).commit();
        }
    }

    public String getMobilebrand(){
        String value = MemCache.mobilebrand;
        if(StringUtils.isEmpty(value)) {
            value = getPreferences().getString("mobilebrand", Build.BRAND);
        }
        return value;
    }

    private void setMobilebrand(){
        // Only a non-empty brand is stored.
        MemCache.mobilebrand = Build.BRAND;
        if(!StringUtils.isEmpty(MemCache.mobilebrand)) {
            getPreferences().edit().putString("mobilebrand", MemCache.mobilebrand).commit();
        }
    }

    private void setOsVersion() {
        // The prefix has no space, so release "10" gives "Android10". The prefix means the value
        // is never empty, so the check below always passes.
        MemCache.osversion = "Android" + Build.VERSION.RELEASE;
        if(!StringUtils.isEmpty(MemCache.osversion)) {
            getPreferences().edit().putString("osversion", MemCache.osversion).commit();
        }
    }

    public String getOsVersion() {
        String value = MemCache.osversion;
        if(StringUtils.isEmpty(value)) {
            value = getPreferences().getString("osversion", "Android" + Build.VERSION.RELEASE);
        }
        return value;
    }

    private void setVersionName(String value) {
        // An empty name is not stored, and getVn then falls back to "3.0.2".
        MemCache.vn = StringUtils.isEmpty(value) ? "" : value;
        if(!StringUtils.isEmpty(MemCache.vn)) {
            getPreferences().edit().putString("vn", MemCache.vn).commit();
        }
    }

    public String getVn() {
        String value = MemCache.vn;
        if(StringUtils.isEmpty(value)) {
            value = getPreferences().getString("vn", "3.0.2");
        }
        return value;
    }

    private void setVersionCode(int value) {
        MemCache.vc = value;
        // 0 is kept in memory but not stored, so getVc falls back to 302.
        if(MemCache.vc == 0) {
            return;
        }
        getPreferences().edit().putInt("vc", MemCache.vc).commit();
    }

    public int getVc() {
        int value = MemCache.vc;
        if(value == 0) {
            value = getPreferences().getInt("vc", 302);
        }
        return value;
    }

    public SharedPreferences getPreferences() {
        if(preferences == null) {
            // Needs a non-null context, so initContext or init must run first. MODE_PRIVATE keeps
            // the file readable only by this app.
            preferences = context.getSharedPreferences(SHARE_DB, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * The web host that in-app pages given as a path are loaded from: the business domain the
     * device report stored.
     */
    public String getWebHost() {
        // Nothing in this class writes this key, so the result is "" until something else stores
        // it.
        return getPreferences().getString("sp_app_business_domain", "");
    }

    public String getAppName() {
        // Reads the label from the package manager each time, using the static context.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
