/*
 * Binds withdrawal-chance rows, each with a title, a progress bar and a withdraw button whose
 * image depends on the chance type. A "progress" row shows the limited-time layout, hides the
 * guide image and fills the bar from the item's counts. Any other row hides that layout and pulses
 * the guide image. If its countdown_sec is positive, it also runs a one-second CountDownTimer that
 * rewrites the title and bar and calls onFinish2 when it ends. Each row keeps its running animator
 * and timer as view tags, so a rebind of a recycled row can stop them first.
 */
package com.zalvabex.jubaopen.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.app.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.response.TaskListResponse;

import java.util.List;

/**
 * 提现机会
 **/
public class MineTXChanceListAdapter extends BaseQuickAdapter<TaskListResponse.Chances, BaseViewHolder> {

    /**
     * May be null. Every call into it, from the timer's end or from a click, checks for null
     * first.
     */
    private ChanceCallback callback;

    /**
     * Shared by all rows and replaced on every bind. Each row's own set stays reachable through
     * its guide image's tag, which is what the next bind of that view cancels.
     */
    private AnimatorSet pulseAnimator;


    /**
     * onFinish2 fires when a non-"progress" row's countdown ends. A row with no positive countdown
     * reports nothing at bind: the host reloads on onFinish2 and rebinds, which would never end.
     */
    public interface ChanceCallback {
        void onFinish2();

        /**
         * Receives the item captured at bind and the row's layout position at click time, which
         * can differ from its position when bound.
         */
        void onChanceClick(TaskListResponse.Chances chances, int pos);
    }

    /**
     * The callback is stored as given, so passing null turns off both the finish and the click
     * reports.
     */
    public MineTXChanceListAdapter(int layoutResId, @Nullable List<TaskListResponse.Chances> data, ChanceCallback callback) {
        super(layoutResId, data);
        this.callback = callback;
    }

    /**
     * Scales X and Y together through 1.0, 1.05, 0.95, 1.10, 0.90 and back to 1.00, taking 2000 ms
     * per cycle and repeating without end. Building the set does not start it; only the
     * non-"progress" branches of convert do.
     */
    private void buildPulseAnimation(ImageView target) {
        float SCALE1 = 1.0f;
        float SCALE2 = 1.05f;
        float SCALE3 = 0.95f;
        float SCALE4 = 1.10f;
        float SCALE5 = 0.90f;
        float SCALE6 = 1.00f;
        pulseAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", SCALE1, SCALE2, SCALE3, SCALE4, SCALE5, SCALE6);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnim.setDuration(2000);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", SCALE1, SCALE2, SCALE3, SCALE4, SCALE5, SCALE6);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setDuration(2000);
        pulseAnimator.playTogether(scaleXAnim, scaleYAnim);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskListResponse.Chances chances) {

        // This layout carries the row's CountDownTimer as its tag and receives the click listener.
        RelativeLayout withdrawalLayout = holder.getView(R.id.mine_withdrawal_rl);

        TextView titleTv = holder.getView(R.id.mine_limited_title_tv);
        ProgressBar pb = holder.getView(R.id.mine_limited_withdrawal_pb);
        LinearLayout limited_time_layout = holder.getView(R.id.mine_limited_time_layout);
        TextView limitedTimeTv = holder.getView(R.id.mine_limited_time_tv);
        TextView desTv = holder.getView(R.id.mine_limited_des_tv);
        ImageView withdrawBtn = holder.getView(R.id.mine_withdrawal_btn2);

        ImageView withdrawGuide = holder.getView(R.id.mine_withdraw_guide);
        // Built before the null check, so pulseAnimator always targets the guide image of the row
        // bound most recently. The pulse an earlier bind started on this view is cancelled first.
        if (withdrawGuide.getTag() instanceof AnimatorSet) {
            ((AnimatorSet) withdrawGuide.getTag()).cancel();
        }
        buildPulseAnimation(withdrawGuide);
        withdrawGuide.setTag(pulseAnimator);

        // A null item leaves every view as the previous bind left it, except that the guide's
        // pulse has been swapped for a new, unstarted set.
        if (chances == null) {
            return;
        }

        String type = chances.getType();
        String chance_title = chances.getChance_title();
        String chance_desc = chances.getChance_desc();
        int countdown_sec = chances.getCountdown_sec();
        int chance_rightnum = chances.getChance_rightnum();
        int differ_num = chances.getDiffer_num();

        // An empty title keeps whatever text the reused view already shows; the same holds for the
        // description below.
        if (!TextUtils.isEmpty(chance_title)) {
            titleTv.setText(Html.fromHtml(chance_title));
        }

        if ("progress".equals(type)) {
            withdrawBtn.setImageResource(R.mipmap.dfxr_reward_img_withdrawal_btn6);
            limited_time_layout.setVisibility(View.VISIBLE);
            withdrawGuide.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(chance_desc)) {
                desTv.setText(Html.fromHtml(chance_desc));
            }
            // Example: chance_rightnum 10 and differ_num 3 give a bar at 7 of 10.
            pb.setMax(chance_rightnum);
            pb.setProgress(chance_rightnum - differ_num);
        } else {
            if ("draw".equals(type)) {
                limited_time_layout.setVisibility(View.GONE);
                withdrawGuide.setVisibility(View.VISIBLE);
                withdrawBtn.setImageResource(R.mipmap.dfxr_reward_img_withdrawal_btn5);
                // pulseAnimator was just built for this row's guide image, so this starts that
                // row's own pulse.
                if (pulseAnimator != null) {
                    pulseAnimator.start();
                }
            } else {
                limited_time_layout.setVisibility(View.GONE);
                withdrawGuide.setVisibility(View.VISIBLE);
                withdrawBtn.setImageResource(R.mipmap.dfxr_reward_img_withdrawal_btn6);
                if (pulseAnimator != null) {
                    pulseAnimator.start();
                }
            }
        }

        // The millisecond total is an int product, so countdown_sec must stay at or below
        // 2,147,483. Each bind starts a new timer; the one a recycled row still runs is cancelled.
        if (withdrawalLayout.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) withdrawalLayout.getTag()).cancel();
        }
        // A "progress" row never gets a timer, even with a positive countdown_sec, but any older
        // timer on the view was still cancelled above.
        if (countdown_sec > 0 && !"progress".equals(type)) {
            // Example: countdown_sec 90 gives a 90,000 ms timer that ticks about once a second.
            withdrawalLayout.setTag(new CountDownTimer(countdown_sec * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String count = getContext().getString(R.string.chance_count,
                            TimeUtils.formatSeconds((millisUntilFinished / 1000)));
                    // Each tick rebuilds the title from the chance_title captured at bind plus the
                    // formatted remaining seconds, so earlier ticks' text never accumulates.
                    titleTv.setText(Html.fromHtml(chance_title + count));

                    // The bar's max is fixed at 600 and its progress is the seconds left. With 900
                    // s left the progress is clamped, so the bar shows full until fewer than 600 s
                    // remain.
                    pb.setMax(600);
                    pb.setProgress((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    if (callback != null) {
                        callback.onFinish2();
                    }
                }
            }.start());
        }

        // The listener is replaced on every bind, so a click always reports the item from the
        // latest bind of this view.
        withdrawalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    int position = holder.getLayoutPosition();
                    callback.onChanceClick(chances, position);
                }
            }
        });
    }
}
