/*
 * Update prompt that fills its layout from an UpdateInfo and passes a tap on the update button to
 * one listener. For a forced update the cancel button is hidden and the back key can't cancel,
 * which leaves update as the only control. Otherwise cancel() fires the dialog's cancel listener.
 */
package com.zalvabex.jubaopen.xstone.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UpgradeHelper;

public class UpgradeDialog extends Dialog implements View.OnClickListener{

    public interface OnUpdateClickListener{
        void onClick();
    }

    private OnUpdateClickListener mUpdateListener;

    public UpgradeDialog(Context context, UpgradeHelper.UpdateInfo updateInfo) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_layout_update_fcct);
        setUpdateInfoView(updateInfo);
    }

    /**
     * append keeps the layout's label text in front of each value; concatenating "" turns a null
     * field into the text "null" instead of throwing.
     */
    private void setUpdateInfoView(UpgradeHelper.UpdateInfo updateInfo){
        ((TextView)findViewById(R.id.updateVersion)).append(updateInfo.versionName+"");
        ((TextView)findViewById(R.id.updateSize)).append(updateInfo.updateSize+"");
        ((TextView)findViewById(R.id.updateTime)).append(updateInfo.updateTime+"");
        ((TextView)findViewById(R.id.updateDesc)).setText(updateInfo.updateDesc+"");
        findViewById(R.id.update).setOnClickListener(this);
        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        // Touches outside the dialog never close it, whether the update is forced or not.
        setCanceledOnTouchOutside(false);
        if (updateInfo.force) {
            cancel.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            cancel.setVisibility(View.VISIBLE);
            setCancelable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Uses dismiss rather than cancel, so the host's cancel listener, which finishes the
        // activity, does not fire after the update is chosen.
        if(v.getId()==R.id.update){
            if(mUpdateListener!=null){
                mUpdateListener.onClick();
            }
            dismiss();
        }else if(v.getId()==R.id.cancel){
            // cancel() runs the OnCancelListener set by the host.
            cancel();
        }
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener){
        this.mUpdateListener=listener;
    }
}
