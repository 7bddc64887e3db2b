// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.impl.FullScreenPopupView;

/**
 * A popup is a FrameLayout holding the getImplLayoutId() content, shown in a Dialog window.
 * The content is inflated and onCreate() runs once, on the first show().
 */
public class BasePopupView extends FrameLayout {

    /** Options set through XPopup.Builder. */
    public static class PopupInfo {
        public boolean dismissOnBackPressed = true;
        public boolean dismissOnTouchOutside = true;
        public boolean hasShadowBg = true;
        public View atView;
    }

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /** 0 means no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** 0 means wrap content. */
    protected int getPopupHeight() {
        return 0;
    }

    /** 0 means wrap content. */
    protected int getPopupWidth() {
        return 0;
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setOnCancelListener(d -> dismiss());
        }
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        // Touching outside closes the popup only when back press may close it too, because a
        // Dialog that cannot be cancelled ignores outside touches; in XPopup the two options are
        // set and applied separately.
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnBackPressed && popupInfo.dismissOnTouchOutside);
        placeWindow(dialog.getWindow());
        // The window appears at once in a plain Dialog with no entry animation, unlike XPopup,
        // which animates its popups in and out.
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private void placeWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(0));
        if (!popupInfo.hasShadowBg) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT, match = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = wrap;
        lp.height = wrap;
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.y = 0;
        if (this instanceof FullScreenPopupView || this instanceof ImageViewerPopupView) {
            lp.width = match;
            lp.height = match;
        } else if (this instanceof BottomPopupView) {
            lp.width = match;
            lp.gravity = Gravity.BOTTOM;
        } else if (this instanceof AttachPopupView && popupInfo.atView != null) {
            int[] loc = new int[2];
            popupInfo.atView.getLocationOnScreen(loc);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = loc[0];
            lp.y = loc[1] + popupInfo.atView.getHeight();
        }
        window.setAttributes(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getPopupWidth() > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPopupWidth(), MeasureSpec.EXACTLY);
        }
        if (getPopupHeight() > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPopupHeight(), MeasureSpec.EXACTLY);
        } else if (getMaxHeight() > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int max = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? getMaxHeight() : Math.min(size, getMaxHeight());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
