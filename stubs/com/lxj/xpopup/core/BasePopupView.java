// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the base of every popup.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A view shown in a window of its own. Its content is made on the first show: the layout of
 * getImplLayoutId() is inflated into it, then onCreate() runs. The same window is reused by later
 * shows.
 */
public class BasePopupView extends FrameLayout {

    /**
     * The options a builder gives a popup.
     */
    public static class PopupInfo {
        public boolean dismissOnBackPressed = true;
        public boolean dismissOnTouchOutside = true;
        public View atView;
        public XPopupCallback callback;
    }

    public PopupInfo popupInfo = new PopupInfo();
    public Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /**
     * The layout inflated into the popup, or 0 for none.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Called once, when the content exists.
     */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * Sets the size and place of the popup's window before each show; by default it stays centered
     * and wraps its content.
     */
    protected void placeWindow(Window window) {
    }

    public void show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0)
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCancelable(popupInfo.dismissOnBackPressed);
            dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    BasePopupView.this.onShow();
                    if (popupInfo.callback != null)
                        popupInfo.callback.onShow();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    BasePopupView.this.onDismiss();
                    if (popupInfo.callback != null)
                        popupInfo.callback.onDismiss();
                }
            });
        }
        placeWindow(dialog.getWindow());
        dialog.show();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
