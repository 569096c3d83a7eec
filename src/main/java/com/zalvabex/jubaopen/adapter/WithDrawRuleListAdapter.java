/*
 * Binds withdrawal-rule rows in one layout with three looks chosen by ruleid. "level" shows a
 * single bar with a percentage and puts the title in the level text. "online" shows a two-stage
 * bar, with stage one filled and stage two at the rule's progress, plus a percentage. Any other
 * ruleid shows only the title text. Each branch sets the visibility of all five view groups, so a
 * recycled row never keeps another branch's look.
 */
package com.zalvabex.jubaopen.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.app.core.util.FormatUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.response.WithdrawRuleResponse;

import java.util.List;

public class WithDrawRuleListAdapter extends BaseQuickAdapter<WithdrawRuleResponse.WithDrawRule, BaseViewHolder> {


    public WithDrawRuleListAdapter(int layoutResId, @Nullable List<WithdrawRuleResponse.WithDrawRule> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawRuleResponse.WithDrawRule rule) {

        ImageView mine_stage1_iv = holder.getView(R.id.mine_stage1_iv);
        LinearLayout mine_stage_pb_layout = holder.getView(R.id.mine_stage_pb_layout);
        ProgressBar mine_stage1_pb = holder.getView(R.id.mine_stage1_pb);
        ProgressBar mine_stage2_pb = holder.getView(R.id.mine_stage2_pb);
        TextView mine_stage_progress_tv = holder.getView(R.id.mine_stage_progress_tv);

        TextView mine_withdraw_info_tv = holder.getView(R.id.mine_withdraw_info_tv);


        LinearLayout mine_withdraw_30_layout = holder.getView(R.id.mine_withdraw_30_layout);
        ProgressBar mine_withdraw_30_pb = holder.getView(R.id.mine_withdraw_30_pb);
        TextView mine_withdraw_30_tv = holder.getView(R.id.mine_withdraw_30_tv);

        TextView mine_withdraw_level_tv = holder.getView(R.id.mine_withdraw_level_tv);

        // A null rule leaves every view as the previous bind left it.
        if (rule != null) {
            String rule_title = rule.getRule_title();
            int rule_require = rule.getRule_require();
            int rule_progress = rule.getRule_progress();
            String ruleid = rule.getRuleid();

            if ("level".equals(ruleid)) {
                mine_stage1_iv.setVisibility(View.GONE);
                mine_withdraw_info_tv.setVisibility(View.GONE);
                mine_stage_pb_layout.setVisibility(View.GONE);
                mine_withdraw_30_layout.setVisibility(View.VISIBLE);
                mine_withdraw_level_tv.setVisibility(View.VISIBLE);

                mine_withdraw_30_pb.setMax(rule_require);
                mine_withdraw_30_pb.setProgress(rule_progress);
                if (!TextUtils.isEmpty(rule_title)) {
                    mine_withdraw_level_tv.setText(rule_title);
                }
                // The division is done in float, so 12 of 30 gives 0.4 and 40 before formatting
                // and the "%" suffix. A zero rule_require does not throw; float division gives
                // Infinity, or NaN when progress is also zero.
                float ratio = (float) rule_progress / rule_require;
                float percent = ratio * 100;
                mine_withdraw_30_tv.setText(FormatUtil.getInstance().format(percent) + "%");
            } else if ("online".equals(ruleid)) {
                mine_stage1_iv.setVisibility(View.VISIBLE);
                mine_withdraw_info_tv.setVisibility(View.VISIBLE);
                mine_stage_pb_layout.setVisibility(View.VISIBLE);
                mine_withdraw_30_layout.setVisibility(View.GONE);
                mine_withdraw_level_tv.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(rule_title)) {
                    mine_withdraw_info_tv.setText(rule_title);
                }
                // Stage one is set to 100 against whatever max the layout gives it, and only stage
                // two follows the rule's numbers.
                mine_stage1_pb.setProgress(100);
                mine_stage2_pb.setMax(rule_require);
                mine_stage2_pb.setProgress(rule_progress);
                float ratio = (float) rule_progress / rule_require;
                float percent = ratio * 100;
                mine_stage_progress_tv.setText(FormatUtil.getInstance().format(percent) + "%");
            } else {
                mine_stage1_iv.setVisibility(View.GONE);
                mine_withdraw_info_tv.setVisibility(View.VISIBLE);
                mine_stage_pb_layout.setVisibility(View.GONE);
                mine_withdraw_30_layout.setVisibility(View.GONE);
                mine_withdraw_level_tv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(rule_title)) {
                    mine_withdraw_info_tv.setText(rule_title);
                }
            }
        }
    }
}
