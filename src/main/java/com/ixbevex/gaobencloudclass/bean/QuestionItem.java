/*
 * Holds one question as Gson reads it from JSON, with Lombok @Data generating getters, setters,
 * equals, hashCode and toString for every field. It implements MultiItemEntity, so a multi-type
 * list adapter asks getItemType for a layout code that is derived from the type string.
 */
package com.ixbevex.gaobencloudclass.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class QuestionItem implements MultiItemEntity {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("stem")
    private String stem;
    //材料子题的父题干
    @SerializedName("parent_stem")
    @Nullable
    private String parent_stem;
    //题型序号
    @SerializedName("question_type_no")
    @Nullable
    private String question_type_no;
    @SerializedName("score")
    private String score;
    @SerializedName("analysis")
    private String analysis;
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("difficulty")
    private String difficulty;
    @SerializedName("target")
    private String target;
    @SerializedName("courseSetId")
    private String courseSetId;
    @SerializedName("courseId")
    private String courseId;
    @SerializedName("lessonId")
    private String lessonId;
    @SerializedName("parentId")
    private String parentId;
    @SerializedName("subCount")
    private String subCount;
    @SerializedName("finishedTimes")
    private String finishedTimes;
    @SerializedName("passedTimes")
    private String passedTimes;
    @SerializedName("createdUserId")
    private String createdUserId;
    @SerializedName("updatedUserId")
    private String updatedUserId;
    @SerializedName("updatedTime")
    private String updatedTime;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("copyId")
    private String copyId;
    /**
     * The JSON value must be an array; each element becomes one string.
     */
    @SerializedName("answer")
    private List<String> answer;
    @SerializedName("metas")
    private List<String> metas;
    //材料题的子题类型
    @SerializedName("subType")
    @Nullable
    private String subType;
    /**
     * Marked nullable, like parent_stem, question_type_no and subType, so these fields may be
     * absent in the JSON.
     */
    @SerializedName("subMetas")
    @Nullable
    private List<String> subMetas;

    /**
     * Each known type gets a fixed code from 0 to 6. For example, "fill" returns 4 and "material"
     * returns 5.
     */
    @Override
    public int getItemType() {
        // type must not be null, because calling equals on a null type throws
        // NullPointerException. Matching is exact and case-sensitive, so "Essay" does not match
        // "essay".
        if (type.equals("single_choice")) {
            return 0;
        } else if (type.equals("choice")) {
            return 1;
        } else if (type.equals("essay")) {
            return 2;
        } else if (type.equals("determine")) {
            return 3;
        } else if (type.equals("fill")) {
            return 4;
        } else if (type.equals("material")) {
            return 5;
        }else if (type.equals("uncertain_choice")) {
            return 6;
        } else {
            // Any other value, such as "Essay" or an empty string, returns 10000 as the catch-all
            // code.
            return 10000;
        }
    }

}
