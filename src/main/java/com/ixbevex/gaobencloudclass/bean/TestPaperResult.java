/*
 * Gson model for one test-paper result response, populated by matching each @SerializedName key to
 * a field. The root holds five parts: the paper's definition and settings, its question entries
 * grouped by question-type key, per-type accuracy tallies, the user's result record, and a
 * favorites list. Nested static classes mirror the JSON nesting one level per object, and
 * TypeQuestionDTO nests itself for child entries. Lombok @Data supplies accessors, equals,
 * hashCode and toString. Any key absent from the response leaves its field at the Java default:
 * null for objects and boxed numbers, 0 for primitive ints.
 */
package com.ixbevex.gaobencloudclass.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class TestPaperResult {

    @SerializedName("testpaper")
    private TestpaperDTO testpaper;
    /**
     * Question entries grouped by question type; read together with accuracy below, which tallies
     * the same type keys.
     */
    @SerializedName("items")
    private ItemsDTO items;
    @SerializedName("accuracy")
    private AccuracyDTO accuracy;
    /**
     * The user's attempt record, with its own score, timing and status fields; kept apart from
     * testpaper, which describes the paper itself.
     */
    @SerializedName("testpaperResult")
    private TestpaperResultDTO testpaperResult;
    /**
     * Elements stay as raw strings; nothing in this model parses or checks them.
     */
    @SerializedName("favorites")
    private List<String> favorites;

    /**
     * Lombok's generated equals calls other.canEqual(this), so both sides must accept each other's
     * type. Since this method is declared here, Lombok uses it instead of generating one, and the
     * same holds for each nested class below.
     */
    public boolean canEqual(final Object other) {
        return other instanceof TestPaperResult;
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
        /**
         * Like most numeric-looking fields in this model, this is a String. Gson's String adapter
         * accepts either a JSON number or a JSON string and keeps the text, so callers parse it
         * themselves.
         */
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
         * Paper-level configuration object; its class is TestpaperDTO.MetasDTO, not the like-named
         * TestpaperResultDTO.MetasDTO further down.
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

        public boolean canEqual(final Object other) {
            return other instanceof TestpaperDTO;
        }

        /**
         * Same simple name as TestpaperResultDTO.MetasDTO but a different class; import or qualify
         * it through TestpaperDTO to get this one.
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
             * Maps the snake_case key question_type_seq to a camelCase field, so Lombok's accessor
             * is getQuestionTypeSeq.
             */
            @SerializedName("question_type_seq")
            private List<String> questionTypeSeq;

            public boolean canEqual(final Object other) {
                return other instanceof MetasDTO;
            }

            @Data
            public static class RangesDTO {

                @SerializedName("courseId")
                private String courseId;
                @SerializedName("lessonId")
                private String lessonId;

                public boolean canEqual(final Object other) {
                    return other instanceof RangesDTO;
                }
            }

            /**
             * Counts are boxed Integers, so a type missing from the JSON reads as null rather than
             * 0; only three type keys are mapped here.
             */
            @Data
            public static class CountsDTO {

                @SerializedName("single_choice")
                private Integer singleChoice;
                @SerializedName("essay")
                private Integer essay;
                @SerializedName("fill")
                private Integer fill;

                public boolean canEqual(final Object other) {
                    return other instanceof CountsDTO;
                }
            }

            /**
             * Per-type score settings kept as text; the keys match ItemsDTO's lists except noun,
             * which has no entry here.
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

                public boolean canEqual(final Object other) {
                    return other instanceof ScoresDTO;
                }
            }

            /**
             * Only choice and uncertain_choice carry a separate miss score in this model.
             */
            @Data
            public static class MissScoresDTO {

                @SerializedName("choice")
                private String choice;
                @SerializedName("uncertain_choice")
                private String uncertainChoice;

                public boolean canEqual(final Object other) {
                    return other instanceof MissScoresDTO;
                }
            }

            /**
             * Three difficulty buckets, each held as text and not parsed by this class.
             */
            @Data
            public static class PercentagesDTO {

                @SerializedName("simple")
                private String simple;
                @SerializedName("normal")
                private String normal;
                @SerializedName("difficulty")
                private String difficulty;

                public boolean canEqual(final Object other) {
                    return other instanceof PercentagesDTO;
                }
            }
        }
    }

    /**
     * Each type key maps to its own list. A key the server leaves out stays null, so every list
     * needs a null check before iterating, and an empty JSON array gives an empty list.
     */
    @Data
    public static class ItemsDTO {
        @SerializedName("single_choice")
        private List<TypeQuestionDTO> singleChoice;
        @SerializedName("choice")
        private List<TypeQuestionDTO> choice;
        @SerializedName("uncertain_choice")
        private List<TypeQuestionDTO> uncertainChoice;
        @SerializedName("fill")
        private List<TypeQuestionDTO> fill;
        @SerializedName("determine")
        private List<TypeQuestionDTO> determine;
        @SerializedName("noun")
        private List<TypeQuestionDTO> noun;
        @SerializedName("essay")
        private List<TypeQuestionDTO> essay;
        @SerializedName("material")
        private List<TypeQuestionDTO> material;

        public boolean canEqual(final Object other) {
            return other instanceof ItemsDTO;
        }

        /**
         * One entry per question slot in the paper. It holds the entry's own identifiers and
         * scoring values, the full question under question, and optional child entries under
         * items.
         */
        @Data
        public static class TypeQuestionDTO {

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
            @SerializedName("question")
            private QuestionDTO question;
            /**
             * Recursive: children have the same shape as their parent, so a walk over all
             * questions must descend into items. The field is null when the key is absent.
             */
            @SerializedName("items")
            @Nullable
            private List<TypeQuestionDTO> items;

            public boolean canEqual(final Object other) {
                return other instanceof TypeQuestionDTO;
            }

            /**
             * The question's content, metadata and answer key, plus the user's result for it under
             * testResult.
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
                @SerializedName("testResult")
                private TestResultDTO testResult;
                /**
                 * Answers are kept as a list of strings whatever the question type, so single- and
                 * multi-answer questions share one shape.
                 */
                @SerializedName("answer")
                private List<String> answer;
                @SerializedName("metas")
                private List<String> metas;
                /**
                 * Primitive int, so a missing key leaves 0, and Gson skips JSON null for
                 * primitives, leaving it 0 as well. The snake_case field name makes Lombok's
                 * accessor getQuestion_favorite.
                 */
                @SerializedName("question_favorite")
                @Nullable
                private int question_favorite;
                @SerializedName("mediaId")
                private String mediaId;
                @SerializedName("mediaUri")
                private String mediaUri;

                public boolean canEqual(final Object other) {
                    return other instanceof QuestionDTO;
                }

                /**
                 * The user's recorded outcome for this question: status, score, submitted answers
                 * and ordering positions.
                 */
                @Data
                public static class TestResultDTO {

                    @SerializedName("id")
                    private String id;
                    @SerializedName("itemId")
                    private String itemId;
                    @SerializedName("testId")
                    private String testId;
                    @SerializedName("resultId")
                    private String resultId;
                    @SerializedName("userId")
                    private String userId;
                    @SerializedName("questionId")
                    private String questionId;
                    @SerializedName("status")
                    private String status;
                    @SerializedName("score")
                    private String score;
                    /**
                     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a
                     * String, a Double for numbers, a List or a LinkedTreeMap. Callers must check
                     * the runtime type before casting.
                     */
                    @SerializedName("teacherSay")
                    private Object teacherSay;
                    /**
                     * Lombok capitalizes the first letter of the field name, so the accessors are
                     * getPId and setPId.
                     */
                    @SerializedName("pId")
                    private String pId;
                    @SerializedName("type")
                    private String type;
                    @SerializedName("migrateItemResultId")
                    private String migrateItemResultId;
                    @SerializedName("answer")
                    private List<String> answer;
                    /**
                     * Primitive, so an absent or null key reads as 0; the same applies to
                     * orderByPaper.
                     */
                    @SerializedName("orderByType")
                    @Nullable
                    private int orderByType;
                    @SerializedName("orderByPaper")
                    @Nullable
                    private int orderByPaper;
                    @SerializedName("questionType")
                    @Nullable
                    private String questionType;

                    public boolean canEqual(final Object other) {
                        return other instanceof TestResultDTO;
                    }
                }
            }
        }
    }

    /**
     * Per-type tallies keyed like ItemsDTO. There is no noun key, so noun questions have no
     * accuracy entry here.
     */
    @Data
    public static class AccuracyDTO {

        @SerializedName("single_choice")
        private AccuracyQuestionDTO singleChoice;
        @SerializedName("choice")
        private AccuracyQuestionDTO choice;
        @SerializedName("uncertain_choice")
        private AccuracyQuestionDTO uncertainChoice;
        @SerializedName("fill")
        private AccuracyQuestionDTO fill;
        @SerializedName("determine")
        private AccuracyQuestionDTO determine;
        @SerializedName("essay")
        private AccuracyQuestionDTO essay;
        @SerializedName("material")
        private AccuracyQuestionDTO material;

        public boolean canEqual(final Object other) {
            return other instanceof AccuracyDTO;
        }

        /**
         * All counts are boxed. Unboxing a null Integer throws NullPointerException, so check for
         * absence before arithmetic. For a ratio like right/all with right=6 and all=10, cast to
         * double to get 0.6 (int division gives 0), and guard all=0 first.
         */
        @Data
        public static class AccuracyQuestionDTO {

            @SerializedName("score")
            private Integer score;
            @SerializedName("totalScore")
            private Integer totalScore;
            @SerializedName("all")
            private Integer all;
            @SerializedName("right")
            private Integer right;
            @SerializedName("partRight")
            private Integer partRight;
            @SerializedName("wrong")
            private Integer wrong;
            @SerializedName("noAnswer")
            private Integer noAnswer;

            public boolean canEqual(final Object other) {
                return other instanceof AccuracyQuestionDTO;
            }
        }
    }

    /**
     * The stored attempt, with overall, objective and subjective scores, timing, and checking
     * fields. All are kept as strings, as in the other parts of the model.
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
        @SerializedName("teacherSay")
        private String teacherSay;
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
        /**
         * Elements use the nested TestpaperResultDTO.MetasDTO, whose only field is orders.
         */
        @SerializedName("metas")
        private List<MetasDTO> metas;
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

        public boolean canEqual(final Object other) {
            return other instanceof TestpaperResultDTO;
        }

        @Data
        public static class MetasDTO {
            /**
             * The wildcard list means Gson builds generic values: JSON numbers become Double,
             * objects become LinkedTreeMap and strings stay String. Cast elements after checking
             * their type.
             */
            @SerializedName("orders")
            @Nullable
            private List<?> orders;

            public boolean canEqual(final Object other) {
                return other instanceof MetasDTO;
            }
        }
    }
}
