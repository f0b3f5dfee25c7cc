/*
 * Models a result-keyed list of question items that Gson decodes from JSON. Each item may nest
 * further items, forming a tree of compound questions and sub-questions. Lombok's @Data supplies
 * accessors and value-based equality for both classes.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class WrongQuestionPaper {
    @SerializedName("resultId")
    private String resultId;
    @SerializedName("items")
    private List<ItemsDTO> items;

    public boolean canEqual(final Object other) {
        return other instanceof WrongQuestionPaper;
    }

    @Data
    public static class ItemsDTO {
        @SerializedName("id")
        private String id;
        @SerializedName("type")
        private String type;
        @SerializedName("stem")
        private String stem;
        @SerializedName("answer")
        private List<String> answer;
        @SerializedName("analysis")
        private String analysis;
        @SerializedName("metas")
        private List<String> metas;
        @SerializedName("difficulty")
        private String difficulty;
        @SerializedName("parentId")
        private String parentId;
        //复合题
        @SerializedName("time")
        private String time;
        /**
         * Same type as the enclosing item, so a compound item holds its sub-items recursively. The
         * field is null when the key is absent.
         */
        @SerializedName("items")
        private List<ItemsDTO> items;
        /**
         * The JSON key is capitalised. As a primitive int, a missing key reads as 0.
         */
        @SerializedName("WrongCount")
        private int WrongCount;

        //子题
        @SerializedName("mediaId")
        private String mediaId;
        @SerializedName("mediaUri")
        private String mediaUri;

        public boolean canEqual(final Object other) {
            return other instanceof ItemsDTO;
        }
    }
}
