/*
 * Gson fills each string field from the same-named JSON key, and Lombok writes accessors and
 * equality; price and status stay strings for callers to interpret.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserExchangeInfo {
    @SerializedName("sn")
    private String sn;
    @SerializedName("productId")
    private String productId;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private String price;
    @SerializedName("userId")
    private String userId;
    @SerializedName("status")
    private String status;
}
