package com.zalvabex.jubaopen.net.request;

/**
 * Body of /answer/list: the page of questions wanted.
 */
public class QuestionListRequest extends BaseRequest {

    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
