/*
 * Wraps an RxDialog in a sure/cancel layout. Every constructor forwards its arguments to RxDialog
 * and then calls initView, which inflates dialog_sure_false_format, keeps the title, content, sure
 * and cancel views, and installs the layout. Callers then fill in text through setTitle,
 * setContent, setSure and setCancel, and attach click handlers to the two buttons. The fields
 * tv_download, download_single_progress, mLinearLayout, textView11 and download_single_hint are
 * not looked up from the layout; they hold only what their setters are given.
 */
package view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.dialog.RxDialog;

/**
 * Sure/cancel dialog built from dialog_sure_false_format. mTvTitle (hidden until a title is set),
 * mTvContent (the same view as tv_content), mTvSure and mTvCancel are looked up from the layout
 * during construction.
 */
public class RxDialogSureCancelFormat extends RxDialog {
    private ImageView mIvLogo;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvSure;
    private TextView mTvCancel;
    /**
     * tv_content and mTvContent start as the same view, but setTv_content replaces only
     * tv_content, so setContent and getContentView keep using the view found in initView.
     */
    private TextView tv_content;
    private TextView tv_download;
    private ProgressBar download_single_progress;
    private LinearLayout mLinearLayout;
    private TextView textView11;
    private TextView download_single_hint;

    public TextView getTv_content() {
        return tv_content;
    }

    public void setTv_content(TextView tv_content) {
        this.tv_content = tv_content;
    }


    public TextView getDownload_single_hint() {
        return download_single_hint;
    }

    public void setDownload_single_hint(TextView download_single_hint) {
        this.download_single_hint = download_single_hint;
    }

    public TextView getTextView11() {
        return textView11;
    }

    public void setTextView11(TextView textView11) {
        this.textView11 = textView11;
    }

    public ProgressBar getDownload_single_progress() {
        return download_single_progress;
    }

    public void setDownload_single_progress(ProgressBar download_single_progress) {
        this.download_single_progress = download_single_progress;
    }


    public LinearLayout getmLinearLayout() {
        return mLinearLayout;
    }

    public void setmLinearLayout(LinearLayout mLinearLayout) {
        this.mLinearLayout = mLinearLayout;
    }

    public TextView getTv_download() {
        return tv_download;
    }

    public void setTv_download(TextView tv_download) {
        this.tv_download = tv_download;
    }


    public RxDialogSureCancelFormat(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public RxDialogSureCancelFormat(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public RxDialogSureCancelFormat(Context context) {
        super(context);
        initView();
    }

    public RxDialogSureCancelFormat(Activity context) {
        super(context);
        initView();
    }

    /**
     * alpha and gravity are passed unchanged to RxDialog before the layout is built.
     */
    public RxDialogSureCancelFormat(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }


    public ImageView getLogoView() {
        return mIvLogo;

    }

    /**
     * Sets the text and then forces the title visible, so after any call, even with an empty
     * string, the title view shows.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public TextView getContentView() {
        return mTvContent;
    }

    public void setSure(String strSure) {
        mTvSure.setText(strSure);
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public void setCancel(String strCancel) {
        mTvCancel.setText(strCancel);
    }

    public TextView getCancelView() {
        return mTvCancel;
    }

    /**
     * Each call replaces any listener set earlier on the same view; passing null clears it.
     */
    public void setSureListener(View.OnClickListener sureListener) {
        mTvSure.setOnClickListener(sureListener);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        mTvCancel.setOnClickListener(cancelListener);
    }

    /**
     * Runs after the super call so getContext is set. All four lookups read from this inflated
     * tree before setContentView attaches it. The view is inflated with a null root, so the
     * layout's root gets no parent layout parameters.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sure_false_format, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvSure = (TextView) view.findViewById(R.id.tv_sure);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_content  = (TextView) view.findViewById(R.id.tv_content);
        mTvContent = tv_content;
        setContentView(view);
        // Touches outside the dialog window do not dismiss it.
        setCanceledOnTouchOutside(false);
    }


}
