/*
 * Callbacks a camera screen implements: video playback from a first frame and URL, picture
 * display, state resets, tips and focusing at a point.
 */
package com.valbedor.dayishi.clerk.im.common.component.camera;

import android.graphics.Bitmap;

public interface CameraView{
    void playVideo(Bitmap firstFrame, String url);
    void stopVideo();
    void resetState(int type);
    void confirmState(int type);
    void showPicture(Bitmap bitmap, boolean isVertical);
    void setTip(String tip);
    void startPreviewCallback();
    boolean handlerFoucs(float x,float y);
}
