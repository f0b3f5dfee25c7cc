/*
 * Holds one course score record read from JSON by Gson, which maps upper-case keys such as
 * EXAMDATE and COURSEID onto lower-case fields. courseid and grade are Integer, and every other
 * field, score included, is a String, so any arithmetic on a score needs parsing by the caller.
 * equals and hashCode check the two Integer fields first and the Strings after, in one fixed order
 * that differs from the declaration order toString uses.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 学生成绩
 */
public class SpecialtyTestResult {

    @SerializedName("EXAMDATE")
    private String examdate;//考试日期
    @SerializedName("SPECIALTYEDULEVEL")
    private String specialtyedulevel;//专业层次
    /**
     * Kept as a String, so scores are compared as text: "90" and "90.0" make two results unequal,
     * and sorting by this value is alphabetical unless it is parsed first.
     */
    @SerializedName("SCORE")
    private String score;//分数
    /**
     * Integer rather than int, so a missing COURSEID leaves null instead of 0, and equals and
     * hashCode treat null as its own distinct value.
     */
    @SerializedName("COURSEID")
    private Integer courseid;//课程id
    /**
     * Also boxed, so a missing GRADE stays null. Two results with the same grade number still
     * match, because Integer.equals compares values rather than references.
     */
    @SerializedName("GRADE")
    private Integer grade;//年级
    @SerializedName("COURSENAME")
    private String coursename;//课程名
    @SerializedName("EDULEVEL")
    private String edulevel;//教育水平
    @SerializedName("GRADETYPE")
    private String gradetype;//学位
    @SerializedName("ZKZNO")
    private String zkzno;//准考证号
    @SerializedName("COURSECODE")
    private String coursecode;//课程代码
    /**
     * Gson fills this field only from a JSON key written exactly as EXAMCORUSETYPE in the
     * annotation.
     */
    @SerializedName("EXAMCORUSETYPE")
    private String examcorusetype;//课程类型

    /**
     * equals calls this on the other object, so a subclass that overrides it can decline equality
     * with a plain SpecialtyTestResult and keep equals symmetric.
     */
    public boolean canEqual(final Object other) {
        return other instanceof SpecialtyTestResult;
    }

