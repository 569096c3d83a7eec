package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

/**
 * Response holding a list of QAData; the sample JSON in the doc shows each entry nesting a group
 * title with its list of question and content pairs.
 */
public class QABean extends BaseRespBean {


    /**
     * data : [{"questionItem":"答题玩法","dfdrKfConfigChildResList":[{"question":"这是什么？","content":"自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1"},{"question":"这是什么2？？？？？","content":"自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1"},{"question":"这是什么？","content":"自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1"},{"question":"这是什么？","content":"自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1"},{"question":"这是什么？ ","content":"自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1自定义答案1"}]}]
     * ret_action :
     */

    public List<QAData> data;


}
