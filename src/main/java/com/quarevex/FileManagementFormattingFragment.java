/*
 * Shows how much of the SD card is used, as a whole-number percentage on a circular progress bar,
 * and offers a button that sends a format request through FormatClient to the camera's address and
 * port. The usage is read once, in lazyLoad, from the "SDTotal" and "SDFree" values in LoginSp.
 * When a FormattedSuccessfullyEvent arrives over EventBus, which this fragment listens to from
 * onStart to onStop, the display is reset to 0%.
 */
package com.quarevex;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.GlobalConstants;
import com.base.LazyLoadFragment;
import com.braladex.pojo.FormattedSuccessfullyEvent;
import com.client.FormatClient;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 格式化
 */

public class FileManagementFormattingFragment extends LazyLoadFragment {
    private Context mContext;
    private CircularProgressBar circularProgressBar;
    private TextView used_format;
    private Button format_btn;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected int setContentView() {
        return R.layout.file_management_formatting_fragment;
    }

    @Override
    protected void lazyLoad() {
        if (isInit){
            this.circularProgressBar = (CircularProgressBar) findViewById(R.id.circularProgressbar);
            this.used_format = (TextView) findViewById(R.id.used_format);
            this.format_btn = (Button) findViewById(R.id.format_btn);
            // Called after the views are found, because it writes to them.
            onSDCardEvent();
            circularProgressBar.setProgressBarWidth(20f);
            circularProgressBar.setBackgroundProgressBarWidth(20f);
            format_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Runs on the click's thread; the display is not changed here and waits
                        // for FormattedSuccessfullyEvent, while InterruptedException is only
                        // logged.
                        FormatClient.FormatClient(GlobalConstants.CAMERA_IP,GlobalConstants.PORT1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    private void onSDCardEvent() {
        // Both values must be present, otherwise the bar keeps its default state; both must be
        // stored as Long for the casts below.
        if (LoginSp.getInstance().getObj("SDTotal") != null && LoginSp.getInstance().getObj("SDFree") != null){
            long total = (Long) LoginSp.getInstance().getObj("SDTotal");
            long free = (Long) LoginSp.getInstance().getObj("SDFree");
            long used = (total - free);
            // When nothing is used, or free is at least total, the display is left as it is.
            if (used > 0){
                //求百分比
                double usedPercent = used*1.0/total*100;
                BigDecimal mBigDecimal = new BigDecimal(usedPercent+"");
                //四舍五入取整
                mBigDecimal = mBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                float per = mBigDecimal.floatValue();
                circularProgressBar.setProgress(per);
                circularProgressBar.setProgressWithAnimation(per);//普通写法.100%代表360度
                // Shows text such as "75%" followed by a new line and the used label.
                used_format.setText(mBigDecimal+"%"+"\n"+mContext.getResources().getString(R.string.used_text));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFormattedSuccessfullyEvent(FormattedSuccessfullyEvent event){
        circularProgressBar.setProgress(0);
        circularProgressBar.setProgressWithAnimation(0);//普通写法.100%代表360度
        used_format.setText("0%"+"\n"+mContext.getResources().getString(R.string.used_text));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration pairs with the unregister in onStop, so the reset event is received only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
