/*
 * Concrete request that carries only the common BaseRequest fields.
 */
package com.zalvabex.jubaopen.net.request;

/**
 * 通用请求类
 */

public class BaseRequestData extends BaseRequest {

    public BaseRequestData(){
        super();
    }

}
