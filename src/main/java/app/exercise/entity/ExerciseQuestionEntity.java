/*
 * Holds one exercise question both as a Room table row and as a Gson-mapped object, and can be
 * passed between Android components as a Parcelable. Room keys rows by a generated id, while the
 * unique index on questionId keeps one row per question. The string lists are stored through
 * StringListConverters. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order, because a Parcel carries no field names.
 */
package app.exercise.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.exercise.converters.StringListConverters;
import lombok.Data;

@Entity(indices = {@Index(value = "questionId", unique = true)})
@Data
@TypeConverters(StringListConverters.class)
public class ExerciseQuestionEntity implements Parcelable {
    // Room assigns this on insert while it is 0, and it is the first value written to the Parcel.
    @PrimaryKey(autoGenerate = true)
    private int id;

    @SerializedName("questionId")
    private String questionId;
    @SerializedName("questionNo")
    private String questionNo;
    @SerializedName("questionTypeNo")
    private String questionTypeNo;
    @SerializedName("testId")
    private String testId;

    @SerializedName("userAnswer")
    private List<String> userAnswer;
    @SerializedName("paperType")
    private String paperType;
    @SerializedName("answer")
    private List<String> answer;
    @SerializedName("type")
    private String type;
    /**
     * 题干
     */
    @SerializedName("stem")
    private String stem;
    /**
     * 材料
     */
    @SerializedName("material")
    private String material;
    @SerializedName("metas")
    private List<String> metas;
    /**
     * 得分
     */
    @SerializedName("score")
    private String score;

    /**
     * 子类型
     */
    @SerializedName("subType")
    private String subType;

    @SerializedName("subMetas")
    private List<String> subMetas;

    public ExerciseQuestionEntity() {
    }

    // Reads fields in exactly the order writeToParcel writes them, with score before metas unlike
    // the field declarations; if the two sides differ, values land in the wrong fields.
    public ExerciseQuestionEntity(Parcel in) {
        id = in.readInt();
        questionId = in.readString();
        questionNo = in.readString();
        questionTypeNo = in.readString();
        testId = in.readString();
        // createStringArrayList pairs with writeStringList and gives back null when a null list
        // was written.
        userAnswer = in.createStringArrayList();
        paperType = in.readString();
        answer = in.createStringArrayList();
        type = in.readString();
        stem = in.readString();
        material = in.readString();
        score = in.readString();
        metas = in.createStringArrayList();
        subType = in.readString();
        subMetas = in.createStringArrayList();
    }

    // Parcelable requires this so the platform can rebuild single instances and arrays from a
    // Parcel.
    public static final Creator<ExerciseQuestionEntity> CREATOR = new Creator<ExerciseQuestionEntity>() {
        @Override
        public ExerciseQuestionEntity createFromParcel(Parcel in) {
            return new ExerciseQuestionEntity(in);
        }

        @Override
        public ExerciseQuestionEntity[] newArray(int size) {
            return new ExerciseQuestionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(questionId);
        dest.writeString(questionNo);
        dest.writeString(questionTypeNo);
        dest.writeString(testId);
        dest.writeStringList(userAnswer);
        dest.writeString(paperType);
        dest.writeStringList(answer);
        dest.writeString(type);
        dest.writeString(stem);
        dest.writeString(material);
        dest.writeString(score);
        dest.writeStringList(metas);
        dest.writeString(subType);
        dest.writeStringList(subMetas);
    }
}
