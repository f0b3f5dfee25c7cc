/*
 * Carries one course entry that Gson fills from JSON and that Android can pass between components
 * inside a Parcel. The nested cover object holds three image-size strings and parcels itself. The
 * outer writeToParcel nests the cover after the eight strings, and the Parcel constructor reads
 * them back in that same order. CREATOR is what the platform calls to rebuild these objects.
 */
package com.ixbevex.gaobencloudclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserCourse implements Parcelable {

    @SerializedName("courseId")
    private String courseId;
    @SerializedName("learnedNum")
    private String learnedNum;
    @SerializedName("taskNum")
    private String taskNum;
    @SerializedName("courseTitle")
    private String courseTitle;
    /**
     * Parceled last, after all eight strings, not in declaration order.
     */
    @SerializedName("cover")
    private CoverDTO cover;
    @SerializedName("studentNum")
    private String studentNum;
    @SerializedName("code")
    private String code;
    @SerializedName("classroomId")
    private String classroomId;
    @SerializedName("classroomTitle")
    private String classroomTitle;


    /**
     * Android looks up this static CREATOR by name to rebuild instances; newArray only allocates,
     * leaving every slot null.
     */
    public static final Parcelable.Creator<UserCourse> CREATOR = new Parcelable.Creator<UserCourse>() {
        @Override
        public UserCourse createFromParcel(Parcel in) {
            return new UserCourse(in);
        }

        @Override
        public UserCourse[] newArray(int size) {
            return new UserCourse[size];
        }
    };

    @Data
    public static class CoverDTO implements Parcelable {
        @SerializedName("large")
        private String large;
        @SerializedName("middle")
        private String middle;
        @SerializedName("small")
        private String small;


        public static final Creator<CoverDTO> CREATOR = new Creator<CoverDTO>() {
            @Override
            public CoverDTO createFromParcel(Parcel in) {
                return new CoverDTO(in);
            }

            @Override
            public CoverDTO[] newArray(int size) {
                return new CoverDTO[size];
            }
        };

        /**
         * Returning 0 means no file descriptors are carried.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.large);
            dest.writeString(this.middle);
            dest.writeString(this.small);
        }

        /**
         * Kept because declaring the Parcel constructor removes the implicit no-argument one.
         */
        public CoverDTO() {
        }

        /**
         * Reads must mirror writeToParcel exactly: large, then middle, then small.
         */
        public CoverDTO(Parcel in) {
            this.large = in.readString();
            this.middle = in.readString();
            this.small = in.readString();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. Any reordering or added field must be matched in
        // the Parcel constructor, or values land in the wrong fields.
        dest.writeString(this.courseId);
        dest.writeString(this.learnedNum);
        dest.writeString(this.taskNum);
        dest.writeString(this.courseTitle);
        dest.writeString(this.studentNum);
        dest.writeString(this.code);
        dest.writeString(this.classroomId);
        dest.writeString(this.classroomTitle);
        // A null cover is written as a null marker and reads back as null.
        dest.writeParcelable(this.cover, flags);
    }

    /**
     * Explicit no-argument constructor, needed once the Parcel constructor exists.
     */
    public UserCourse() {
    }

    public UserCourse(Parcel in) {
        this.courseId = in.readString();
        this.learnedNum = in.readString();
        this.taskNum = in.readString();
        this.courseTitle = in.readString();
        this.studentNum = in.readString();
        this.code = in.readString();
        this.classroomId = in.readString();
        this.classroomTitle = in.readString();
        // Passing the nested class's loader lets readParcelable resolve the CoverDTO CREATOR.
        this.cover = in.readParcelable(CoverDTO.class.getClassLoader());
    }
}
