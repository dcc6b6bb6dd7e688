// Stand-in for the shared education app library's dialog button listener.
package com.yy.android.educommon.dialog;

public interface OnDialogClickListener {
    void onClick(CommonDialog dialog, int which);
}
