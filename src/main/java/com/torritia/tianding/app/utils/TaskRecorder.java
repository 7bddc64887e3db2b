/*
 * Records microphone audio into a timestamped .amr file in the app's internal audio folder,
 * through one shared instance. startRecord builds a fresh MediaRecorder, configures and starts it,
 * and sets isPrepared only if all of that succeeds. stopRecord stops and releases it. Both paths
 * release and null the recorder on failure.
 */
package com.torritia.tianding.app.utils;

import android.media.MediaRecorder;
import android.text.format.DateFormat;

import com.torritia.tianding.app.App;
import com.torritia.tianding.app.utils.logUtils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * @类的介绍 录音功能
 */
public class TaskRecorder {
    private String fileName;
    public String filePath;
    public File soundfile;  //录音保存路径
    public MediaRecorder mMediaRecorder; //录音类
    /**
     * True only after start() returned without throwing; reset at the beginning of each
     * startRecord.
     */
    public boolean isPrepared = false;//判断设备是否已经准备就绪


    /**
     * 单例
     */
    private static TaskRecorder mInstance;

    /**
     * Double-checked locking: the inner check keeps two threads that both saw null from creating
     * two instances.
     */
    public static TaskRecorder getInstance() {     //单例模式
        if (mInstance == null) {
            synchronized (TaskRecorder.class) {
                if (mInstance == null) {
                    mInstance = new TaskRecorder();
                }
            }
        }
        return mInstance;
    }

    //开始录音
    public void startRecord() {
        isPrepared = false;
        try {
            //创建文件路径
            fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".amr";
            String path = App.mApplication.getFilesDir().getPath() + "/audio";
            File filePath = new File(path);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // The local File named filePath shadows the field, so this. is needed to store the
            // full path string.
            this.filePath = path + "/" + fileName;
            soundfile = new File(this.filePath);
            //初始化录制器
            mMediaRecorder = new MediaRecorder();
            //声音来源为麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order: source, format, encoder, output file, prepare, then
            // start; a step out of order throws IllegalStateException, which is caught below. The
            // maximum duration is 600000 ms, ten minutes.
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);//设置输出格式
            //设置声音编码的格式为默认
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            //设置录制最大时长
            mMediaRecorder.setMaxDuration(600000);
            //设置保存声音文件的路径
            mMediaRecorder.setOutputFile(this.filePath);
            //预处理
            mMediaRecorder.prepare();
            //开始录制
            mMediaRecorder.start();
            //已经准备好
            isPrepared = true;
        } catch (IllegalStateException e) {
            LogUtils.e("录音异常IllegalStateException:" + e.getMessage() + e.getLocalizedMessage() + e.toString());
            // Releasing here frees a half-configured recorder, and the field ends null.
            releaseRecorder();
        } catch (IOException e) {
            LogUtils.e("录音异常IOException:" + e.getMessage());
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    // 停止录音
    public void stopRecord() {
        // A null recorder, or stop() with no recorded data, throws here; it is logged and the recorder released.
        try {
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.setPreviewDisplay(null);
            mMediaRecorder.stop();
            mMediaRecorder.release();
        } catch (Exception e) {
            LogUtils.e("结束录音异常:" + e.getMessage());
            releaseRecorder();
        }
        // Cleared on both paths, since a released recorder can't be reused.
        mMediaRecorder = null;
    }
}
