/*
 * Stand-in for RxTools' RxDialogSure (com.vondear.rxtools), which no registry serves: a dialog with
 * a logo, a title, a content text and one confirm button.
 */
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSure extends RxDialog {
    private final ImageView logoView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView sureView;

    /**
     * This stub builds plain views in code with no layout resource or styling, unlike RxTools,
     * which inflates its own styled layout for this dialog.
     */
    public RxDialogSure(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(40, 40, 40, 40);
        logoView = new ImageView(context);
        titleView = new TextView(context);
        contentView = new TextView(context);
        sureView = new TextView(context);
        sureView.setText("OK");
        sureView.setPadding(40, 30, 40, 10);
        layout.addView(logoView);
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(sureView);
        setContentView(layout);
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getSureView() {
        return sureView;
    }
}
