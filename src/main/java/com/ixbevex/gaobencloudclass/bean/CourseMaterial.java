/*
 * Holds one JSON record that Gson fills through the @SerializedName keys, with eight fields that
 * are all String. Value-based equals and hashCode compare and combine the same eight fields
 * through the getters, and toString prints them. The setters let any field be replaced, which also
 * changes the hash.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Mutable holder with an implicit no-argument constructor, so every field starts null and a key
 * missing from the JSON stays null.
 */
public class CourseMaterial {

    @SerializedName("courseId")
    private String courseId;
    @SerializedName("learnedNum")
    private String learnedNum;
    @SerializedName("taskNum")
    private String taskNum;
    @SerializedName("courseTitle")
    private String courseTitle;
    @SerializedName("studentNum")
    private String studentNum;
    @SerializedName("code")
    private String code;
    @SerializedName("classroomId")
    private String classroomId;
    @SerializedName("classroomTitle")
    private String classroomTitle;

    /**
     * Called on the other object from equals, so a subclass that overrides it can refuse equality
     * in both directions.
     */
    public boolean canEqual(final Object other) {
        return other instanceof CourseMaterial;
    }

    /**
     * Compares field by field and stops at the first mismatch; null matches only null.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CourseMaterial)) return false;
        final CourseMaterial other = (CourseMaterial) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$courseId = this.getCourseId();
        final Object other$courseId = other.getCourseId();
        if (this$courseId == null ? other$courseId != null : !this$courseId.equals(other$courseId)) return false;
        final Object this$learnedNum = this.getLearnedNum();
        final Object other$learnedNum = other.getLearnedNum();
        // Every field is text, so comparison is exact string equality. Values such as 5 and 05, or
        // a value with a trailing space, are unequal even if they read as the same number.
        if (this$learnedNum == null ? other$learnedNum != null : !this$learnedNum.equals(other$learnedNum))
            return false;
        final Object this$taskNum = this.getTaskNum();
        final Object other$taskNum = other.getTaskNum();
        if (this$taskNum == null ? other$taskNum != null : !this$taskNum.equals(other$taskNum)) return false;
        final Object this$courseTitle = this.getCourseTitle();
        final Object other$courseTitle = other.getCourseTitle();
        if (this$courseTitle == null ? other$courseTitle != null : !this$courseTitle.equals(other$courseTitle))
            return false;
        final Object this$studentNum = this.getStudentNum();
        final Object other$studentNum = other.getStudentNum();
        if (this$studentNum == null ? other$studentNum != null : !this$studentNum.equals(other$studentNum))
            return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$classroomId = this.getClassroomId();
        final Object other$classroomId = other.getClassroomId();
        if (this$classroomId == null ? other$classroomId != null : !this$classroomId.equals(other$classroomId))
            return false;
        final Object this$classroomTitle = this.getClassroomTitle();
        final Object other$classroomTitle = other.getClassroomTitle();
        if (this$classroomTitle == null ? other$classroomTitle != null : !this$classroomTitle.equals(other$classroomTitle))
            return false;
        return true;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getClassroomTitle() {
        return classroomTitle;
    }

    public String getCode() {
        return code;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getLearnedNum() {
        return learnedNum;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public String getTaskNum() {
        return taskNum;
    }

    /**
     * Uses the same eight fields as equals, so equal objects hash alike. Changing the field set of
     * only one of the two methods would break HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $courseId = this.getCourseId();
        // Starts at 1, then for each field multiplies by 59 and adds its hash, or 43 when null.
        // With courseId and learnedNum both null the value reaches 102 and then 6061 after the
        // first two steps. Int overflow wraps, which is fine for a hash.
        result = result * PRIME + ($courseId == null ? 43 : $courseId.hashCode());
        final Object $learnedNum = this.getLearnedNum();
        result = result * PRIME + ($learnedNum == null ? 43 : $learnedNum.hashCode());
        final Object $taskNum = this.getTaskNum();
        result = result * PRIME + ($taskNum == null ? 43 : $taskNum.hashCode());
        final Object $courseTitle = this.getCourseTitle();
        result = result * PRIME + ($courseTitle == null ? 43 : $courseTitle.hashCode());
        final Object $studentNum = this.getStudentNum();
        result = result * PRIME + ($studentNum == null ? 43 : $studentNum.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $classroomId = this.getClassroomId();
        result = result * PRIME + ($classroomId == null ? 43 : $classroomId.hashCode());
        final Object $classroomTitle = this.getClassroomTitle();
        result = result * PRIME + ($classroomTitle == null ? 43 : $classroomTitle.hashCode());
        return result;
    }

    /**
     * Setters change fields that feed hashCode, so an instance held in a hash-based collection
     * must not be modified while it is there, or it can no longer be found.
     */
    public void setClassroomId(final String classroomId) {
        this.classroomId = classroomId;
    }

    public void setClassroomTitle(final String classroomTitle) {
        this.classroomTitle = classroomTitle;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setCourseId(final String courseId) {
        this.courseId = courseId;
    }

    public void setCourseTitle(final String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setLearnedNum(final String learnedNum) {
        this.learnedNum = learnedNum;
    }

    public void setStudentNum(final String studentNum) {
        this.studentNum = studentNum;
    }

    public void setTaskNum(final String taskNum) {
        this.taskNum = taskNum;
    }

    /**
     * Nulls print as the word null, and the fields appear in declaration order.
     */
    @Override
    public String toString() {
        return "CourseMaterial(courseId=" + this.getCourseId() + ", learnedNum=" + this.getLearnedNum() + ", taskNum=" + this.getTaskNum() + ", courseTitle=" + this.getCourseTitle() + ", studentNum=" + this.getStudentNum() + ", code=" + this.getCode() + ", classroomId=" + this.getClassroomId() + ", classroomTitle=" + this.getClassroomTitle() + ")";
    }
}
