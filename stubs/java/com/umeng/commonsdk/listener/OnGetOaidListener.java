// Stand-in for the Umeng analytics SDK's OAID callback, which is not served.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
