/*
 * Sure/cancel dialog built from dialog_sure_update. Each constructor forwards its arguments to
 * RxDialog and then runs initView, which keeps update_sure and update_cancle from the inflated
 * layout and installs that layout as the content. Callers reach the two buttons through the
 * getters to attach their handlers.
 */
package view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.dialog.RxDialog;

public class UpdateRxDialogSureCancel extends RxDialog {

    private TextView update_sure;
    private TextView update_cancle;

    public TextView getUpdate_sure() {
        return update_sure;
    }

    /**
     * Replacing a view here changes only what the getter returns; the view shown in the dialog
     * stays the one found in initView.
     */
    public void setUpdate_sure(TextView update_sure) {
        this.update_sure = update_sure;
    }

    public TextView getUpdate_cancle() {
        return update_cancle;
    }

    public void setUpdate_cancle(TextView update_cancle) {
        this.update_cancle = update_cancle;
    }

    public UpdateRxDialogSureCancel(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public UpdateRxDialogSureCancel(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public UpdateRxDialogSureCancel(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sure_update, null);
        update_sure = (TextView) view.findViewById(R.id.update_sure);
        update_cancle = (TextView) view.findViewById(R.id.update_cancle);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

}
