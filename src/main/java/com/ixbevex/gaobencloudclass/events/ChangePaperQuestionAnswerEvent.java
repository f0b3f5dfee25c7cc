/*
 * Mutable holder pairing a question id with an int answer. Both values are set in the constructor
 * and can be read or replaced through getters and setters; it has no logic of its own.
 */
package com.ixbevex.gaobencloudclass.events;

public class ChangePaperQuestionAnswerEvent {
    private String questionId;
    private int answer;

    public ChangePaperQuestionAnswerEvent(String questionId, int answer) {
        this.questionId = questionId;
        this.answer = answer;
    }

    public int getAnswer() {
        return answer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
