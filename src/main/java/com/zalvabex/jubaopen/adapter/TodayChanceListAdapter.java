/*
 * Binds daily-chance rows. Each shows the count as "rightnum" next to "/totalnum", uses the
 * focused button image when chance_status is 1 and the unfocused one for any other value, and sets
 * the status text. The adapter sets no click handling.
 */
package com.zalvabex.jubaopen.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.response.WithDrawChanceInfo;

import java.util.List;

public class TodayChanceListAdapter extends BaseQuickAdapter<WithDrawChanceInfo, BaseViewHolder> {

    public TodayChanceListAdapter(int layoutResId, @Nullable List<WithDrawChanceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithDrawChanceInfo item) {

        int chance_status = item.getChance_status();
        int rightnum = item.getRightnum();
        String status_desc = item.getStatus_desc();
        int totalnum = item.getTotalnum();

        TextView right_num_tv = holder.getView(R.id.daily_answer100_tv);
        TextView total_num_tv = holder.getView(R.id.daily_answer100_total_tv);
        TextView state_tv = holder.getView(R.id.daily_answer100_state_tv);
        ImageView btn_iv = holder.getView(R.id.daily_answer100_btn);

        right_num_tv.setText(String.valueOf(rightnum));
        // Example: rightnum 30 and totalnum 100 show "30" and "/100".
        total_num_tv.setText("/" + totalnum);

        if (chance_status == 1) {
            btn_iv.setImageResource(R.mipmap.dfxr_withdraw_img_daily_dialog_focus_btn);
        } else {
            btn_iv.setImageResource(R.mipmap.dfxr_withdraw_img_daily_dialog_unfocus_btn);
        }

        // An empty status_desc keeps the text a recycled view already shows.
        if (!TextUtils.isEmpty(status_desc)) {
            state_tv.setText(status_desc);
        }
    }
}
