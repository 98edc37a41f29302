/*
 * Stand-in for RxTools' RxDialogLoading (com.vondear.rxtools), which no registry serves: a dialog
 * with a spinning progress bar and a short text.
 */
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RxDialogLoading extends RxDialog {

    public RxDialogLoading(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("Loading…");
        layout.addView(text);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }
}
