/*
 * Callback that hands the caller the device OAID once it is available.
 */
package com.zalvabex.jubaopen.listener;

public interface OAIDListener {
    void onGetOAIdSuccess(String oaid);
}
