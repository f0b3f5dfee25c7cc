/*
 * Models one JSON response about a test paper for Gson to fill by reflection. The root holds three
 * parts: a result record, the paper's definition with its scoring metadata, and the paper's
 * question entries, with one list per question-type key. Each field is bound to its JSON key by
 * its SerializedName value. Lombok's Data generates the getters, setters, equals, hashCode and
 * toString, so none of these classes hold logic or shared state, and no call order is needed.
 */
package com.ixbevex.gaobencloudclass.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * Root of the tree. Gson skips any top-level key that has no matching field here, and a key
 * missing from the JSON leaves its field null.
 */
@Data
public class TestPaperQuestions {

    @SerializedName("testpaperResult")
    private TestpaperResultDTO testpaperResult;
    @SerializedName("testpaper")
    private TestpaperDTO testpaper;
    @SerializedName("items")
    private ItemsDTO items;

    /**
     * Nearly every value is a String. Gson's String adapter also accepts JSON numbers, so a score
     * of 85 arrives as "85", and callers must parse it before doing arithmetic.
     */
    @Data
    public static class TestpaperResultDTO {
        @SerializedName("id")
        private String id;
        @SerializedName("paperName")
        private String paperName;
        @SerializedName("testId")
        private String testId;
        @SerializedName("userId")
        private String userId;
        @SerializedName("courseId")
        private String courseId;
        @SerializedName("lessonId")
        private String lessonId;
        @SerializedName("score")
        private String score;
        @SerializedName("objectiveScore")
        private String objectiveScore;
        @SerializedName("subjectiveScore")
        private String subjectiveScore;
        /**
         * Declared as Object, so Gson chooses the Java type from the JSON value: an object becomes
         * a map, an array becomes a list, a number becomes a Double, and text becomes a String.
         */
        @SerializedName("teacherSay")
        private Object teacherSay;
        @SerializedName("rightItemCount")
        private String rightItemCount;
        @SerializedName("passedStatus")
        private String passedStatus;
        @SerializedName("limitedTime")
        private String limitedTime;
        @SerializedName("beginTime")
        private String beginTime;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("updateTime")
        private String updateTime;
        @SerializedName("active")
        private String active;
        @SerializedName("status")
        private String status;
        @SerializedName("target")
        private String target;
        @SerializedName("checkTeacherId")
        private String checkTeacherId;
        @SerializedName("checkedTime")
        private String checkedTime;
        @SerializedName("usedTime")
        private String usedTime;
        @SerializedName("type")
        private String type;
        @SerializedName("courseSetId")
        private String courseSetId;
        @SerializedName("migrateResultId")
        private String migrateResultId;
        /**
         * The wildcard element type makes Gson read each element as a generic value, as with
         * teacherSay. The paper's own metas below is bound to an object instead.
         */
        @SerializedName("metas")
        private List<?> metas;
    }

    @Data
    public static class TestpaperDTO {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("courseId")
        private String courseId;
        @SerializedName("lessonId")
        private String lessonId;
        @SerializedName("limitedTime")
        private String limitedTime;
        @SerializedName("pattern")
        private String pattern;
        @SerializedName("target")
        private String target;
        @SerializedName("status")
        private String status;
        @SerializedName("score")
        private String score;
        @SerializedName("itemCount")
        private String itemCount;
        @SerializedName("createdUserId")
        private String createdUserId;
        @SerializedName("createdTime")
        private String createdTime;
        @SerializedName("updatedUserId")
        private String updatedUserId;
        @SerializedName("updatedTime")
        private String updatedTime;
        /**
         * Gson expects a JSON object under this key. An array here would make deserialization
         * throw a JsonSyntaxException instead of yielding null.
         */
        @SerializedName("metas")
        private MetasDTO metas;
        @SerializedName("copyId")
        private String copyId;
        @SerializedName("type")
        private String type;
        @SerializedName("courseSetId")
        private String courseSetId;
        @SerializedName("migrateTestId")
        private String migrateTestId;
        @SerializedName("passedCondition")
        private List<String> passedCondition;

        /**
         * Each sub-object is optional, and an absent key leaves its field null. Check each level
         * before a chained read such as getScores().getEssay().
         */
        @Data
        public static class MetasDTO {
            @SerializedName("mode")
            private String mode;
            @SerializedName("ranges")
            private RangesDTO ranges;
            @SerializedName("counts")
            private CountsDTO counts;
            @SerializedName("scores")
            private ScoresDTO scores;
            @SerializedName("missScores")
            private MissScoresDTO missScores;
            @SerializedName("percentages")
            private PercentagesDTO percentages;
            /**
             * Gson keeps the JSON array order, so the order of this list matches the response.
             */
            @SerializedName("question_type_seq")
            private List<String> questionTypeSeq;

