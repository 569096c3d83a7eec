/*
 * Binds withdrawal-amount options. Each shows the amount with "元" appended, an optional tag title,
 * a selected or unselected background and text color, and a tag background chosen by exchange
 * status and title. A click reports the item and its current layout position to the callback when
 * one is set.
 */
package com.zalvabex.jubaopen.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.response.WithdrawInfoResponse;

import java.util.List;

public class WithDrawListAdapter extends BaseQuickAdapter<WithdrawInfoResponse.DataBean, BaseViewHolder> {

    /**
     * May be null, in which case clicks are ignored.
     */
    private WithdrawCallback callback;

    public interface WithdrawCallback {
        void onItemClick(WithdrawInfoResponse.DataBean item, int pos);
    }

    public WithDrawListAdapter(int layoutResId, @Nullable List<WithdrawInfoResponse.DataBean> data, WithdrawCallback callback) {
        super(layoutResId, data);
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawInfoResponse.DataBean item) {

        String amount = item.getAmount();
        int exchangeStatus = item.getExchangeStatus();
        String title = item.getTitle();

        RelativeLayout wd_rl = holder.getView(R.id.item_mine_withdrawal_bg);
        TextView wd_v_tv = holder.getView(R.id.item_mine_withdrawal_tv);
        TextView tv_wd_tag = holder.getView(R.id.tv_wd_tag);

        // An empty title hides the tag, and a non-empty one shows it again, since the view may be
        // recycled.
        if (!TextUtils.isEmpty(title)) {
            tv_wd_tag.setVisibility(View.VISIBLE);
            tv_wd_tag.setText(title);
        } else {
            tv_wd_tag.setVisibility(View.GONE);
        }

        // Selection comes only from the item's getSelect() value. The adapter keeps no selection
        // of its own, so changing it means updating the items and rebinding.
        if (item.getSelect() == 1) {
            wd_rl.setBackgroundResource(R.mipmap.dfxr_mine_ic_withdrawal_bg_select);
            wd_v_tv.setTextColor(getContext().getResources().getColor(R.color.color_FA7057));
        } else {
            wd_rl.setBackgroundResource(R.mipmap.dfxr_mine_ic_withdrawal_bg_unselect);
            wd_v_tv.setTextColor(getContext().getResources().getColor(R.color.color_1E1E1E));
        }

        // The checks run in order, so exchangeStatus 0 wins over the title. Example: a "新手专享" item
        // with status 0 gets the gray tag. The amount text is the same in all three branches.
        if (exchangeStatus == 0) {
            tv_wd_tag.setBackgroundResource(R.drawable.shape_wd_tag_gray);
            wd_v_tv.setText(amount + "元");
        } else if ("新手专享".equals(title)) {
            tv_wd_tag.setBackgroundResource(R.drawable.shape_wd_new_hand);
            wd_v_tv.setText(amount + "元");
        } else {
            tv_wd_tag.setBackgroundResource(R.drawable.shape_wd_orange);
            wd_v_tv.setText(amount + "元");
        }

        wd_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The position is read at click time rather than captured at bind.
                    int position = holder.getLayoutPosition();
                    callback.onItemClick(item, position);
                }
            }
        });
    }
}
