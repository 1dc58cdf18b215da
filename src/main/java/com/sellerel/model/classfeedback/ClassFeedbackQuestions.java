/*
 * One feedback question with its text, code and type, all read-only, plus a reply that callers
 * fill in through setReply; reply is the only field that can change after creation.
 */
package com.sellerel.model.classfeedback;

public class ClassFeedbackQuestions {

    private String question;
    private String question_code;
    private String question_type;
    private String reply;

    public String getQuestion() {
        return question;
    }

    public String getQuestionCode() {
        return question_code;
    }

    public String getQuestionType() {
        return question_type;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
