/*
 * Holds per-question-type counts that Gson reads from a JSON object, with each field bound to its
 * snake_case key by @SerializedName. Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class QuestionTypeStatistics {
    /**
     * The fields are boxed Integers, so a key missing from the JSON leaves its field null; check
     * for null before unboxing.
     */
    @SerializedName("count")
    private Integer count;  // 总题数
    @SerializedName("single_choice")
    private Integer singleChoice;   // 单选题
    @SerializedName("choice")
    private Integer choice; // 选择题 多选题
    @SerializedName("uncertain_choice")
    private Integer uncertainChoice;    // 不定项选择题
    @SerializedName("fill")
    private Integer fill;   // 填空题
    @SerializedName("determine")
    private Integer determine;  // 判断题
    @SerializedName("noun")
    private Integer noun;   // 名词解释
    @SerializedName("essay")
    private Integer essay;  // 论述题
    @SerializedName("material")
    private Integer material;   // 材料分析
}
