package com.zalvabex.jubaopen.net.request;

/**
 * Body of /answer/question: the question, the answer text the user chose and the current streak.
 */
public class AnswerResultRequest extends BaseRequest {

    private String question_id;
    private String answer;
    private int serial_right;

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setSerial_right(int serial_right) {
        this.serial_right = serial_right;
    }
}
