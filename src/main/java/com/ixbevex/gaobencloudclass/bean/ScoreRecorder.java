/*
 * Maps one record's JSON onto String fields through Gson @SerializedName, and Lombok @Data adds
 * accessors, equals, hashCode and toString.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ScoreRecorder {
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("type")
    private String type;
    @SerializedName("way")
    private String way;
    /**
     * amount stays an unparsed string, so it must be converted before any numeric handling.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("sn")
    private String sn;
    @SerializedName("rule")
    private String rule;
}
