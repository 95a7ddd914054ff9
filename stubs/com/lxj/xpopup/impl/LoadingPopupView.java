// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a progress popup with a title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Shows a spinner and a title. A bound layout replaces the built-in one; its first TextView gets
 * the title, and its spinner takes XPopup's primary colour.
 */
public class LoadingPopupView extends BasePopupView {
    public final String title;
    public int layoutId;

    public LoadingPopupView(Context context, String title) {
        super(context);
        this.title = title;
    }

    public LoadingPopupView bindLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return layoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (layoutId == 0) {
            LinearLayout content = new LinearLayout(getContext());
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.addView(new ProgressBar(getContext()));
            content.addView(new TextView(getContext()));
            addView(content);
        }
        // This stub takes the first TextView in the layout as the title; XPopup's own popup finds
        // the title by its id.
        TextView titleView = find(this, TextView.class);
        if (titleView != null)
            titleView.setText(title);
        ProgressBar spinner = find(this, ProgressBar.class);
        if (spinner != null && XPopup.getPrimaryColor() != 0)
            spinner.setIndeterminateTintList(ColorStateList.valueOf(XPopup.getPrimaryColor()));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
