package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * A dictionary node (type clockin) whose children are the check-in slogans.
 */
@Data
public class ShowTopSign {
    @SerializedName("children")
    private List<ChildrenDTO> children;

    @Data
    public static class ChildrenDTO {
        @SerializedName("name")
        private String name;
    }
}
