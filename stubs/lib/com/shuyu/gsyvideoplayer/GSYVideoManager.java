/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), which no registry
 * serves: keeps the players that were started, so they can all be released at once.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    private static final List<StandardGSYVideoPlayer> PLAYERS = new ArrayList<>();

    public static synchronized void play(StandardGSYVideoPlayer player) {
        if (!PLAYERS.contains(player)) {
            PLAYERS.add(player);
        }
    }

    public static synchronized void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : PLAYERS) {
            player.release();
        }
        PLAYERS.clear();
    }
}
