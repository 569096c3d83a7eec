/*
 * Downloads a file over HTTP on a new thread and writes it to the given path. downloadApk streams
 * the body in 4 KB chunks and reports progress through NetCallBack at most every 500 ms and once
 * at the end. It then compares the expected md5 with FileUtils.fetchFileMD5 and calls onResultCall
 * with the outcome. abort sets a flag that the loop checks after each read. When it is set, the
 * loop deletes the partial file and returns without any result callback. Each instance has one
 * flag, so abort stops every download started from that instance.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetIm {
    /**
     * volatile lets a change made by the caller's thread be seen by the download thread without
     * locking.
     */
    private volatile boolean abort;

    public NetIm() {
        this.abort = false;
    }

    public void downloadApk(final String path, final String url, final String md5, final NetCallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;

                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        URL endpoint = new URL(url);
                        conn = (HttpURLConnection) endpoint.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setReadTimeout(120000);
                        conn.setConnectTimeout(120000);
                        conn.setRequestProperty("Connection", "keep-alive");
                        conn.setRequestProperty("X-Online-Host", endpoint.getHost());

                        File apkFile = new File(path);
                        String userAgent = "";
                        try {
                            userAgent = System.getProperty("http.agent");
                        } catch (Exception e) {
                        }
                        // An agent "Dalvik/2.1.0" becomes "Dalvik/2.1.0 | token"; with no agent
                        // property set, the header is "Android | token".
                        userAgent = (TextUtils.isEmpty(userAgent) ? "Android" : userAgent) + " | token";

                        conn.setRequestProperty("User-Agent", userAgent);

                        is = conn.getInputStream();
                        // getContentLength returns -1 when the server sends no length, and that -1
                        // is passed to onProgress as the total.
                        long len = conn.getContentLength();
                        fos = new FileOutputStream(apkFile);
                        long curr = System.currentTimeMillis();
                        byte[] buffer = new byte[4096];
                        int count = 0;
                        int total = 0;
                        while ((count = is.read(buffer)) != -1) {
                            // The flag is checked after a read, so the chunk just read is dropped.
                            if (NetIm.this.abort) {
                                try {
                                    is.close();
                                    conn.disconnect();
                                    fos.flush();
                                    fos.close();
                                    if (apkFile.exists()) {
                                        apkFile.delete();
                                    }
                                } catch (Throwable e) {
                                }

                                return;
                            }
                            fos.write(buffer, 0, count);
                            total += count;
                            try {
                                // report progress at most every 500 ms
                                if (System.currentTimeMillis() - curr > 500L) {
                                    curr = System.currentTimeMillis();
                                    // Callbacks run on the download thread, not the main thread.
                                    // Exceptions from onProgress are swallowed, so they do not
                                    // stop the download.
                                    callBack.onProgress(total, len);
                                }
                            } catch (Exception e) {
                            }
                        }

                        try {
                            callBack.onProgress(total, len);
                        } catch (Exception e) {
                        }
                        fos.flush();
                        fos.close();
                        is.close();

                        // The comparison is case-sensitive against fetchFileMD5's lowercase hex,
                        // so the expected md5 must be lowercase. A null hash counts as a mismatch,
                        // and a mismatched file is left on disk.
                        if (!md5.equals(FileUtils.fetchFileMD5(apkFile))) {
                            callBack.onResultCall(false);
                            return;
                        }
                        callBack.onResultCall(true);
                    } catch (Exception e) {
                        // A network or I/O error deletes whatever was written and reports false.
                        File apkFile = new File(path);
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        try {
                            callBack.onResultCall(false);
                        } catch (Exception exception) {
                        }
                    } finally {
                        try {
                            if (fos != null) fos.close();
                            if (is != null) is.close();
                        } catch (Exception e) {
                        }
                        if (conn != null) conn.disconnect();
                    }
                }
            }).start();
        } catch (Throwable e) {
        }
    }

    public void abort() {
        this.abort = true;
    }

    public static abstract interface NetCallBack {
        public abstract void onProgress(long current, long total);

        public abstract void onResultCall(boolean success);
    }
}
