/*
 * Wraps an optional AnimationListener for a show animation, forwarding each callback when the
 * delegate is not null; the start callback first makes activity.animatedView VISIBLE.
 */
package com.yy.android.yyedu.course.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener
    implements android.view.animation.Animation.AnimationListener {
    final ChannelActivity activity;
    final android.view.animation.Animation.AnimationListener listener;

    ShowAnimationListener(ChannelActivity channelActivity,
            android.view.animation.Animation.AnimationListener animationListener) {
        activity = channelActivity;
        listener = animationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // VISIBLE is set before the delegate runs, so the view is shown for the whole animation
        // and the delegate sees it visible.
        activity.animatedView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }
}
