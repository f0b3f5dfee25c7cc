package com.ixbevex.gaobencloudclass.bean;

import androidx.annotation.Nullable;

import c.g.a.c.a.s.a_2;
import app.exercise.entity.e_2;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equals and hashCode also compare fields inherited from a_2.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QuestionSection  extends a_2 {
    @SerializedName("type")
    private String type;
    @SerializedName("question")
    @Nullable
    private e_2 question;
    /**
     * Lombok names this boolean's accessors isHeader() and setHeader().
     */
    @SerializedName("isHeader")
    private boolean isHeader;
}
