/*
 * Gson fills the three string fields by their JSON keys; Lombok generates accessors, equality and
 * toString.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 每日登陆列表
 */
@Data
public class UserDayRegisterInfo {
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headimgurl")
    private String headimgurl;
    @SerializedName("threadNum")
    private String threadNum;
}
