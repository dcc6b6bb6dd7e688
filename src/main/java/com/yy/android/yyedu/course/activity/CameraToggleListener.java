/*
 * Toggles the camera from a menu button: it swaps the button image, flips activity.cameraOpened,
 * dismisses the menu popup and calls updateCamera.
 */
package com.yy.android.yyedu.course.activity;

import android.view.View;
import android.widget.ImageView;

import com.yy.android.yyedu.course.DrawableResources;

class CameraToggleListener implements android.view.View.OnClickListener {
    final ChannelActivity activity;

    CameraToggleListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(View view) {
        // The image is picked from the state before the flip, so an open camera gets
        // selector_open_camera.
        if (activity.cameraOpened) {
            ((ImageView) view)
                .setImageResource(DrawableResources.selector_open_camera);
        } else {
            ((ImageView) view)
                .setImageResource(DrawableResources.selector_close_camera);
        }
        activity.cameraOpened = !activity.cameraOpened;
        activity.menuPopup.dismiss();
        // updateCamera runs after the flag flips, so it sees the new state.
        activity.updateCamera();
    }
}
