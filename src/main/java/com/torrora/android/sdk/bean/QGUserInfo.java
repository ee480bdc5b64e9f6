/*
 * Mutable holder for the user's profile. PhoneBindTask changes the phone number in place after a
 * successful bind, so anyone reading the session sees the new value.
 */
package com.torrora.android.sdk.bean;

/**
 * 用户资料：绑定的手机号、性别与昵称
 */
public final class QGUserInfo {
    private String mobileNumber;
    /**
     * Gender is stored as a plain int; nothing here assigns meaning to its values.
     */
    private int gender;
    private String nickName;

    public QGUserInfo(String mobileNumber, int gender, String nickName) {
        this.mobileNumber = mobileNumber;
        this.gender = gender;
        this.nickName = nickName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
