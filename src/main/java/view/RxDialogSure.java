/*
 * An RxDialog that shows the dialog_sure layout and hands out its message TextView through
 * getContentView, so callers set the text.
 */
package view;

import android.content.Context;
import android.widget.TextView;

import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.dialog.RxDialog;

public class RxDialogSure extends RxDialog {
    private TextView mTvContent;

    public RxDialogSure(Context context) {
        super(context);
        setContentView(R.layout.dialog_sure);
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    public TextView getContentView() {
        return mTvContent;
    }
}
