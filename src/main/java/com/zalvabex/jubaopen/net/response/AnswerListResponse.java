package com.zalvabex.jubaopen.net.response;

import java.util.List;

/**
 * Reply of /answer/list: one page of questions.
 */
public class AnswerListResponse extends BaseResponse {

    private List<QuestionInfo> questions;

    public List<QuestionInfo> getQuestions() {
        return questions;
    }
}
