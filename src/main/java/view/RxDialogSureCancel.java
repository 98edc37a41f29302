/*
 * Builds the dialog from dialog_sure_false and looks up its seven views once in the constructor.
 * Each view is handed out through a getter, so callers set the texts, click listeners, visibility
 * and progress themselves. Tapping outside does not close it.
 */
package view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.dialog.RxDialog;

/**
 * Delete or download one camera file: the question, sure and cancel, the download button, and
 * the download hint with its progress bar.
 */
public class RxDialogSureCancel extends RxDialog {
    private TextView mTvContent;
    private TextView mTvSure;
    private TextView mTvCancel;
    private TextView tv_download;
    private ProgressBar download_single_progress;
    private LinearLayout mLinearLayout;
    private TextView download_single_hint;

    public RxDialogSureCancel(Activity context) {
        super(context);
        setContentView(R.layout.dialog_sure_false);
        // Looked up through the window's decor view, which holds the layout only after
        // setContentView above.
        View view = getWindow().getDecorView();
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvSure = (TextView) view.findViewById(R.id.tv_sure);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_download = (TextView) view.findViewById(R.id.tv_download);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.download_single_layout);
        download_single_hint = (TextView) view.findViewById(R.id.download_single_hint);
        download_single_progress = (ProgressBar) view.findViewById(R.id.download_single_progress);
        // Only touches outside are blocked. Callers close the dialog through their own handlers on
        // the views.
        setCanceledOnTouchOutside(false);
    }

    public TextView getContentView() {
        return mTvContent;
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public TextView getCancelView() {
        return mTvCancel;
    }

    public TextView getTv_download() {
        return tv_download;
    }

    public LinearLayout getmLinearLayout() {
        return mLinearLayout;
    }

    public TextView getDownload_single_hint() {
        return download_single_hint;
    }

    public ProgressBar getDownload_single_progress() {
        return download_single_progress;
    }
}
