/*
 * Drives an in-app update from prompt to install. onCreate reads the UpdateInfo extra, then either
 * shows UpgradeDialog or goes straight to downLoadUpdate, which the dialog's update button also
 * calls. download fetches the APK through NetIm into one fixed file in the app's external
 * Downloads directory and posts the progress and result callbacks to a main-looper handler, where
 * UpgradeLoadingDialog is updated. installUpdate first gets the unknown-sources permission on API
 * 26+, coming back through onActivityResult, and then opens the package installer. finish aborts
 * the download and sets hasFinish so that queued callbacks no longer touch the dialogs.
 */
package com.zalvabex.jubaopen.xstone.android.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.FileProvider;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.NetIm;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UpgradeHelper;

import java.io.File;

/**
 * Shows the update prompt (unless EXTRA_CONFIRMED is set), downloads the APK and passes it to the system installer. It finishes at
 * once when the launching intent carries no UpdateInfo.
 */
public class UpgradeActivity extends Activity {
    public static final String EXTRA_UPDATEINFO = "extra_update";
    /** Set when the update was already chosen in another prompt: the download starts at once. */
    public static final String EXTRA_CONFIRMED = "extra_confirmed";
    /**
     * Request code that onActivityResult uses to recognise the return from the unknown-sources
     * settings screen.
     */
    public static final int INSTALL_PERMISS_CODE = 101;
    private UpgradeDialog mAlertDialog;
    private UpgradeLoadingDialog mLoadingDialog;
    private UpgradeHelper.UpdateInfo mUpdateInfo;
    private NetIm mNetIm;

    /**
     * Main-looper handler: NetIm callbacks are posted here so that dialog updates run on the main
     * thread, whatever thread NetIm calls back on. finish clears its queue.
     */
    Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Set by finish; the download callbacks check it both before posting and inside each posted
     * runnable.
     */
    private boolean hasFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null){
            mUpdateInfo=(UpgradeHelper.UpdateInfo) getIntent().getSerializableExtra(EXTRA_UPDATEINFO);
        }
        // Without UpdateInfo there is nothing to show or download, so the activity closes at once.
        if(mUpdateInfo==null){
            finish();
        }else if(getIntent().getBooleanExtra(EXTRA_CONFIRMED,false)){
            downLoadUpdate();
        }else {
            showUpdateTipDialog();
        }
    }

    private void showUpdateTipDialog(){
        // Built once and reused if shown again; cancelling it closes the whole activity, and
        // cancelling is only possible when the update is not forced.
        if(mAlertDialog==null){
            mAlertDialog=new UpgradeDialog(this,mUpdateInfo);
            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    UpgradeActivity.this.finish();
                }
            });
            mAlertDialog.setOnUpdateClickListener(new UpgradeDialog.OnUpdateClickListener() {
                @Override
                public void onClick() {
                    downLoadUpdate();
                }
            });
        }
        mAlertDialog.show();
    }

    private void downLoadUpdate(){
        // Created lazily on the first download. retryLoad restarts download without showing the
        // dialog again, and install runs installUpdate again.
        if(mLoadingDialog==null){
            mLoadingDialog=new UpgradeLoadingDialog(this,mUpdateInfo);
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    UpgradeActivity.this.finish();
                }
            });
            mLoadingDialog.setLoadingDialogCallback(new UpgradeLoadingDialog.LoadingDialogCallback() {
                @Override
                public void retryLoad() {
                   download();
                }

                @Override
                public void install() {
                    installUpdate();
                }
            });
        }
        mLoadingDialog.show();
        download();
    }

    /**
     * Resets the dialog and starts a new NetIm request each time, replacing mNetIm so that finish
     * aborts the latest one. The URL and the expected MD5 come from UpdateInfo.
     */
    private void download(){
        mLoadingDialog.onLoadStart();
        File file=getUpdateApkFile();
        mNetIm=new NetIm();
        mNetIm.downloadApk(file.getAbsolutePath(), mUpdateInfo.updateUrl, mUpdateInfo.updateMd5, new NetIm.NetCallBack() {
            @Override
            public void onResultCall(final boolean result) {
                if(!hasFinish){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because a runnable may already be queued when finish
                            // sets the flag.
                            if(!hasFinish){
                                // On success the installer opens first and the dialog then
                                // switches to its completed state, whose button calls
                                // installUpdate again if the user returns.
                                if(result){
                                    // 下载完成
                                    installUpdate();
                                    mLoadingDialog.onLoadComplete();
                                }else {
                                    mLoadingDialog.onLoadFail();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgress(final long size, final long totalSize) {
                if(!hasFinish) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!hasFinish) {
                                mLoadingDialog.onLoading(size, totalSize);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Writing and installing use the same path, so each download overwrites the previous APK in
     * the app-specific external directory.
     */
    private File getUpdateApkFile() {
        return new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"x.apk");
    }

    private void installUpdate() {
        try {
            File file=getUpdateApkFile();
            // On API 26+ the app must be allowed to install unknown apps. If it is not, the user
            // is sent to that settings page and installing resumes in onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !getPackageManager().canRequestPackageInstalls()) {
                toastInstallTip();
                Uri packageURI = Uri.parse("package:" + getPackageName());
                //注意这个是8.0新API
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageURI);
                startActivityForResult(intent, INSTALL_PERMISS_CODE);
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(this,
                        getPackageName()+ ".update.provider", file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            startActivity(intent);
        }catch (Exception e){

        }
    }

    private void toastInstallTip(){
        Toast.makeText(this,"安装更新需要允许安装外部来源应用",Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the settings screen retries the install, posted so that it runs
        // after this callback returns. Any other result or request code shows the tip again.
        if(requestCode==INSTALL_PERMISS_CODE && resultCode==Activity.RESULT_OK){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    installUpdate();
                }
            });
        }else{
            toastInstallTip();
        }
    }

    @Override
    public void finish() {
        try {
            if(mNetIm!=null){
                mNetIm.abort();
                mNetIm=null;
            }
            hasFinish = true;
            // A null token matches every queued callback and message, so pending progress, result
            // and install runnables are discarded.
            handler.removeCallbacksAndMessages(null);
        }catch (Exception e){}
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAlertDialog!=null){
            if(mAlertDialog.isShowing()){
                mAlertDialog.dismiss();
            }
            mAlertDialog=null;
        }
        if(mLoadingDialog!=null){
            if(mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
            }
            mLoadingDialog=null;
        }
    }
}
