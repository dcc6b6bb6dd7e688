// Stand-in for the shared education app library's dialog: a plain alert dialog with a title, a
// message and up to two buttons, each handing its click to an OnDialogClickListener.
package com.yy.android.educommon.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonDialog extends AlertDialog {

    CommonDialog(Context context) {
        super(context);
    }

    void setButton(int which, CharSequence text, final OnDialogClickListener listener) {
        setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                }
            }
        });
    }
}
