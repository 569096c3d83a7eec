/*
 * Declares nothing of its own, so every value it holds comes from BaseResponse.
 */
package com.zalvabex.jubaopen.net.response;

public class EmptyResponse extends BaseResponse{
}
