/*
 * Gson fills this flat record from JSON by its annotated keys, and Lombok supplies the accessors.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/*兑换卡状态*/
@Data
public class ExchangeStatus {
    @SerializedName("id")
    private String id;
    @SerializedName("sn")
    private String sn;
    @SerializedName("productId")
    private String productId;
    @SerializedName("title")
    private String title;
    /**
     * Held as a String, so reading it does no numeric conversion or rounding.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("userId")
    private String userId;
    /**
     * Typed Object, so Gson keeps whatever JSON type arrives.
     */
    @SerializedName("operatorId")
    private Object operatorId;
    @SerializedName("note")
    private Object note;
    @SerializedName("status")
    private String status;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("updatedTime")
    private String updatedTime;
}
