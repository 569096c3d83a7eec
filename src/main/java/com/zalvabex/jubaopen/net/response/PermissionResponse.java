/*
 * Adds one String field, isshow, to BaseResponse; being text, it is null when unset.
 */
package com.zalvabex.jubaopen.net.response;

public class PermissionResponse extends BaseResponse{

    private String isshow;

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }
}
