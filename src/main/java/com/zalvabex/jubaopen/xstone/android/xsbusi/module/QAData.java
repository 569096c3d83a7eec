/*
 * One question group: a title plus a list of nested question and content pairs.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

public class QAData {

    public String questionItem;

    public List<DfdrKfConfigChildResListBean> dfdrKfConfigChildResList;

    public static class DfdrKfConfigChildResListBean {

        public String question;
        public String content;
    }
}
