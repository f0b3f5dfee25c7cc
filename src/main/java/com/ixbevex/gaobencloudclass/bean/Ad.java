/*
 * Gson-mapped banner entry whose img and title reach the XBanner widget through the two
 * BaseBannerInfo callbacks, with Lombok generating the accessors they call.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Ad implements BaseBannerInfo {
    @SerializedName("title")
    private String title;

    @SerializedName("img")
    private String img;

    @SerializedName("targeturl")
    private String targeturl;

    /**
     * The banner gets the img string unchanged, typed as Object, so an empty or null img gives the
     * banner nothing to load.
     */
    @Override
    public Object getXBannerUrl() {
        return getImg();
    }

    @Override
    public String getXBannerTitle() {
        return getTitle();
    }
}
