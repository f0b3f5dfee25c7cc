/*
 * Holds one wrong-answer paper for a lesson as Gson maps it from JSON: course and lesson
 * identifiers and titles, an item count, and a list of question items. Each item carries its stem,
 * analysis, answers and two nested result records. The class is Parcelable so it can be passed
 * between Android components, but writeToParcel and the Parcel constructor move only the six
 * top-level strings, in the same order. A copy rebuilt through CREATOR therefore has null
 * description and items.
 */
package com.ixbevex.gaobencloudclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, including the
 * nested list.
 */
@Data
public class WrongPaperResult implements Parcelable {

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
     * Written out because declaring the Parcel constructor removes the implicit no-argument one,
     * which Gson uses when it builds instances from JSON.
     */
    public WrongPaperResult() {}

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

        @Nullable
        @SerializedName("question_favorite")
        private int question_favorite;

        @SerializedName("testResult")
        private TestResultDTO testResult;

        @SerializedName("result")
        private ResultDTO result;

        @SerializedName("answer")
        private List<String> answer;

        @SerializedName("metas")
        private List<String> metas;

        /**
         * Element type is unknown, so Gson builds its default representations such as maps for
         * JSON objects.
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
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back; adding a field means
        // adding it at the same position in both.
        dest.writeString(id);
        dest.writeString(courseId);
        dest.writeString(lessonId);
        dest.writeString(itemCount);
        dest.writeString(courseTitle);
        dest.writeString(lessonTitle);

    }

    /**
     * Android finds this public static final field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WrongPaperResult> CREATOR = new Parcelable.Creator<WrongPaperResult>() {
        @Override
        public WrongPaperResult createFromParcel(Parcel in) {
            return new WrongPaperResult(in);
        }

        @Override
        public WrongPaperResult[] newArray(int size) {
            return new WrongPaperResult[size];
        }
    };

    public WrongPaperResult(Parcel in) {
        // 注意，此处的读值顺序应当是和writeToParcel()方法中一致的
        id = in.readString();
        courseId = in.readString();
        lessonId = in.readString();
        itemCount = in.readString();
        courseTitle = in.readString();
        lessonTitle = in.readString();
    }
}
