/*
 * Holds a withdrawal-rule reply: group-level values (group_progress, finish_status, location_code,
 * btn_toast, group_title) and a rules list of WithDrawRule entries, each with its own
 * rule_require, rule_progress and rule_status. Group values and rule values are stored
 * independently. Nothing here sums rule progress into group_progress or derives finish_status from
 * the rules.
 */
package com.zalvabex.jubaopen.net.response;

import java.util.List;

public class WithdrawRuleResponse extends BaseResponse {

    /**
     * group_progress and finish_status are ints that read 0 until set, so 0 cannot be told apart
     * from an unset value.
     */
    private int group_progress;

    private int finish_status;

    private String location_code;
    private String btn_toast;
    private String group_title;

    private List<WithDrawRule> rules;


    public String getBtn_toast() {
        return btn_toast;
    }

    public int getFinish_status() {
        return finish_status;
    }

    public int getGroup_progress() {
        return group_progress;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getLocation_code() {
        return location_code;
    }

    public List<WithDrawRule> getRules() {
        return rules;
    }

    public void setBtn_toast(String btn_toast) {
        this.btn_toast = btn_toast;
    }

    public void setFinish_status(int finish_status) {
        this.finish_status = finish_status;
    }

    public void setGroup_progress(int group_progress) {
        this.group_progress = group_progress;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public void setLocation_code(String location_code) {
        this.location_code = location_code;
    }

    public void setRules(List<WithDrawRule> rules) {
        this.rules = rules;
    }

    /**
     * Declared without static, unlike the nested types in the other files, so creating one in Java
     * code needs an enclosing WithdrawRuleResponse instance, as in outer.new WithDrawRule().
     */
    public class WithDrawRule{
        private String ruleid;
        private String rule_title;
        private String rule_content;
        /**
         * rule_require and rule_progress are separate ints. No method compares them or caps
         * progress at require, so any completion check belongs to the caller.
         */
        private int rule_require;
        private int rule_progress;
        private int rule_status;

        public String getRule_content() {
            return rule_content;
        }

        public int getRule_progress() {
            return rule_progress;
        }

        public int getRule_require() {
            return rule_require;
        }

        public int getRule_status() {
            return rule_status;
        }

        public String getRule_title() {
            return rule_title;
        }

        public String getRuleid() {
            return ruleid;
        }

        public void setRule_content(String rule_content) {
            this.rule_content = rule_content;
        }

        public void setRule_progress(int rule_progress) {
            this.rule_progress = rule_progress;
        }

        public void setRule_require(int rule_require) {
            this.rule_require = rule_require;
        }

        public void setRule_status(int rule_status) {
            this.rule_status = rule_status;
        }

        public void setRule_title(String rule_title) {
            this.rule_title = rule_title;
        }

        public void setRuleid(String ruleid) {
            this.ruleid = ruleid;
        }
    }
}
