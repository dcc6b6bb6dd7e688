// Stand-in for the shared education app library's builder of message dialogs.
package com.yy.android.educommon.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class CommonDialogBuilder {
    private final CommonDialog dialog;

    public CommonDialogBuilder(Context context) {
        dialog = new CommonDialog(context);
    }

    public CommonDialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public CommonDialogBuilder setNegativeButton(int textId, OnDialogClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.getContext().getString(textId), listener);
        return this;
    }

    public CommonDialogBuilder setPositiveButton(int textId, OnDialogClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.getContext().getString(textId), listener);
        return this;
    }

    public CommonDialog show() {
        dialog.show();
        return dialog;
    }
}
