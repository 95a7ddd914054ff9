// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a progress popup with a title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Shows a spinner and a title. A bound layout replaces the built-in one; its first TextView gets
 * the title.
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
        TextView titleView = findTextView(this);
        if (titleView != null)
            titleView.setText(title);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView)
            return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
