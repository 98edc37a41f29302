/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), which no
 * registry serves: a plain player view that renders no video. It shows its cover, title, back and
 * fullscreen buttons, and the address it plays with its state (ready, playing, paused, released).
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final FrameLayout thumb;
    private final TextView title;
    private final TextView back;
    private final TextView fullscreen;
    private final TextView state;
    private String url;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        back = label(context, "Back", Gravity.TOP | Gravity.START);
        title = label(context, "", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        fullscreen = label(context, "Full screen", Gravity.BOTTOM | Gravity.END);
        state = label(context, "", Gravity.CENTER);
    }

    private TextView label(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setPadding(16, 16, 16, 16);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /**
     * cacheWithPlay is ignored here, while GSYVideoPlayer caches the stream as it plays when this
     * is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title.setText(title);
        show("ready");
        return true;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return title;
    }

    /**
     * Back and fullscreen are TextViews here, while GSYVideoPlayer returns ImageViews from these
     * getters.
     */
    public TextView getBackButton() {
        return back;
    }

    public TextView getFullscreenButton() {
        return fullscreen;
    }

    /** Nothing plays, so there is no seek or volume gesture to turn on and no callback to make. */
    public void setIsTouchWiget(boolean touchWiget) {
    }

    public void setVideoAllCallBack(Object videoAllCallBack) {
    }

    public void startPlayLogic() {
        GSYVideoManager.play(this);
        show("playing");
    }

    public void onVideoPause() {
        show("paused");
    }

    public void onVideoResume() {
        if ("paused".equals(state.getTag())) {
            show("playing");
        }
    }

    /**
     * Only the shown state changes here, while GSYVideoPlayer stops the video and frees its media
     * player.
     */
    public void release() {
        show("released");
    }

    private void show(String playState) {
        state.setTag(playState);
        state.setText(url + "\n" + playState);
    }
}
