/*
 * Holds the outcome of an answer on top of BaseResponse. A main group (amount, location_code,
 * resultid, double_resultid) sits beside a parallel novice group (novice_amount,
 * novice_location_code, novice_resultid), together with integer flags and a nested LevelInfo.
 * Nothing in this class links is_novice to the novice group, so callers decide which group to
 * read. LevelInfo is a non-static inner class holding a current level, a previous level and two
 * text fields.
 */
package com.zalvabex.jubaopen.net.response;

public class AnswerResultResponse extends BaseResponse {

    private String amount;
    /**
     * anti_addict is a String, not a flag, so it is null rather than 0 when absent.
     */
    private String anti_addict;
    /**
     * count_down, direct_get, is_novice and new_chance are ints and default to 0 when never set.
     */
    private int count_down;
    private int direct_get;
    private String double_resultid;
    private int is_novice;
    /**
     * Null unless set, so check it before calling its getters.
     */
    private LevelInfo level;
    private String location_code;
    private int new_chance;
    /**
     * novice_amount, novice_location_code and novice_resultid mirror amount, location_code and
     * resultid but are stored on their own, so setting one group leaves the other untouched.
     */
    private String novice_amount;
    private String novice_location_code;
    private String novice_resultid;
    private String pop_style;
    private String result_desc;
    /**
     * resultid and double_resultid are independent strings, and nothing here derives one from the
     * other.
     */
    private String resultid;

    public String getAmount() {
        return amount;
    }

    public String getAnti_addict() {
        return anti_addict;
    }

    public int getCount_down() {
        return count_down;
    }

    public int getDirect_get() {
        return direct_get;
    }

    public String getDouble_resultid() {
        return double_resultid;
    }

    public int getIs_novice() {
        return is_novice;
    }

    public LevelInfo getLevel() {
        return level;
    }

    public String getLocation_code() {
        return location_code;
    }

    public int getNew_chance() {
        return new_chance;
    }

    public String getNovice_amount() {
        return novice_amount;
    }

    public String getNovice_location_code() {
        return novice_location_code;
    }

    public String getNovice_resultid() {
        return novice_resultid;
    }

    public String getPop_style() {
        return pop_style;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public String getResultid() {
        return resultid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAnti_addict(String anti_addict) {
        this.anti_addict = anti_addict;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public void setDirect_get(int direct_get) {
        this.direct_get = direct_get;
    }

    public void setDouble_resultid(String double_resultid) {
        this.double_resultid = double_resultid;
    }

    public void setIs_novice(int is_novice) {
        this.is_novice = is_novice;
    }

    public void setLevel(LevelInfo level) {
        this.level = level;
    }

    public void setLocation_code(String location_code) {
        this.location_code = location_code;
    }

    public void setNew_chance(int new_chance) {
        this.new_chance = new_chance;
    }

    public void setNovice_amount(String novice_amount) {
        this.novice_amount = novice_amount;
    }

    public void setNovice_location_code(String novice_location_code) {
        this.novice_location_code = novice_location_code;
    }

    public void setNovice_resultid(String novice_resultid) {
        this.novice_resultid = novice_resultid;
    }

    public void setPop_style(String pop_style) {
        this.pop_style = pop_style;
    }

    public void setResult_desc(String result_desc) {
        this.result_desc = result_desc;
    }

    public void setResultid(String resultid) {
        this.resultid = resultid;
    }

    /**
     * cur_level and last_level are stored as given and never compared here; a caller that needs
     * the difference computes it, for example 3 and 2 give 1.
     */
    public class LevelInfo{
        private int cur_level;
        private int last_level;
        private String level_desc;
        private String level_hint;

        public int getCur_level() {
            return cur_level;
        }

        public int getLast_level() {
            return last_level;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public String getLevel_hint() {
            return level_hint;
        }

        public void setCur_level(int cur_level) {
            this.cur_level = cur_level;
        }

        public void setLast_level(int last_level) {
            this.last_level = last_level;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }

        public void setLevel_hint(String level_hint) {
            this.level_hint = level_hint;
        }
    }

}
