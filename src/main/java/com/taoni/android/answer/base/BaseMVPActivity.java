package com.taoni.android.answer.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import android.view.View;

import butterknife.Unbinder;

/**
 * Base of the answer module's screens: sets the layout, binds the ButterKnife views through the
 * subclass's generated ClassName_ViewBinding (as ButterKnife.bind(activity) does), takes the
 * subclass's presenter, then runs initData, initWidget and processLogic in that order. The views
 * are unbound when the screen is destroyed.
 */
public abstract class BaseMVPActivity<P> extends AppCompatActivity {

    protected P mPresenter;

    private Unbinder mUnbinder;

    protected abstract P bindPresenter();

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initWidget() {
    }

    protected void processLogic() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = bindViews();
        mPresenter = bindPresenter();
        initData(savedInstanceState);
        initWidget();
        processLogic();
    }

    private Unbinder bindViews() {
        try {
            Class<?> binding = Class.forName(getClass().getName() + "_ViewBinding");
            return (Unbinder) binding.getConstructor(getClass(), View.class)
                    .newInstance(this, getWindow().getDecorView());
        } catch (ClassNotFoundException e) {
            // A screen without @BindView fields has no binding class.
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + getClass().getName(), e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
