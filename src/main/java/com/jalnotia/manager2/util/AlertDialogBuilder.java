/*
 * Wraps AlertDialog.Builder in a chain whose first call must be builder(), since every setter and
 * show() use the Builder it creates. The positive button is added with no handler. Once the dialog
 * is showing, its real button gets a handler that runs the stored listener and then dismisses the
 * dialog.
 */
package com.jalnotia.manager2.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message box with a title and one button; the button's listener runs, then the box closes.
 */
public class AlertDialogBuilder {
    private final Context context;
    /**
     * Null until builder() runs. Each builder() call starts a fresh Builder, which drops the
     * earlier title and message but keeps the stored button text and listener.
     */
    private AlertDialog.Builder builder;
    private String positiveText;
    private View.OnClickListener positiveListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder builder() {
        builder = new AlertDialog.Builder(context);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        // The null handler only makes the button exist; show() replaces what a click does.
        builder.setPositiveButton(text, null);
        return this;
    }

    public void show() {
        final AlertDialog dialog = builder.create();
        // The button view can only be reached once the dialog is showing, so its handler is
        // attached from here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (positiveText == null) {
                    return;
                }
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }
}
