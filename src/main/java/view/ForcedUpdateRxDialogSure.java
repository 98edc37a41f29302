/*
 * Builds a dialog whose content is inflated from dialog_sure_forced. Each constructor forwards its
 * arguments to RxDialog and then runs initView, which stores the forced_sure text view so callers
 * can reach it through getForced_sure and attach a click handler.
 */
package view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.dialog.RxDialog;

public class ForcedUpdateRxDialogSure extends RxDialog {
    private TextView forced_sure;

    public TextView getForced_sure() {
        return forced_sure;
    }

    public void setForced_sure(TextView forced_sure) {
        this.forced_sure = forced_sure;
    }

    public ForcedUpdateRxDialogSure(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ForcedUpdateRxDialogSure(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public ForcedUpdateRxDialogSure(Context context) {
        super(context);
        initView();
    }

    /**
     * Runs after the super call so getContext is available; the view is inflated with a null root,
     * so the layout's root gets no parent layout parameters.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sure_forced, null);
        forced_sure = (TextView) view.findViewById(R.id.forced_sure);
        setContentView(view);
        // Touches outside the dialog window do not dismiss it, whichever constructor was used.
        setCanceledOnTouchOutside(false);
    }

}
