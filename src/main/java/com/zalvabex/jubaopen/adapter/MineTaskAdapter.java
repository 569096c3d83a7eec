/*
 * Binds task rows of three layouts, registered for item types 0, 1 and 2, and fills each from a
 * TaskListResponse.TaskBean. The layout follows the item type, while convert picks the binder from
 * the bean's getType(). A getType() of 1 binds a reward row, 2 a distance row, and anything else
 * the plain progress row. Every binder returns early on a null bean and fills the progress bar
 * with getGetCount of getTotalCount.
 */
package com.zalvabex.jubaopen.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.response.TaskListResponse;
import com.zenreren.adsdk.utils.SignUtils;

import java.util.List;

public class MineTaskAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context context;
    private List<MultiItemEntity> tasks;

    public MineTaskAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        this.tasks = data;

        // Item type 0 uses style1, 1 uses style2 and 2 uses the header layout.
        addItemType(0,
                R.layout.item_task_style1_holder);
        addItemType(1,
                R.layout.item_task_style2_holder);
        addItemType(2,
                R.layout.item_task_header_holder);
    }

    /**
     * Example: getGetCount 3 and getTotalCount 5 give a bar at 3 of 5 and the texts "3" and "/5".
     * Title and remark are parsed as HTML.
     */
    private void bindTaskProgress(BaseViewHolder holder, TaskListResponse.TaskBean taskBean) {
        if (taskBean == null) {
            return;
        }
        ((TextView) holder.getView(R.id.item_task_title_tv))
                .setText(Html.fromHtml(taskBean.getTaskTitle()));
        ((TextView) holder.getView(R.id.item_task_remark)).setText(Html.fromHtml(taskBean.getRemark()));
        ProgressBar pb = holder.getView(R.id.item_task_pb);
        pb.setMax(taskBean.getTotalCount());
        pb.setProgress(taskBean.getGetCount());
        ((TextView) holder.getView(R.id.item_current_progress_tv)).setText(String.valueOf(taskBean.getGetCount()));
        ((TextView) holder.getView(R.id.item_total_progress_tv)).setText("/" + String.valueOf(taskBean.getTotalCount()));
    }

    /**
     * Reward rows add the HTML profit text, the tips icon and a confirm-button image chosen by the
     * button status.
     */
    private void bindRewardTask(BaseViewHolder holder, TaskListResponse.TaskBean taskBean) {
        if (taskBean == null) {
            return;
        }

        ((TextView) holder.getView(R.id.item_task_title_tv)).
                setText(Html.fromHtml(taskBean.getTaskTitle()));
        ((TextView) holder.getView(R.id.item_task_reward_tv))
                .setText(Html.fromHtml(taskBean.getTotalProfit()));

        ProgressBar pb = holder.getView(R.id.item_task_pb);
        pb.setMax(taskBean.getTotalCount());
        pb.setProgress(taskBean.getGetCount());
        ((TextView) holder.getView(R.id.item_current_progress_tv))
                .setText(String.valueOf(taskBean.getGetCount()));
        ((TextView) holder.getView(R.id.item_total_progress_tv))
                .setText("/" + String.valueOf(taskBean.getTotalCount()));

        ImageView ivRewardTips = holder.getView(R.id.item_task_reward_tips_iv);
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a task mark
        // line up.
        if (SignUtils.isEmpty(taskBean.getTaskMark())) {
            ivRewardTips.setVisibility(View.INVISIBLE);
        } else {
            ivRewardTips.setVisibility(View.VISIBLE);
        }

        ImageView confirmBtn = holder.getView(R.id.item_confirm_btn);
        // Statuses outside 0 to 3 set no image and leave the one already on the view.
        if (taskBean.getBtnStatus() == 0) {
            confirmBtn.setImageResource(R.mipmap.dfxr_reward_img_withdrawal_btn4);
        } else if (taskBean.getBtnStatus() == 1) {
            // 状态 1 用布局的默认按钮图片（复用的行也要重新设置）
            confirmBtn.setImageResource(R.mipmap.dfxr_reward_img_withdrawal_btn1);
        } else if (taskBean.getBtnStatus() == 2) {
            confirmBtn.setImageResource(R.mipmap.dfxr_reward_img_withdrawal_btn2);
        } else if (taskBean.getBtnStatus() == 3) {
            confirmBtn.setImageResource(R.mipmap.dfxr_reward_img_withdrawal_btn1);
        }
    }

    /**
     * If any step throws, the Throwable is printed and the remaining steps are skipped. Views set
     * before the failure keep their new values, and the rest keep the values from an earlier bind.
     */
    private void bindDistanceTask(BaseViewHolder holder, TaskListResponse.TaskBean taskBean) {
        if (taskBean == null) {
            return;
        }
        try {
            ProgressBar pb = holder.getView(R.id.item_task_pb);
            pb.setMax(taskBean.getTotalCount());
            pb.setProgress(taskBean.getGetCount());
            ((TextView) holder.getView(R.id.item_task_distance_tv)).setText(Html.fromHtml(taskBean.getTaskTitle()));
            ((TextView) holder.getView(R.id.text_jiketixian))
                    .setText(Html.fromHtml(taskBean.getTotalProfit()));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        if (item == null) {
            return;
        }
        // Every item is cast to TaskBean, so any other MultiItemEntity in the list throws
        // ClassCastException here.
        TaskListResponse.TaskBean taskBean = (TaskListResponse.TaskBean) item;
        if (taskBean.getType() == 1) {
            bindRewardTask(holder, taskBean);
        } else if (taskBean.getType() == 2) {
            bindDistanceTask(holder, taskBean);
        } else {
            bindTaskProgress(holder, taskBean);
        }
    }
}
