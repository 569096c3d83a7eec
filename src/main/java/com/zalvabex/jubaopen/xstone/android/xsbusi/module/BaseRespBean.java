package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 * msg_code is a String, so success means equality with the text "0", not a numeric comparison.
 */
public class BaseRespBean {

    /**
     * 返回的msg_code
     * msg_code=0 代表成功
     * 其他失败 msg_desc 里面有
     */
    public String msg_code;

    public String msg_desc;

    /**
     * 不对返回值进行非法性校验，只约定了当ret_code大于等于3时，为客户端需要对所有广告重新排序
     * 的标识
     * <p>
     * ret_code 为1代表足够之前的结果刷新的
     * ret_code 为 2代表 不够需要重新排序
     * 0代表不做处理
     */
    public int ret_code;

    public String ret_action;
    public long time;
}
