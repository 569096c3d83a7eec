package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 * arpu and cpm are strings and may be null, while the int fields fall back to 0.
 */
public class DeepConfigBean {

    /**
     * deepmode : null
     * arpu : null
     * cpm : null
     * arpu_ltv : null
     * ltv0 : 0
     * level :
     */

    public String arpu;
    public int arpu_ltv;
    public String cpm;
    public String deepmode;
    public int level;
    public int ltv0;
}
