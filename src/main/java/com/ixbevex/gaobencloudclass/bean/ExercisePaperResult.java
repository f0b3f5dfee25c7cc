/*
 * Holds one exercise paper as Gson maps it from JSON: the paper's ids and titles plus a list of
 * question items, each with its stem, analysis, answers and two nested result records. Lombok's
 * @Data generates accessors, equals, hashCode and toString for the outer class and each nested
 * class. The outer object is Parcelable, but only its six string fields pass through the parcel.
 * description and items are not written, so a copy rebuilt through CREATOR has both set to null.
 */
package com.ixbevex.gaobencloudclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ExercisePaperResult implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("description")
    private Object description;
    @SerializedName("courseId")
    private String courseId;
    @SerializedName("lessonId")
    private String lessonId;
    @SerializedName("itemCount")
    private String itemCount;
    @SerializedName("courseTitle")
    private String courseTitle;
    @SerializedName("lessonTitle")
    private String lessonTitle;
    @SerializedName("items")
    private List<ItemsDTO> items;

    /**
     * Declaring the Parcel constructor removes the implicit no-arg one, so this constructor keeps
     * it available. Gson uses a no-arg constructor when one exists.
     */
    public ExercisePaperResult() {

    }

    @Data
    public static class ItemsDTO {

        @SerializedName("id")
        private String id;
        @SerializedName("type")
        private String type;
        @SerializedName("stem")
        private String stem;
        @SerializedName("analysis")
        private String analysis;
        @SerializedName("difficulty")
        private String difficulty;
        @SerializedName("parentId")
        private String parentId;
        /**
         * Because this is a primitive int, a missing or null JSON value leaves it at 0 rather than
         * null.
         */
        @SerializedName("question_favorite")
        @Nullable
        private int question_favorite;
        @SerializedName("mediaId")
        private String mediaId;
        @SerializedName("mediaUri")
        private String mediaUri;
        @SerializedName("testResult")
        private TestResultDTO testResult;
        @SerializedName("result")
        private ResultDTO result;
        @SerializedName("answer")
        private List<String> answer;
        @SerializedName("metas")
        private List<String> metas;
        /**
         * The element type is unspecified, so Gson builds generic values such as maps and lists
         * for each entry.
         */
        @SerializedName("items")
        private List<?> items;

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
            @SerializedName("teacherSay")
            private Object teacherSay;
            @SerializedName("pId")
            private String pId;
            @SerializedName("type")
            private String type;
            @SerializedName("migrateItemResultId")
            private String migrateItemResultId;
            @SerializedName("answer")
            private List<String> answer;
            @SerializedName("attachment")
            private List<?> attachment;
        }

        @Data
        public static class ResultDTO {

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
            @SerializedName("teacherSay")
            private Object teacherSay;
            @SerializedName("pId")
            private String pId;
            @SerializedName("type")
            private String type;
            @SerializedName("migrateItemResultId")
            private String migrateItemResultId;
            @SerializedName("answer")
            private List<String> answer;
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Parcel
        // values are positional, so reordering either side shifts every later field.
        dest.writeString(this.id);
        dest.writeString(this.courseId);
        dest.writeString(this.lessonId);
        dest.writeString(this.itemCount);
        dest.writeString(this.courseTitle);
        dest.writeString(this.lessonTitle);
    }

    /**
     * Reads the six strings in the order writeToParcel wrote them. description and items remain
     * null.
     */
    public ExercisePaperResult(Parcel in) {
        this.id = in.readString();
        this.courseId = in.readString();
        this.lessonId = in.readString();
        this.itemCount = in.readString();
        this.courseTitle = in.readString();
        this.lessonTitle = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances. newArray
     * supplies typed arrays when a parcel holds several instances.
     */
    public static final Creator<ExercisePaperResult> CREATOR = new Creator<ExercisePaperResult>() {
        @Override
        public ExercisePaperResult createFromParcel(Parcel source) {
            return new ExercisePaperResult(source);
        }

        @Override
        public ExercisePaperResult[] newArray(int size) {
            return new ExercisePaperResult[size];
        }
    };
}
