/*
 * Maps a user's book or material record, read from JSON with Gson, onto plain objects: the
 * top-level record holds material, file, lesson and course ids plus a nested course set, which in
 * turn nests its cover. Lombok generates the accessors, so callers read and write every value
 * through generated getters and setters. Keys missing from the JSON leave the matching fields
 * null.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * The generated equals and hashCode cover all fields, including the nested courseSet, so two
 * records are equal only when their course sets are equal too.
 */
@Data
public class UserBook {

    /**
     * The annotation pins the JSON key, so renaming the Java field does not break parsing.
     */
    @SerializedName("materialId")
    private String materialId;
    @SerializedName("fileId")
    private String fileId;
    @SerializedName("title")
    private String title;
    @SerializedName("lessonId")
    private String lessonId;
    @SerializedName("courseId")
    private String courseId;
    @SerializedName("courseSetId")
    private String courseSetId;
    @SerializedName("courseSet")
    private CourseSetDTO courseSet;

    /**
     * Being static, this class can be created by Gson without an enclosing UserBook instance.
     */
    @Data
    public static class CourseSetDTO {

        @SerializedName("id")
        private String id;
        @SerializedName("type")
        private String type;
        @SerializedName("title")
        private String title;
        /**
         * As an Object, this takes whatever shape the JSON holds: a String, a Double, a map for an
         * object, a list, or null.
         */
        @SerializedName("subtitle")
        private Object subtitle;
        /**
         * With an unbounded element type, JSON numbers in this list arrive as Double and JSON
         * objects as maps.
         */
        @SerializedName("tags")
        private List<?> tags;
        @SerializedName("categoryId")
        private String categoryId;
        @SerializedName("summary")
        private String summary;
        @SerializedName("goals")
        private List<String> goals;
        @SerializedName("audiences")
        private List<String> audiences;
        /**
         * Gson's String handling also accepts a JSON number here, so a flag sent as 1 is stored as
         * "1".
         */
        @SerializedName("isVip")
        private String isVip;
        @SerializedName("cover")
        private CoverDTO cover;
        @SerializedName("status")
        private String status;
        @SerializedName("creator")
        private String creator;
        @SerializedName("createdTime")
        private String createdTime;
        @SerializedName("updatedTime")
        private String updatedTime;
        @SerializedName("serializeMode")
        private String serializeMode;
        @SerializedName("ratingNum")
        private String ratingNum;
        @SerializedName("rating")
        private Object rating;
        @SerializedName("noteNum")
        private String noteNum;
        @SerializedName("studentNum")
        private String studentNum;
        @SerializedName("hotSeq")
        private String hotSeq;
        @SerializedName("recommended")
        private String recommended;
        @SerializedName("recommendedSeq")
        private String recommendedSeq;
        @SerializedName("recommendedTime")
        private String recommendedTime;
        @SerializedName("orgId")
        private String orgId;
        @SerializedName("orgCode")
        private String orgCode;
        @SerializedName("discountId")
        private String discountId;
        @SerializedName("discount")
        private String discount;
        @SerializedName("hitNum")
        private String hitNum;
        @SerializedName("maxRate")
        private String maxRate;
        @SerializedName("materialNum")
        private String materialNum;
        @SerializedName("parentId")
        private String parentId;
        @SerializedName("locked")
        private String locked;
        /**
         * Prices stay Strings, so they must be parsed before any arithmetic or comparison.
         */
        @SerializedName("minCoursePrice")
        private String minCoursePrice;
        @SerializedName("maxCoursePrice")
        private String maxCoursePrice;
        @SerializedName("teacherIds")
        private List<?> teacherIds;
        @SerializedName("defaultCourseId")
        private String defaultCourseId;
        @SerializedName("code")
        private String code;
        @SerializedName("isInternal")
        private String isInternal;

        @Data
        public static class CoverDTO {

            @SerializedName("large")
            private String large;
            @SerializedName("middle")
            private String middle;
            @SerializedName("small")
            private String small;
        }
    }
}
