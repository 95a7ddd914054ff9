// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the popup callback.
package com.lxj.xpopup.interfaces;

/**
 * Told when a popup built with a callback has been shown and when it has been dismissed.
 */
public interface XPopupCallback {
    void onShow();

    void onDismiss();
}
