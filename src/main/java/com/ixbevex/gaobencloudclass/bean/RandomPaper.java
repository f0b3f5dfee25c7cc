/*
 * Maps a paper's JSON onto fields through Gson @SerializedName: course and lesson identifiers and
 * titles, plus a list of question items. Lombok @Data generates the accessors and value methods.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class RandomPaper {
    @SerializedName("id")
    private String id;
    @SerializedName("description")
    private String description;
    @SerializedName("courseId")
    private String courseId;
    @SerializedName("lessonId")
    private String lessonId;
    /**
     * itemCount arrives as a string and is not computed from items, so it can differ from the list
     * size and must be parsed before numeric use.
     */
    @SerializedName("itemCount")
    private String itemCount;
    @SerializedName("courseTitle")
    private String courseTitle;
    @SerializedName("lessonTitle")
    private String lessonTitle;
    @SerializedName("items")
    private List<ItemsDTO> items;

    /**
     * The nested class is static, so Gson can build each entry of items without an enclosing
     * RandomPaper instance.
     */
    @NoArgsConstructor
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
        @SerializedName("difficulty")
        private String difficulty;
        @SerializedName("parentId")
        private String parentId;
        @SerializedName("metas")
        private List<String> metas;
        /**
         * The list type is a wildcard, so Gson fills it with default types, such as maps for JSON
         * objects, not ItemsDTO.
         */
        @SerializedName("items")
        private List<?> items;
    }
}
