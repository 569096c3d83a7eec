/*
 * Holds three strings, deviationx, deviationy and deviationz, alongside BaseRequest's fields; each
 * stays null until its setter is called, and the setters store values without any conversion or
 * check.
 */
package com.zalvabex.jubaopen.net.request;

public class EquipmentCollectRequest extends BaseRequest {

    private String deviationx;

    private String deviationy;

    private String deviationz;

    public String getDeviationx() {
        return deviationx;
    }

    public String getDeviationy() {
        return deviationy;
    }

    public String getDeviationz() {
        return deviationz;
    }

    public void setDeviationx(String deviationx) {
        this.deviationx = deviationx;
    }

    public void setDeviationy(String deviationy) {
        this.deviationy = deviationy;
    }

    public void setDeviationz(String deviationz) {
        this.deviationz = deviationz;
    }
}
