/*
 * Maps one row of the QuestionBean table for xUtils. DBManager reads these rows back in bulk and
 * wipes them as a whole.
 */
package com.taoni.android.answer.model.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A question answered in the local (audit-mode) quiz, kept in the app's local database.
 */
@Table(name = "QuestionBean")
public class QuestionBean {

    /**
     * xUtils fills the id on insert because autoGen is set. The class offers no accessor for it,
     * so callers work only with the other three columns.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "question")
    private String question;

    @Column(name = "answer")
    private String answer;

    @Column(name = "right")
    private boolean right;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
