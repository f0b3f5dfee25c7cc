/*
 * Carries a WeChat user profile parsed from JSON. Gson binds each field to its annotated key, and
 * Lombok's @Data adds accessors, equals, hashCode and toString.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class WechatOuath {
    @SerializedName("openid")
    private String openid;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Boxed, so a missing key leaves null rather than 0.
     */
    @SerializedName("sex")
    private Integer sex;
    @SerializedName("language")
    private String language;
    @SerializedName("city")
    private String city;
    @SerializedName("province")
    private String province;
    @SerializedName("country")
    private String country;
    @SerializedName("headimgurl")
    private String headimgurl;
    @SerializedName("unionid")
    private String unionid;
    /**
     * The wildcard element type leaves the entries untyped.
     */
    @SerializedName("privilege")
    private List<?> privilege;

    public boolean canEqual(final Object other) {
        return other instanceof WechatOuath;
    }
}
