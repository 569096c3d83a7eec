/*
 * Adds no fields, so it exposes only what BaseResponse itself carries.
 */
package com.zalvabex.jubaopen.net.response;

public class BindWXResponse extends BaseResponse{
}
