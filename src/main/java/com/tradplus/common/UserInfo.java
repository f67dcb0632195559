/*
 * Plain holder for the logged-in WeChat user's openid, nickname, avatar URL and account type, with
 * no checks or defaults.
 */
package com.tradplus.common;

/**
 * The logged-in WeChat user, set by LoginWX from the cache and read by LoginUtils.
 */
public class UserInfo {

    /**
     * Each field stays null until its setter is called.
     */
    private String openid;
    private String nickname;
    private String headimgurl;
    private String accounttype;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }
}
