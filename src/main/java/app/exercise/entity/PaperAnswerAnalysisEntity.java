/*
 * Holds one question's graded result: its stem, options, correct and user answers, scores and
 * analysis text. It serves three channels at once. Gson fills it from JSON through the serialized
 * names, and Room stores it as a table row, turning the list fields into columns with
 * StringListConverters. Parcelable lets it pass between Android components, and Lombok's @Data
 * generates the getters and setters that Room and callers rely on.
 */
package app.exercise.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.exercise.converters.StringListConverters;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Entity(indices = @Index(value = "questionId", unique = true))
@TypeConverters(StringListConverters.class)
public class PaperAnswerAnalysisEntity implements Parcelable {
    /**
     * Local row key that Room assigns when it is left at 0 on insert; it is separate from the
     * server's questionId.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @SerializedName("questionId")
    private String questionId;
    @SerializedName("questionResultId")
    private String questionResultId;
    @SerializedName("questionNo")
    private String questionNo;
    @SerializedName("questionNoByType")
    private String questionNoByType;
    @SerializedName("testId")
    private String testId;
    @SerializedName("paperType")
    private String paperType;
    @SerializedName("type")
    private String type;
    @SerializedName("stem")
    private String stem;
    @SerializedName("metas")//试题选项
    private List<String> metas;
    @SerializedName("score")
    private String score;
    @SerializedName("answer")
    private List<String> answer;
    @SerializedName("userAnswer")
    private List<String> userAnswer;
    @SerializedName("material")
    private String material;
    @SerializedName("userScore")
    private String userScore;
    @SerializedName("status")
    private String status;
    @SerializedName("analysis")
    private String analysis;
    /**
     * Both the JSON key and the column use the snake_case name, whereas the other columns take
     * their names from the fields.
     */
    @SerializedName("question_favorite")
    @ColumnInfo(name = "question_favorite")
    private int questionFavorite;
    @SerializedName("mediaId")
    private String mediaId;
    @SerializedName("mediaUri")
    private String mediaUri;

    @SerializedName("subType")
    private String subType;
    @SerializedName("subMetas")
    private List<String> subMetas;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field tags, so
     * reordering or adding a field on only one side shifts every later value into the wrong field.
     */
    public PaperAnswerAnalysisEntity(Parcel in) {
        id = in.readInt();
        questionId = in.readString();
        questionResultId = in.readString();
        questionNo = in.readString();
        questionNoByType = in.readString();
        testId = in.readString();
        userAnswer = in.createStringArrayList();
        answer = in.createStringArrayList();
        type = in.readString();
        stem = in.readString();
        material = in.readString();
        metas = in.createStringArrayList();
        score = in.readString();
        questionFavorite = in.readInt();
        subType = in.readString();
        subMetas = in.createStringArrayList();
    }

    /**
     * Android calls this creator to rebuild single instances and arrays from a Parcel, for example
     * when the entity travels in an Intent extra.
     */
    public static final Creator<PaperAnswerAnalysisEntity> CREATOR = new Creator<PaperAnswerAnalysisEntity>() {
        @Override
        public PaperAnswerAnalysisEntity createFromParcel(Parcel in) {
            return new PaperAnswerAnalysisEntity(in);
        }

        @Override
        public PaperAnswerAnalysisEntity[] newArray(int size) {
            return new PaperAnswerAnalysisEntity[size];
        }
    };

    /**
     * Zero declares that the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists go through writeStringList so the constructor can rebuild them with
     * createStringArrayList; a null list is written as a null marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(questionId);
        dest.writeString(questionResultId);
        dest.writeString(questionNo);
        dest.writeString(questionNoByType);
        dest.writeString(testId);
        dest.writeStringList(userAnswer);
        dest.writeStringList(answer);
        dest.writeString(type);
        dest.writeString(stem);
        dest.writeString(material);
        dest.writeStringList(metas);
        dest.writeString(score);
        dest.writeInt(questionFavorite);
        dest.writeString(subType);
        dest.writeStringList(subMetas);
    }
}
