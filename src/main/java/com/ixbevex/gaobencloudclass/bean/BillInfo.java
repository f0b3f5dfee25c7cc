package com.ixbevex.gaobencloudclass.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BillInfo implements MultiItemEntity {
    @SerializedName("title")
    private String title;
    @SerializedName("pdfUrl")
    private String pdfUrl;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("header")
    private Boolean header;

    public static final int TYPENAME = 1;
    public static final int TYPECAST = 2;


    /**
     * Header rows report TYPENAME and all others TYPECAST; a null header is
     * treated as a normal item.
     */
    @Override
    public int getItemType() {
        if(Boolean.TRUE.equals(header)){
            return TYPENAME;
        }
        return TYPECAST;
    }
}
