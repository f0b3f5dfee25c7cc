package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * The id a finished paper comes back with; the paper screens pass it on as answerCardId.
 */
@Data
public class Id {

    @SerializedName("id")
    private String id;
}
