/*
 * List row that Gson fills, extending JSectionEntity. Lombok's callSuper=true makes equals and
 * hashCode include the superclass state as well as these fields.
 */
package com.ixbevex.gaobencloudclass.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.JSectionEntity;
import app.exercise.entity.PaperQuestionEntity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class QuestionSection  extends JSectionEntity {
    @SerializedName("type")
    private String type;
    /**
     * Marked nullable, so callers check it before use.
     */
    @SerializedName("question")
    @Nullable
    private PaperQuestionEntity question;
    /**
     * Lombok names the getter isHeader() and the setter setHeader() for this boolean field.
     */
    @SerializedName("isHeader")
    private boolean isHeader;
}
