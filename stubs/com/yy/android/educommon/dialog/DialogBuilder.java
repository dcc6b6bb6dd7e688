// Stand-in for the shared education app library's builder of titled confirm dialogs.
package com.yy.android.educommon.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder {
    private final CommonDialog dialog;

    public DialogBuilder(Context context) {
        dialog = new CommonDialog(context);
    }

    public DialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public DialogBuilder setCancelButton(int textId, OnDialogClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.getContext().getString(textId), listener);
        return this;
    }

    public DialogBuilder setConfirmButton(String text, OnDialogClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public CommonDialog show() {
        dialog.show();
        return dialog;
    }
}
