package com.zalvabex.jubaopen.net.response;

/**
 * Reply of /login/token: the session token and user code, the user id the ad SDK's out-of-app red
 * packet uses, and the new-user (novice) reward the first session offers.
 */
public class TokenLoginResponse extends BaseResponse {

    private String token;
    private String usercode;
    private String userid;
    private int is_novice;
    private String novice_resultid;
    private String novice_location_code;
    private String novice_amount;

    public String getToken() {
        return token;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getUserid() {
        return userid;
    }

    public int getIs_novice() {
        return is_novice;
    }

    public String getNovice_resultid() {
        return novice_resultid;
    }

    public String getNovice_location_code() {
        return novice_location_code;
    }

    public String getNovice_amount() {
        return novice_amount;
    }
}
