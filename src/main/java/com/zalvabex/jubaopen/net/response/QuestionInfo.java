/*
 * Describes one question with its answer, error answer, description, play URL, id and an integer
 * type. Unlike the other classes here it does not extend BaseResponse, so it carries no base
 * fields.
 */
package com.zalvabex.jubaopen.net.response;

public class QuestionInfo {

    private String answer;
    private String desc;
    private String error_answer;
    private String play_url;
    private String question_id;
    /**
     * type is an int, so an unset value reads as 0, and the meaning of each value is left to
     * callers.
     */
    private int type;

    public String getAnswer() {
        return answer;
    }

    public String getDesc() {
        return desc;
    }

    public String getError_answer() {
        return error_answer;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public int getType() {
        return type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setError_answer(String error_answer) {
        this.error_answer = error_answer;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
