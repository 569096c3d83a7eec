/*
 * Binds MainSHActivity's six view fields by id and clears them again on unbind. The one-argument
 * constructor searches the window's decor view. Each lookup fails, with the quoted field name in
 * the message, if the view is missing or of another type.
 */
package com.zalvabex.jubaopen.chengyu.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvabex.jubaopen.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainSHActivity_ViewBinding implements Unbinder {
  private MainSHActivity target;

  public MainSHActivity_ViewBinding(MainSHActivity target) {
    // The decor view is the window's root, so every view in the activity's layout is reachable
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public MainSHActivity_ViewBinding(MainSHActivity target, View source) {
    this.target = target;

    // Fields are assigned directly, so they must not be private in MainSHActivity.
    target.mSystemBar = Utils.findRequiredViewAsType(source, R.id.system_bar, "field 'mSystemBar'", RelativeLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mVp'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'mTabLayout'", RelativeLayout.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mTab'", MagicIndicator.class);
    target.mTaskDot = Utils.findRequiredViewAsType(source, R.id.main_task_dot, "field 'mTaskDot'", TextView.class);
    target.mMineDot = Utils.findRequiredViewAsType(source, R.id.main_mine_dot, "field 'mMineDot'", TextView.class);
  }

  @Override
  public void unbind() {
    MainSHActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSystemBar = null;
    target.mVp = null;
    target.mTabLayout = null;
    target.mTab = null;
    target.mTaskDot = null;
    target.mMineDot = null;
  }
}
