/*
 * Wraps an optional AnimationListener for a hide animation: each callback is forwarded to the
 * delegate when it is not null, and the end callback also sets activity.animatedView to GONE.
 * ShowAnimationListener is its counterpart for showing.
 */
package com.yy.android.yyedu.course.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener
    implements android.view.animation.Animation.AnimationListener {
    final ChannelActivity activity;
    final android.view.animation.Animation.AnimationListener listener;

    HideAnimationListener(ChannelActivity channelActivity,
            android.view.animation.Animation.AnimationListener animationListener) {
        activity = channelActivity;
        listener = animationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is set before the delegate runs, so the delegate sees the view already removed.
        activity.animatedView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // A null delegate is allowed; then repeat and start do nothing here.
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }
}
