package view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.dialog.RxDialog;

public class RxDialogSure extends RxDialog {
    private TextView mTvContent;

    public RxDialogSure(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sure, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        setContentView(view);
    }

    public TextView getContentView() {
        return mTvContent;
    }
}
