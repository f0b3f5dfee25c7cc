/*
 * Maps one goods entry's JSON onto String fields by @SerializedName, and Lombok @Data generates
 * the accessors and value methods.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ScoreGoods {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("img")
    private String img;
    /**
     * price is kept as text, so it must be parsed before any arithmetic.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("description")
    private String description;
    @SerializedName("purchaserNum")
    private String purchaserNum;
    @SerializedName("hitNum")
    private String hitNum;
    @SerializedName("status")
    private String status;
}
