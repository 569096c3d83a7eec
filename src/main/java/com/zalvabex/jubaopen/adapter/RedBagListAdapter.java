/*
 * Binds red-envelope rows, which either count down with a timer and bar or show as ready to open.
 * The timer is kept as the tag of envelopes_rl so a rebind cancels it. When the timer ends, the
 * row switches to the ready look and onFinish3 is called. A click is reported only when the
 * countDownSec captured at bind is zero or less, so a row whose timer has just run out stays
 * unclickable until it is bound again.
 */
package com.zalvabex.jubaopen.adapter;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.app.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.response.AnswerRedBagInfoResponse;

import java.util.List;

/**
 * 答题红包
 **/
public class RedBagListAdapter extends BaseQuickAdapter<AnswerRedBagInfoResponse.RedBaoInfo, BaseViewHolder> {

    /**
     * Called without a null check, both when a timer finishes and when a ready row is clicked, so
     * it must be non-null.
     */
    private RedBagCallback callback;
    /**
     * Shared bar maximum for every row. Example: progressMax 60 with 45 s left gives a bar at 45
     * of 60.
     */
    private int progressMax;

    public interface RedBagCallback {
        void onFinish3();

        void onRedBagClick(AnswerRedBagInfoResponse.RedBaoInfo redBag, int pos);
    }

    public RedBagListAdapter(int layoutResId, @Nullable List<AnswerRedBagInfoResponse.RedBaoInfo> data, int progressMax, RedBagCallback callback) {
        super(layoutResId, data);
        this.callback = callback;
        this.progressMax = progressMax;
    }

    @Override
    protected void convert(BaseViewHolder holder, AnswerRedBagInfoResponse.RedBaoInfo redBag) {

        // The item is dereferenced at once, so convert needs a non-null item.
        int countDownSec = redBag.getCountDownSec();

        RelativeLayout envelopes_rl = holder.getView(R.id.envelopes_rl1);
        ImageView envelopes_iv = holder.getView(R.id.envelopes_iv1);
        TextView envelopes_time_tv = holder.getView(R.id.envelopes_time_tv1);
        ProgressBar envelopes_pb = holder.getView(R.id.envelopes_pb1);

        // A positive countdown shows the style3 image with timer and bar. Otherwise the style2
        // image is shown without them. The timer a recycled row still runs is cancelled first.
        if (envelopes_rl.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) envelopes_rl.getTag()).cancel();
        }
        if (countDownSec > 0) {
            envelopes_iv.setImageResource(R.mipmap.dfxr_common_ic_envelopes_style3);
            envelopes_time_tv.setVisibility(View.VISIBLE);
            envelopes_pb.setVisibility(View.VISIBLE);

            // The duration is an int product, so countDownSec must stay at or below 2,147,483.
            // Example: 30 gives a 30,000 ms timer.
            envelopes_rl.setTag(new CountDownTimer(countDownSec * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    envelopes_time_tv.setText(TimeUtils.formatSeconds((millisUntilFinished / 1000)));
                    envelopes_pb.setMax(progressMax);
                    envelopes_pb.setProgress((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Matches the zero-countdown branch below, so a finished row looks the same as
                    // one bound ready.
                    envelopes_iv.setImageResource(R.mipmap.dfxr_common_ic_envelopes_style2);
                    envelopes_time_tv.setVisibility(View.GONE);
                    envelopes_pb.setVisibility(View.GONE);
                    callback.onFinish3();
                }
            }.start());
        } else {
            envelopes_iv.setImageResource(R.mipmap.dfxr_common_ic_envelopes_style2);
            envelopes_time_tv.setVisibility(View.GONE);
            envelopes_pb.setVisibility(View.GONE);
        }

        envelopes_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares against the value captured at bind, not against the time now left.
                if (countDownSec <= 0) {
                    int position = holder.getLayoutPosition();
                    callback.onRedBagClick(redBag, position);
                }
            }
        });
    }
}
