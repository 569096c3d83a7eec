/*
 * Carries a page number, which is 0 until setPageno is called.
 */
package com.zalvabex.jubaopen.net.request;

public class WithdrawListRequest extends BaseRequest {
    private int pageno;

    public int getPageno() {
        return pageno;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

}
