/*
 * Wraps one inflated layout. Each view found by id is cached in a SparseArray, so later lookups
 * for that id skip findViewById.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.yinsi;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up (and caches) the views of a dialog's layout.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // A null result is cached as well. An id missing from the layout is therefore searched
        // again on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
