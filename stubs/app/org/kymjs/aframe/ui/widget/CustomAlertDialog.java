/*
 * Stand-in for kymjs aframe's CustomAlertDialog: a given content view above one action button
 * (android.R.id.button1) that closes the dialog.
 */
package org.kymjs.aframe.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CustomAlertDialog {
    private final Dialog dialog;
    private final LinearLayout root;
    private final Button action;

    public CustomAlertDialog(Context context) {
        dialog = new Dialog(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        action = new Button(context);
        action.setId(android.R.id.button1);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(action);
        dialog.setContentView(root);
    }

    public void setCustomView(View view) {
        root.addView(view, 0);
    }

    /** One button only: the action button, which is the only one this stand-in has. */
    public void setOneButton() {
    }

    public void setActionButton(String text) {
        action.setText(text);
    }

    public void show() {
        dialog.show();
    }
}
