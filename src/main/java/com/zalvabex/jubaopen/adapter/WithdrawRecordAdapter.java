/*
 * Binds withdrawal-record rows. Each row gets a fixed "提现" label and the record's amount, status
 * and time strings as given, with no formatting. The reason view appears only when the reason is
 * non-empty.
 */
package com.zalvabex.jubaopen.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.android.common.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.response.WithdrawListResponse;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawListResponse.DataBean, BaseViewHolder> {

    public WithdrawRecordAdapter(int layoutResId, @Nullable List<WithdrawListResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawListResponse.DataBean listRecord) {

        String withdraw = listRecord.getWithdraw();
        String status = listRecord.getStatus();
        String optime = listRecord.getOptime();
        String reason = listRecord.getReason();

        // The label is the same constant on every row and does not come from the record.
        holder.setText(R.id.tv_tx_paytype, "提现");
        holder.setText(R.id.tv_tx_withdraw, withdraw);
        holder.setText(R.id.tv_tx_status, status);
        holder.setText(R.id.tv_tx_optime, optime);
        // An empty reason hides the reason view. Otherwise it is shown again (the row may be
        // recycled) with "原因" put in front, so "X" shows as "原因X".
        if (StringUtils.isEmpty(reason)) {
            holder.getView(R.id.tv_tx_reason).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_tx_reason).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_tx_reason, "原因" + reason);
        }
    }
}
