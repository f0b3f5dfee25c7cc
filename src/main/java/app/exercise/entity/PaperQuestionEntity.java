/*
 * Represents one exam question as served for answering, with its stem, parent stem, options,
 * correct answer and the user's chosen answers. As with the analysis entity, Gson maps JSON keys,
 * Room stores a row with list fields converted by StringListConverters, and Parcelable carries it
 * between components. It also implements MultiItemEntity so a multi-type list adapter can pick a
 * view type per question from getItemType, which reads the type field.
 */
package app.exercise.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.exercise.converters.StringListConverters;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Entity(indices = @Index(value = "questionId", unique = true))
@TypeConverters(StringListConverters.class)
public class PaperQuestionEntity implements MultiItemEntity, Parcelable {
    /**
     * Row key generated by Room when left at 0; it is unrelated to questionId.
     */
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
    /**
     * The user's answers use the snake_case name user_answer both as the JSON key and as the
     * column name.
     */
    @SerializedName("user_answer")
    @ColumnInfo(name = "user_answer")
    private List<String> userAnswer;
    @SerializedName("paperType")
    private String paperType;
    @SerializedName("answer")
    private List<String> answer;
    @SerializedName("type")
    private String type;
    @SerializedName("stem")
    private String stem;

    /**
     * The parent stem is likewise stored and parsed under the snake_case name parent_stem.
     */
    @SerializedName("parent_stem")
    @ColumnInfo(name = "parent_stem")
    private String parentStem;

    @SerializedName("metas")//试题选项
    private List<String> metas;
    @SerializedName("score")
    private String score;

    @SerializedName("subType")
    private String subType;
    @SerializedName("subMetas")
    private List<String> subMetas;

    //根据type给出itemType，用于区分不同类型试题
    @Override
    public int getItemType() {
        // type must be non-null because equals is called on it, and the match is case-sensitive.
        // Each listed value maps to a fixed code: for example "fill" gives 4 and "material" gives
        // 5. Any other string, such as "Choice" or "", falls through to 10000.
        if (type.equals("single_choice")) {
            return 0;
        } else if (type.equals("choice")) {
            return 1;
        } else if (type.equals("essay")) {//简答
            return 2;
        } else if (type.equals("determine")) {//判断
            return 3;
        } else if (type.equals("fill")) {
            return 4;
        } else if (type.equals("material")) {
            return 5;
        } else if (type.equals("uncertain_choice")) {

            return 6;

        }else {
            return 10000;
        }
    }


    /**
     * Reads in the same order writeToParcel writes. Here paperType sits between userAnswer and
     * answer, unlike in the analysis entity, so the two entities' parcels are not interchangeable.
     */
    public PaperQuestionEntity(Parcel in) {
        id = in.readInt();
        questionId = in.readString();
        questionNo = in.readString();
        questionTypeNo = in.readString();
        testId = in.readString();
        userAnswer = in.createStringArrayList();
        paperType = in.readString();
        answer = in.createStringArrayList();
        type = in.readString();
        stem = in.readString();
        parentStem = in.readString();
        metas = in.createStringArrayList();
        score = in.readString();
        subType = in.readString();
        subMetas = in.createStringArrayList();
    }

    /**
     * Creator that Android uses to rebuild questions and question arrays from a Parcel.
     */
    public static final Creator<PaperQuestionEntity> CREATOR = new Creator<PaperQuestionEntity>() {
        @Override
        public PaperQuestionEntity createFromParcel(Parcel in) {
            return new PaperQuestionEntity(in);
        }

        @Override
        public PaperQuestionEntity[] newArray(int size) {
            return new PaperQuestionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here needs a matching read at the same position in the Parcel constructor;
     * lists use writeStringList so that a null list comes back as null.
     */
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
        dest.writeString(parentStem);
        dest.writeStringList(metas);
        dest.writeString(score);
        dest.writeString(subType);
        dest.writeStringList(subMetas);
    }
}
