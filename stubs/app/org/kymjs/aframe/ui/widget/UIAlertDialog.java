/*
 * Stand-in for kymjs aframe's UIAlertDialog: a title with a cancel button (android.R.id.button2,
 * closes the dialog) and an action button (android.R.id.button1, runs the given listener).
 */
package org.kymjs.aframe.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UIAlertDialog {
    private final Dialog dialog;
    private final TextView title;
    private final Button cancel;
    private final Button action;

    public UIAlertDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        title = new TextView(context);
        root.addView(title);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setVisibility(View.GONE);
        action = new Button(context);
        action.setId(android.R.id.button1);
        action.setVisibility(View.GONE);
        buttons.addView(cancel);
        buttons.addView(action);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCancelButton(String text) {
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setActionButton(String text, View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
