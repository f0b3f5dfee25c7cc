/*
 * Describes a live room as Gson reads it from JSON: identifier, device, protocol, message and URL
 * strings, a produced flag and a nested user object. Lombok's @Data supplies the accessors and
 * value methods.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * @Description: 直播间信息
 */
@Data
public class LiveRoom {

    @SerializedName("no")
    private String no;

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("user")
    private UserDTO user;

    @SerializedName("device")
    private String device;

    @SerializedName("protocol")
    private String protocol;

    @SerializedName("msg")
    private String msg;

    @SerializedName("dataProviderUrl")
    private String dataProviderUrl;

    @SerializedName("roomUrl")
    private String roomUrl;

    /**
     * Boxed Boolean, so an absent key stays null, and unboxing it without a check throws.
     */
    @SerializedName("produced")
    private Boolean produced;

    @Data
    public static class UserDTO {
        @SerializedName("id")
        private String id;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("role")
        private String role;
        @SerializedName("user")
        private String user;

    }
}
