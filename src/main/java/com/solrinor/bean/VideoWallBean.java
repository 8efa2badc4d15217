/*
 * Groups what one window of the video wall needs: its position, the frame and overlay views that
 * show it, the device it plays and the control socket to that device, plus playing and recording
 * flags. Callers fill it through setters and read back the views, device, socket and flags.
 */
package com.solrinor.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinor.activity.camera.ControlUDPSocket;
import com.solrinor.base.CgyScrollView;

/**
 * One window of the video wall: its views, its device and its connection to the camera.
 */
public class VideoWallBean {

    /**
     * Public and without accessors, so it is read and written directly; starts false.
     */
    public boolean isRecordingVideo;

    private int index;
    private CgyScrollView cgyScrollView;
    private RelativeLayout process_view_layout;
    private ImageView previewImg;
    private TextView proTv;
    private View proView;
    /**
     * sid is stored apart from deviceInfoBean; nothing in this class keeps the two equal.
     */
    private String sid;
    private String isFullView;
    /**
     * False until setPlay(true) is called.
     */
    private boolean play;
    private DeviceInfoBean deviceInfoBean;
    /**
     * Null until set; the bean only holds the socket and neither opens nor closes it.
     */
    private ControlUDPSocket controlUDPSocket;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCgyScrollView(CgyScrollView cgyScrollView) {
        this.cgyScrollView = cgyScrollView;
    }

    public void setProcess_view_layout(RelativeLayout process_view_layout) {
        this.process_view_layout = process_view_layout;
    }

    public ImageView getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(ImageView previewImg) {
        this.previewImg = previewImg;
    }

    public TextView getProTv() {
        return proTv;
    }

    public void setProTv(TextView proTv) {
        this.proTv = proTv;
    }

    public View getProView() {
        return proView;
    }

    public void setProView(View proView) {
        this.proView = proView;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setIsFullView(String isFullView) {
        this.isFullView = isFullView;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public ControlUDPSocket getControlUDPSocket() {
        return controlUDPSocket;
    }

    public void setControlUDPSocket(ControlUDPSocket controlUDPSocket) {
        this.controlUDPSocket = controlUDPSocket;
    }
}