            @Data
            public static class RangesDTO {
                @SerializedName("courseId")
                private String courseId;
                @SerializedName("lessonId")
                private String lessonId;
            }

            /**
             * Unlike the string-typed siblings, these are Integer wrappers. Both 3 and "3" parse,
             * non-numeric text makes Gson throw, and a missing key stays null, so unboxing it into
             * an int throws a NullPointerException.
             */
            @Data
            public static class CountsDTO {
                @SerializedName("single_choice")
                private Integer singleChoice;
                @SerializedName("essay")
                private Integer essay;
                @SerializedName("fill")
                private Integer fill;
            }

            /**
             * Scores are read as strings, one per type key. For example, JSON "fill": 2 makes
             * getFill() return "2".
             */
            @Data
            public static class ScoresDTO {
                @SerializedName("single_choice")
                private String singleChoice;
                @SerializedName("choice")
                private String choice;
                @SerializedName("essay")
                private String essay;
                @SerializedName("uncertain_choice")
                private String uncertainChoice;
                @SerializedName("determine")
                private String determine;
                @SerializedName("fill")
                private String fill;
                @SerializedName("material")
                private String material;
            }

            /**
             * Only the choice and uncertain_choice keys are read here. Missed scores under any
             * other key are dropped.
             */
            @Data
            public static class MissScoresDTO {
                @SerializedName("choice")
                private String choice;
                @SerializedName("uncertain_choice")
                private String uncertainChoice;
            }

            @Data
            public static class PercentagesDTO {
                @SerializedName("simple")
                private String simple;
                @SerializedName("normal")
                private String normal;
                @SerializedName("difficulty")
                private String difficulty;
            }
        }
    }

    /**
     * Each list is null, not empty, when its key is absent. Check every list before iterating it.
     */
    @Data
    public static class ItemsDTO {
        @SerializedName("single_choice")
        private List<QuestionList> singleChoice;
        @SerializedName("choice")
        private List<QuestionList> choice;
        @SerializedName("uncertain_choice")
        private List<QuestionList> uncertainChoice;
        @SerializedName("material")
        private List<QuestionList> material;
        @SerializedName("determine")
        private List<QuestionList> determine;
        @SerializedName("essay")
        private List<QuestionList> essay;
        @SerializedName("fill")
        private List<QuestionList> fill;
        @SerializedName("noun")
        private List<QuestionList> noun;
    }

    /**
     * The same type serves both top-level entries and their children through items, so Gson reads
     * nesting of any depth by recursion. Lombok's equals and hashCode also recurse into the
     * children.
     */
    @Data
    public static class QuestionList {
        @SerializedName("id")
        private String id;
        @SerializedName("testId")
        private String testId;
        @SerializedName("seq")
        private String seq;
        @SerializedName("questionId")
        private String questionId;
        @SerializedName("questionType")
        private String questionType;
        @SerializedName("parentId")
        private String parentId;
        @SerializedName("score")
        private String score;
        @SerializedName("missScore")
        private String missScore;
        @SerializedName("copyId")
        private String copyId;
        @SerializedName("type")
        private String type;
        @SerializedName("migrateItemId")
        private String migrateItemId;
        /**
         * This field is typed QuestionItem, not the QuestionDTO declared below, so QuestionDTO's
         * fields do not describe what this one holds.
         */
        @SerializedName("question")
        private QuestionItem question;
        /**
         * This is null when the JSON entry has no items key, as the annotation flags. For example,
         * getItems() returns null for such an entry, so check it before looping.
         */
        @SerializedName("items")
        @Nullable
        private List<QuestionList> items;

    }

    /**
     * A question record mapped the same way as the others. Counters such as finishedTimes and
     * subCount are strings too and must be parsed before use.
     */
    @Data
    public static class QuestionDTO {
        @SerializedName("id")
        private String id;
        @SerializedName("type")
        private String type;
        @SerializedName("stem")
        private String stem;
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
         * The JSON must carry an array here even for a single answer, for example ["A"]. A bare
         * string would make Gson throw.
         */
        @SerializedName("answer")
        private List<String> answer;
        @SerializedName("metas")
        private List<String> metas;
    }
}
