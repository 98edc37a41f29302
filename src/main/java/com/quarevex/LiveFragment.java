/*
 * Fragment that takes an RTMP address typed by the user and checks it against rtmpUrlPattern. If
 * it matches, it posts the address as a sticky LiveEvent and finishes the host activity. Empty or
 * non-matching input shows an error toast and leaves the screen open, and the close button
 * finishes the activity without posting.
 */
package com.quarevex;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.base.LazyLoadFragment;
import com.braladex.pojo.LiveEvent;
import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.RxToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LiveFragment extends LazyLoadFragment {

    private EditText edit_rtmp_ed;
    private Button start_live;

    @Override
    protected int setContentView() {
        return R.layout.live_fragment;
    }

    @Override
    protected void lazyLoad() {
        if (!isInit) return;


        findViewById(R.id.live_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        edit_rtmp_ed = (EditText) findViewById(R.id.edit_rtmp_ed);
        start_live = (Button)findViewById(R.id.start_live);
        start_live.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes whitespace-only input count as empty and stops spaces at
                // either end from failing the pattern.
                String rtmpStr =  edit_rtmp_ed.getText().toString().trim();
               if ( "".equals(rtmpStr)){
                   RxToast.error(getActivity().getResources().getString(R.string.email_no_empty));
               }else {
                   Matcher matcher = rtmpUrlPattern.matcher(rtmpStr);
                   if (matcher.matches()) {
                       LiveEvent mLiveEvent = new LiveEvent();
                       mLiveEvent.setRtmpUrl(rtmpStr);
                       // postSticky keeps the event in EventBus after this activity finishes, so a
                       // subscriber that registers later still receives the URL.
                       EventBus.getDefault().postSticky(mLiveEvent);
                       getActivity().finish();
                   }else {
                       RxToast.error(getActivity().getResources().getString(R.string.enter_rtmp));
                   }
               }
            }
        });
    }


    private static final Pattern rtmpUrlPattern = Pattern.compile("^rtmp://([^/:]+)(:(\\d+))*/([^/]+)(/(.*))*$");


}
