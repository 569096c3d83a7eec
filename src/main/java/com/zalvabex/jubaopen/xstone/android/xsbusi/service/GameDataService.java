/*
 * Keeps the user's balance as UserAccount.amount, loaded from storage by BaseService and saved
 * through restoreConfig after each change. It never fetches from the network, because
 * checkConfigUpdate is empty. Rewards and withdrawals either add or subtract a float, or replace
 * the balance with a value parsed from a string.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.UserAccount;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.Utils;

public class GameDataService extends BaseService<UserAccount> {

    public GameDataService(){
        // Runs after the base constructor. A new account is made only when no stored one loaded,
        // so the getters can rely on config being non-null.
        if (config == null) {
            config = new UserAccount();
        }
    }

    @Override
    public void checkConfigUpdate(){

    }

    public String getAmountString() {
        return getAmount()+"";
    }

    public float getAmount() {
        return config.amount;
    }

    public int getAmountInt() {
        // Converts to hundredths by truncation; 2.5 gives 250.
        return (int)(getAmount()*100);
    }

    public void onReward(int source,float sum){
        onAmountAdd(sum);
    }

    private void onAmountAdd(float sum) {
        config.amount += sum;
        // The AMOUNT_REPORT flag is stored in DataCenter, so the 300 event fires only once across
        // instances.
        if (config.amount >= 300 && !hasReportAmount()) {
            UnityNative.OnEvent("ON_AMOUNT_300_"+DataCenter.getInt("DT_SUC_COUNT",0));
            DataCenter.putInt("AMOUNT_REPORT", 1);
        }
        restoreConfig();
    }

    private boolean hasReportAmount() {
        return DataCenter.getInt("AMOUNT_REPORT",0) == 1;
    }

    public void onWithdraw(float sum) {
        // A sum equal to 0.3f leaves the balance untouched. Any other sum is subtracted and saved.
        if (sum != 0.3f) {
            config.amount -= sum;
            restoreConfig();
        }
    }

    public void onWithdraw(String balance) {
        // The balance is replaced by the parsed string rather than reduced.
        config.amount = Utils.getFloatValue(balance);
        restoreConfig();
    }

    public void init(String config) {

    }

    public void onReward(int source, String amount, String balance) {
        float newBalance = Utils.getFloatValue(balance);
        // A balance value of 0 leaves the balance unchanged. Any other value replaces the balance
        // outright.
        if (newBalance != 0) {
            config.amount = newBalance;
            restoreConfig();
        }
    }
}
