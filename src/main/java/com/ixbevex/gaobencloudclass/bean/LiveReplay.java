/*
 * Holds a live replay as Gson maps it from JSON: top-level url and device strings, plus a nested
 * extra object with room, account, SDK and provider details. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString for both classes.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * @Description: 直播回放以及扩展信息
 */
@Data
public class LiveReplay {

    @SerializedName("url")
    private String url;

    /**
     * Gson leaves this null when the JSON has no extra key, so callers must check it before
     * reading nested fields.
     */
    @SerializedName("extra")
    private ExtraDTO extra;

    @SerializedName("device")
    private String device;

    @Data
    public static class ExtraDTO {
        @SerializedName("sdk")
        private String sdk;

        @SerializedName("domain")
        private String domain;

        @SerializedName("roomId")
        private String roomId;

        @SerializedName("roomNumber")
        private String roomNumber;

        @SerializedName("loginAccount")
        private String loginAccount;

        @SerializedName("loginPwd")
        private String loginPwd;

        @SerializedName("vodPwd")
        private String vodPwd;

        @SerializedName("nickName")
        private String nickName;

        @SerializedName("serviceType")
        private String serviceType;

        /**
         * Boxed Long, so a missing uid stays null rather than 0.
         */
        @SerializedName("uid")
        private Long uid;

        @SerializedName("k")
        private String k;

        @SerializedName("provider")
        private String provider;
    }
}
