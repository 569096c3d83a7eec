/*
 * Holds a login reply: a token, username and userpic as strings, three int values and one
 * BottomTabVisible object, exposed through getters and setters with no logic.
 */
package com.zalvabex.jubaopen.net.response;

public class WeixinLoginResponse extends BaseResponse{

    private String token;

    private String username;

    private String userpic;

    /**
     * is_wx_login, in_wx_login_profit and in_wx_login_money are ints that read 0 until set, so an
     * absent value and a real zero look the same.
     */
    private int is_wx_login;

    private int in_wx_login_profit;

    private int in_wx_login_money;


    /**
     * The only object-typed field besides the strings. It stays null until it is set, so read it
     * with a null check.
     */
    private BottomTabVisible isBottomTabVisible;

    public int getIn_wx_login_money() {
        return in_wx_login_money;
    }

    public int getIn_wx_login_profit() {
        return in_wx_login_profit;
    }

    public BottomTabVisible getIsBottomTabVisible() {
        return isBottomTabVisible;
    }

    public int getIs_wx_login() {
        return is_wx_login;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setIn_wx_login_money(int in_wx_login_money) {
        this.in_wx_login_money = in_wx_login_money;
    }

    public void setIn_wx_login_profit(int in_wx_login_profit) {
        this.in_wx_login_profit = in_wx_login_profit;
    }

    public void setIsBottomTabVisible(BottomTabVisible isBottomTabVisible) {
        this.isBottomTabVisible = isBottomTabVisible;
    }

    public void setIs_wx_login(int is_wx_login) {
        this.is_wx_login = is_wx_login;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }
}
