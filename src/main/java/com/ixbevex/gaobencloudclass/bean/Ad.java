package com.ixbevex.gaobencloudclass.bean;

import c.x.a.a.f.a_2;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Ad implements a_2 {
    @SerializedName("title")
    private String title;

    @SerializedName("img")
    private String img;

    @SerializedName("targeturl")
    private String targeturl;

    /**
     * The banner reads its image from img and its caption from title; the image is returned as an
     * Object.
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
