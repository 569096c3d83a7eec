/*
 * Response wrapper that adds a DeepConfigBean payload to the BaseRespBean status fields.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class DeepConfig extends BaseRespBean{

    public DeepConfigBean data;


}
