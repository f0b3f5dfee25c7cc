/*
 * Holds an account's balance and flow totals as strings mapped by Gson, so arithmetic needs
 * parsing first; Lombok supplies accessors and equality.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserScoreAccount {
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("balance")
    private String balance;
    @SerializedName("outflowAmount")
    private String outflowAmount;
    @SerializedName("inflowAmount")
    private String inflowAmount;
}
