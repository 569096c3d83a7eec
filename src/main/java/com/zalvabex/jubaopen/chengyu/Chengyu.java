package com.zalvabex.jubaopen.chengyu;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One idiom of the local idiom table, filled from the asset chengyu.txt by the splash screens and
 * searched by the idiom search.
 */
@Table(name = "Chengyu")
public class Chengyu {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "chengyu")
    private String chengyu;

    @Column(name = "pinyin")
    private String pinyin;

    @Column(name = "shiyi")
    private String shiyi;

    public String getChengyu() {
        return chengyu;
    }

    public void setChengyu(String chengyu) {
        this.chengyu = chengyu;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShiyi() {
        return shiyi;
    }

    public void setShiyi(String shiyi) {
        this.shiyi = shiyi;
    }
}
