package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * @Description: 登录信息
 */
@Data
public class LoginInfo {

    /**
     * @description: 登录认证的token
     */
    @SerializedName("token")
    private String token;
}