    /**
     * Two results are equal only when all eleven fields match, with the two Integers checked first
     * and false returned at the first mismatch. A field matches when both values are null or when
     * equals returns true.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SpecialtyTestResult)) return false;
        final SpecialtyTestResult other = (SpecialtyTestResult) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$courseid = this.getCourseid();
        final Object other$courseid = other.getCourseid();
        // Integer.equals compares numeric value, so two results parsed separately with the same
        // COURSEID match even though their boxed objects differ.
        if (this$courseid == null ? other$courseid != null : !this$courseid.equals(other$courseid)) return false;
        final Object this$grade = this.getGrade();
        final Object other$grade = other.getGrade();
        if (this$grade == null ? other$grade != null : !this$grade.equals(other$grade)) return false;
        final Object this$examdate = this.getExamdate();
        final Object other$examdate = other.getExamdate();
        if (this$examdate == null ? other$examdate != null : !this$examdate.equals(other$examdate)) return false;
        final Object this$specialtyedulevel = this.getSpecialtyedulevel();
        final Object other$specialtyedulevel = other.getSpecialtyedulevel();
        if (this$specialtyedulevel == null ? other$specialtyedulevel != null : !this$specialtyedulevel.equals(other$specialtyedulevel))
            return false;
        final Object this$score = this.getScore();
        final Object other$score = other.getScore();
        // A plain String comparison with no trimming or numeric parsing, so a score of " 80"
        // differs from "80".
        if (this$score == null ? other$score != null : !this$score.equals(other$score)) return false;
        final Object this$coursename = this.getCoursename();
        final Object other$coursename = other.getCoursename();
        if (this$coursename == null ? other$coursename != null : !this$coursename.equals(other$coursename))
            return false;
        final Object this$edulevel = this.getEdulevel();
        final Object other$edulevel = other.getEdulevel();
        if (this$edulevel == null ? other$edulevel != null : !this$edulevel.equals(other$edulevel)) return false;
        final Object this$gradetype = this.getGradetype();
        final Object other$gradetype = other.getGradetype();
        if (this$gradetype == null ? other$gradetype != null : !this$gradetype.equals(other$gradetype)) return false;
        final Object this$zkzno = this.getZkzno();
        final Object other$zkzno = other.getZkzno();
        if (this$zkzno == null ? other$zkzno != null : !this$zkzno.equals(other$zkzno)) return false;
        final Object this$coursecode = this.getCoursecode();
        final Object other$coursecode = other.getCoursecode();
        if (this$coursecode == null ? other$coursecode != null : !this$coursecode.equals(other$coursecode))
            return false;
        final Object this$examcorusetype = this.getExamcorusetype();
        final Object other$examcorusetype = other.getExamcorusetype();
        if (this$examcorusetype == null ? other$examcorusetype != null : !this$examcorusetype.equals(other$examcorusetype))
            return false;
        return true;
    }

    public String getCoursecode() {
        return this.coursecode;
    }

    public Integer getCourseid() {
        return this.courseid;
    }

    public String getCoursename() {
        return this.coursename;
    }

    public String getEdulevel() {
        return this.edulevel;
    }

    public String getExamcorusetype() {
        return this.examcorusetype;
    }

    public String getExamdate() {
        return this.examdate;
    }

    public Integer getGrade() {
        return this.grade;
    }

    public String getGradetype() {
        return this.gradetype;
    }

    public String getScore() {
        return this.score;
    }

    public String getSpecialtyedulevel() {
        return this.specialtyedulevel;
    }

    public String getZkzno() {
        return this.zkzno;
    }

    /**
     * Uses the same fold and field order as equals: start at 1, then take result * 59 plus each
     * field's hash, or 43 for null. An Integer hashes to its own value, so courseid 7 gives 1 * 59
     * + 7 = 66, and a null grade then gives 66 * 59 + 43 = 3937.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $courseid = this.getCourseid();
        result = result * PRIME + ($courseid == null ? 43 : $courseid.hashCode());
        final Object $grade = this.getGrade();
        result = result * PRIME + ($grade == null ? 43 : $grade.hashCode());
        final Object $examdate = this.getExamdate();
        result = result * PRIME + ($examdate == null ? 43 : $examdate.hashCode());
        final Object $specialtyedulevel = this.getSpecialtyedulevel();
        result = result * PRIME + ($specialtyedulevel == null ? 43 : $specialtyedulevel.hashCode());
        final Object $score = this.getScore();
        result = result * PRIME + ($score == null ? 43 : $score.hashCode());
        final Object $coursename = this.getCoursename();
        result = result * PRIME + ($coursename == null ? 43 : $coursename.hashCode());
        final Object $edulevel = this.getEdulevel();
        result = result * PRIME + ($edulevel == null ? 43 : $edulevel.hashCode());
        final Object $gradetype = this.getGradetype();
        result = result * PRIME + ($gradetype == null ? 43 : $gradetype.hashCode());
        final Object $zkzno = this.getZkzno();
        result = result * PRIME + ($zkzno == null ? 43 : $zkzno.hashCode());
        final Object $coursecode = this.getCoursecode();
        result = result * PRIME + ($coursecode == null ? 43 : $coursecode.hashCode());
        final Object $examcorusetype = this.getExamcorusetype();
        // The last step; changing the order of these steps alters every hash value, but equal
        // results still hash alike as long as the same fields are used.
        result = result * PRIME + ($examcorusetype == null ? 43 : $examcorusetype.hashCode());
        return result;
    }

    /**
     * Setters store the value as given with no checks, so a null or blank value passes straight
     * into equals, hashCode and toString.
     */
    public void setCoursecode(final String coursecode) {
        this.coursecode = coursecode;
    }

    public void setCourseid(final Integer courseid) {
        this.courseid = courseid;
    }

    public void setCoursename(final String coursename) {
        this.coursename = coursename;
    }

    public void setEdulevel(final String edulevel) {
        this.edulevel = edulevel;
    }

    public void setExamcorusetype(final String examcorusetype) {
        this.examcorusetype = examcorusetype;
    }

    public void setExamdate(final String examdate) {
        this.examdate = examdate;
    }

    public void setGrade(final Integer grade) {
        this.grade = grade;
    }

    public void setGradetype(final String gradetype) {
        this.gradetype = gradetype;
    }

    public void setScore(final String score) {
        this.score = score;
    }

    public void setSpecialtyedulevel(final String specialtyedulevel) {
        this.specialtyedulevel = specialtyedulevel;
    }

    public void setZkzno(final String zkzno) {
        this.zkzno = zkzno;
    }

    /**
     * Lists fields in declaration order, which differs from the order in equals and hashCode. Null
     * fields print as the word null.
     */
    @Override
    public String toString() {
        return "SpecialtyTestResult(examdate=" + this.getExamdate() + ", specialtyedulevel=" + this.getSpecialtyedulevel() + ", score=" + this.getScore() + ", courseid=" + this.getCourseid() + ", grade=" + this.getGrade() + ", coursename=" + this.getCoursename() + ", edulevel=" + this.getEdulevel() + ", gradetype=" + this.getGradetype() + ", zkzno=" + this.getZkzno() + ", coursecode=" + this.getCoursecode() + ", examcorusetype=" + this.getExamcorusetype() + ")";
    }
}
