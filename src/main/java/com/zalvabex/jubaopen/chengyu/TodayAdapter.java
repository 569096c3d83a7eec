/*
 * Binds each Chengyu to one row of BaseQuickAdapter: the caller chooses the row layout, and
 * convert fills the idiom and pinyin views of that row.
 */
package com.zalvabex.jubaopen.chengyu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.jubaopen.R;

import java.util.List;

/**
 * One row per idiom: the idiom and its pinyin.
 */
public class TodayAdapter extends BaseQuickAdapter<Chengyu, BaseViewHolder> {

    /**
     * layoutResId must contain item_lib_chengyu_tv and item_lib_pinyin_tv, which convert looks up
     * in every row.
     */
    public TodayAdapter(int layoutResId, List<Chengyu> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Chengyu item) {
        holder.setText(R.id.item_lib_chengyu_tv, item.getChengyu());
        holder.setText(R.id.item_lib_pinyin_tv, item.getPinyin());
    }
}
