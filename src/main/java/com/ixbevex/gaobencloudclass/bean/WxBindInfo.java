/*
 * Holds a binding record decoded by Gson, linking a fromId to a toId with a token pair and a
 * source. @Data adds accessors and equality.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class WxBindInfo {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("fromId")
    private String fromId;
    @SerializedName("toId")
    private String toId;
    @SerializedName("token")
    private String token;
    @SerializedName("refreshToken")
    private String refreshToken;
    @SerializedName("source")
    private String source;
    /**
     * Times are kept as raw strings, so any comparison or parsing is left to the caller.
     */
    @SerializedName("expiredTime")
    private String expiredTime;
    @SerializedName("createdTime")
    private String createdTime;

    public boolean canEqual(final Object other) {
        return other instanceof WxBindInfo;
    }
}
