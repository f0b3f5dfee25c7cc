/*
 * Carries question counts by question type for three views (totals, wrong answers and favorites),
 * which Gson fills from matching JSON keys while Lombok generates accessors and equality.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class TestPaperStatistics {

    @SerializedName("allCount")
    private DataCountDTO allCount;
    @SerializedName("wrongCount")
    private DataCountDTO wrongCount;
    @SerializedName("favorite")
    private DataCountDTO favorite;

    /**
     * Lombok's equals asks the other object to canEqual, which limits equality to this type.
     */
    public boolean canEqual(final Object other) {
        return other instanceof TestPaperStatistics;
    }

    /**
     * Counters are boxed Integers, so a type absent from the JSON stays null rather than zero and
     * must be checked before unboxing.
     */
    @Data
    public static class DataCountDTO {

        @SerializedName("choice")
        private Integer choice;
        @SerializedName("single_choice")
        private Integer singleChoice;
        @SerializedName("uncertain_choice")
        private Integer uncertainChoice;
        @SerializedName("fill")
        private Integer fill;
        @SerializedName("determine")
        private Integer determine;
        @SerializedName("noun")
        private Integer noun;
        @SerializedName("essay")
        private Integer essay;
        @SerializedName("material")
        private Integer material;
        @SerializedName("count")
        private Integer count;

        public boolean canEqual(final Object other) {
            return other instanceof DataCountDTO;
        }
    }
}
