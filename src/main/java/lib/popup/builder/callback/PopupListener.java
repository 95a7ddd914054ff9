package lib.popup.builder.callback;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Told when a popup is shown (onShow) and dismissed (onDismiss).
 */
public interface PopupListener extends XPopupCallback {
}
