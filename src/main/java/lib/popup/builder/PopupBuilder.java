package lib.popup.builder;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import lib.popup.builder.callback.PopupListener;

public class PopupBuilder {

    /**
     * Popup options under the app's own names. setCustomView hands them to the popup, so it must
     * come last, before the popup is shown.
     */
    public static class Options extends XPopup.Builder {

        public Options(Context context) {
            super(context);
        }

        public Options setAnchorView(View anchorView) {
            atView(anchorView);
            return this;
        }

        public Options setListener(PopupListener listener) {
            setPopupCallback(listener);
            return this;
        }

        public BasePopupView setCustomView(BasePopupView popupView) {
            return asCustom(popupView);
        }
    }
}
