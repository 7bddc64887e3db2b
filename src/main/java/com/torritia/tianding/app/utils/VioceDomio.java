/*
 * Shows a fixed-size dialog whose image follows a sound level while recording. showRecordingDialog
 * must run first, because it creates the dialog and the image view that ChangeRecordingDialog
 * updates and HideRecordingDialog dismisses. Each show builds a new dialog.
 */
package com.torritia.tianding.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torritia.tianding.R;

/**
 * @类的介绍 音频动画播放
 */
public class VioceDomio {
    private AlertDialog dialog;
    private AlertDialog.Builder adialogbuile;
    private ImageView vioce_show;
    private Context mContext;

    public VioceDomio(Context context) {
        mContext = context;
    }

    public void showRecordingDialog()//语音
    {
        adialogbuile = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        View v = LayoutInflater.from(mContext).inflate(R.layout.voice_chage, null);
        vioce_show = (ImageView) v.findViewById(R.id.vioce_show);
        adialogbuile.setView(v);
        dialog = adialogbuile.create();
        dialog.show();
        dialog.getWindow().setLayout(500, 450);               //设置宽和高，像素单位
    }

    /**
     * 隐藏对话框
     */
    public void HideRecordingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Nulled so that a repeated hide does nothing.
            dialog = null;
        }
    }

    /**
     * 更改声音对话框
     */
    public void ChangeRecordingDialog(double sc) {
        // Levels map to five images: 55.0 picks the second and 80.0 the last. Values below 1.0,
        // and values in the gaps such as 50.5, leave the image unchanged.
        if (sc >= 1.0 && sc <= 50.0) {
            vioce_show.setImageResource(R.drawable.hd_record_animate_2);
        } else if (sc >= 51.0 && sc <= 59.0) {
            vioce_show.setImageResource(R.drawable.hd_record_animate_5);
        } else if (sc >= 60.0 && sc <= 69.0) {
            vioce_show.setImageResource(R.drawable.hd_record_animate_8);
        } else if (sc >= 70.0 && sc <= 75.0) {
            vioce_show.setImageResource(R.drawable.hd_record_animate_11);
        } else if (sc >= 76.0) {
            vioce_show.setImageResource(R.drawable.hd_record_animate_14);
        }
    }

}
