/*
 * A view holding only a run flag, which setStop clears and isRun reports; it does no drawing of
 * its own.
 */
package com.yy.android.yyedu.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speaker's voice waveform, stopped when the classroom is left. The classroom's layout has no
 * waveform yet, so nothing runs one.
 */
public class WaveformView extends View {
    private boolean run;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRun() {
        return run;
    }

    public void setStop() {
        run = false;
    }
}
