/*
 * Holds a user's profile and login flags. Gson maps the JSON keys avatar, name and username onto
 * userIcon, showName and userAccount. regid and showName start empty, the other strings start
 * null, and both login flags start false. toString adds the id that comes from Entity.
 */
package com.belrifen.home.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfo extends Entity {
    private String regid = "";
    /**
     * 用户的头像
     */
    @SerializedName("avatar")
    private String userIcon;
    /**
     * 用户的昵称
     */
    @SerializedName("name")
    private String showName = "";
    /**
     * username
     */
    @SerializedName("username")
    private String userAccount;
    /**
     * 用户密码
     */
    private String passWord;
    /**
     * 标记当前用户是否已经自动登录。
     */
    private boolean isAutomaticLogin = false;

    /**
     * Protected, so subclasses can set it directly as well as through setThirdLogin.
     */
    protected boolean isThirdLogin;

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public boolean isAutomaticLogin() {
        return isAutomaticLogin;
    }

    /**
     * Writes the same field as setAutomaticLogin; either setter may be used, and the later call
     * wins.
     */
    public void setIsAutoLogin(boolean automaticLogin) {
        isAutomaticLogin = automaticLogin;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * Same effect as setIsAutoLogin; both setters write isAutomaticLogin.
     */
    public void setAutomaticLogin(boolean automaticLogin) {
        isAutomaticLogin = automaticLogin;
    }

    public boolean isThirdLogin() {
        return isThirdLogin;
    }

    public void setThirdLogin(boolean thirdLogin) {
        isThirdLogin = thirdLogin;
    }

    @Override
    public String toString() {
        // Starts the output with getId() from Entity, joined to the field list by "==".
        return getId() + "==UserInfo{" +
                "regid='" + regid + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", showName='" + showName + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", passWord='" + passWord + '\'' +
                ", isAutomaticLogin=" + isAutomaticLogin +
                ", isThirdLogin=" + isThirdLogin +
                '}';
    }
}
