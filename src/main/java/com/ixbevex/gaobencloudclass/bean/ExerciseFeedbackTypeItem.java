package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * A node of the feedback dictionary (dictionaries/listView, type=feedback). isSelected is screen
 * state only: Gson neither reads nor writes it.
 */
@Data
public class ExerciseFeedbackTypeItem {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("sort")
    private String sort;
    @SerializedName("type")
    private String type;
    @SerializedName("type_code")
    private Object typeCode;
    @SerializedName("parent_id")
    private String parentId;
    @SerializedName("children_count")
    private Integer childrenCount;
    @SerializedName("children")
    private List<ExerciseFeedbackTypeItem> children;

    private transient Boolean isSelected;
}
