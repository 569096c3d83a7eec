/*
 * Download-progress dialog that its host drives through four state calls. onLoadStart resets it,
 * onLoading shows megabytes and a percentage, and onLoadFail or onLoadComplete hide the progress
 * area, show a message and rebind the single button to the callback's retryLoad or install. The
 * button stays disabled while loading, so it only acts in the two end states. As in the prompt, a
 * forced update hides the close view and blocks cancelling.
 */
package com.zalvabex.jubaopen.xstone.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UpgradeHelper;

import java.text.DecimalFormat;

public class UpgradeLoadingDialog extends Dialog{
    private Context mContext;
    private UpgradeHelper.UpdateInfo mUpdateInfo;
    /**
     * Two fixed decimals, for example 3.5 is shown as 3.50.
     */
    private DecimalFormat format=new DecimalFormat("0.00");

    private TextView tvSize;
    private ProgressBar pbLoading;
    private Button btUpdate;
    private TextView errorTip;
    private View loadingSpan;
    private View closeView;

    public interface LoadingDialogCallback{
        void retryLoad();
        void install();
    }
    private LoadingDialogCallback mCallback;

    public UpgradeLoadingDialog(Context context,UpgradeHelper.UpdateInfo updateInfo) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_layout_loading_fcct);
        mContext=context;
        mUpdateInfo=updateInfo;
        tvSize=findViewById(R.id.tvSize);
        pbLoading=findViewById(R.id.loading);
        // One button serves for both retry and install; its click listener is replaced each time
        // an end state is entered.
        btUpdate=findViewById(R.id.update);
        loadingSpan=findViewById(R.id.loadingSpan);
        errorTip=findViewById(R.id.errorTip);
        closeView=findViewById(R.id.close);
        // Calls cancel, not dismiss, so that the host's cancel listener runs.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setCanceledOnTouchOutside(false);
        if (mUpdateInfo.force) {
            setCancelable(false);
            closeView.setVisibility(View.GONE);
        } else {
            setCancelable(true);
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadingDialogCallback(LoadingDialogCallback callback){
        this.mCallback=callback;
    }

    public void onLoadStart(){
        // Clears any earlier failure state before a retry starts.
        tvSize.setText("");
        pbLoading.setProgress(0);
        loadingSpan.setVisibility(View.VISIBLE);
        errorTip.setVisibility(View.INVISIBLE);
        btUpdate.setEnabled(false);
        btUpdate.setText("安装更新");
    }

    public void onLoading(long loadSize,long total){
        // Example: 5242880 of 10485760 bytes gives "5.00MB/10.00MB" and a progress of round(50.0)
        // = 50.
        float curSize= loadSize /1024f/1024f;
        float totalSize= total /1024f/1024f;
        String curSizeStr=format.format(curSize)+"MB";
        String totalSizeStr=format.format(totalSize)+"MB";
        tvSize.setText(curSizeStr+"/"+totalSizeStr);
        // Scaled to 0–100; total must be positive for the value to be meaningful.
        pbLoading.setProgress(Math.round(loadSize*100f/total));
        loadingSpan.setVisibility(View.VISIBLE);
        errorTip.setVisibility(View.INVISIBLE);
        btUpdate.setEnabled(false);
        btUpdate.setText("安装更新");
    }

    public void onLoadFail(){
        // INVISIBLE rather than GONE keeps the layout's size while the message replaces the
        // progress area.
        loadingSpan.setVisibility(View.INVISIBLE);
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText("下载失败，请检查您的网络后重试。");
        btUpdate.setEnabled(true);
        btUpdate.setText("重试");
        // Retry asks the host to run download again, which calls onLoadStart and resets this view.
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback!=null){
                    mCallback.retryLoad();
                }
            }
        });
    }

    public void onLoadComplete(){
        loadingSpan.setVisibility(View.INVISIBLE);
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText("下载完成");
        btUpdate.setEnabled(true);
        btUpdate.setText("安装更新");
        // Install hands control back to the host, which reopens the system installer for the
        // downloaded file.
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback!=null){
                    mCallback.install();
                }
            }
        });
    }
}
