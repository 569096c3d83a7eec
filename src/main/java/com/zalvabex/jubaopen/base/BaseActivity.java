/*
 * Puts shared setup into onCreate and the matching teardown into onDestroy. On the way in it runs
 * xUtils injection and EventBus registration; on the way out it disposes Rx work and unregisters.
 * Error and login-action handling goes straight to NetErrorUtils, with this screen as host.
 */
package com.zalvabex.jubaopen.base;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.NetErrorUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: injects the xUtils views and events, keeps the Rx subscriptions until
 * the screen is destroyed, registers screens with @Subscribe methods on EventBus, and shows the
 * network-error and server-action dialogs.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // EventBus rejects registering a class without subscriber methods, so a screen is
        // registered only if its own class declares one.
        if (hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void handlerLoginAction(Activity activity, String retAction, String msgDesc) {
        NetErrorUtils.handlerLoginAction(activity, retAction, msgDesc);
    }

    public void showNetLessDialogShowMsg(String msg) {
        NetErrorUtils.showNetLessDialogShowMsg(this, msg);
    }

    @Override
    protected void onDestroy() {
        // clear disposes every added subscription but leaves the container usable, unlike dispose.
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Looks only at methods declared on the given class itself, not at inherited ones.
     * BaseFragment uses the same check.
     */
    static boolean hasSubscriber(Class<?> cls) {
        for (java.lang.reflect.Method m : cls.getDeclaredMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
