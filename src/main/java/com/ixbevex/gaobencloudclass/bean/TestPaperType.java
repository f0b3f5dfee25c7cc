/*
 * Wraps a single type string that Gson reads from the JSON key type, with Lombok adding accessors.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class TestPaperType {

    @SerializedName("type")
    private String type;

    public boolean canEqual(final Object other) {
        return other instanceof TestPaperType;
    }
}
