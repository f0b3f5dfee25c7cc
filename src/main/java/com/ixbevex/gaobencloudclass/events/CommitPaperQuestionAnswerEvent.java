/*
 * Mutable holder of a question id and an int answer with the same shape as
 * ChangePaperQuestionAnswerEvent. It is kept as a separate type, so code that tells events apart
 * by class treats the two differently.
 */
package com.ixbevex.gaobencloudclass.events;

public class CommitPaperQuestionAnswerEvent {
    private String questionId;
    private int answer;

    public CommitPaperQuestionAnswerEvent(String questionId, int answer) {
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
