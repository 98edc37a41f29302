/*
 * Turns a JSONArray of path strings into DirBean entries, one per element, named from each path's
 * first segment. A null or empty array instead posts a MessageEventStop from the main thread.
 */
package com.norvilor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braladex.pojo.DirBean;
import com.braladex.pojo.MessageEventStop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class DataParse {

    /**
     * Shared across calls and never cleared here, so repeated parses append to it; parseListing
     * returns this same list.
     */
    @NonNull
    public ArrayList<DirBean> dirs = new ArrayList<>();

    @NonNull
    public ArrayList<DirBean> parseListing(@Nullable JSONArray jsonArray) {
        if (jsonArray == null) {
            // Posting through a main-looper Handler delivers the event from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到","list为空");
                    EventBus.getDefault().post(new MessageEventStop());//空消息stop消失弹框
                }
            });
        } else {
            int count = jsonArray.length();
            if (count == 0) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("收到","count=0");
                        EventBus.getDefault().post(new MessageEventStop());//元素为0的消息stop

                    }
                });
            }
            for (int i = 0; i < count; i++) {
                List<String> parts = Arrays.asList(jsonArray.optString(i).split("/"));
                DirBean mDirBean = new DirBean();

                String dirName =parts.get(0);
                Log.e("收到1",dirName);
                // Keeps the first segment minus its first two chars and its last char, so
                // "xxdocsy/a" gives docs; a segment shorter than three chars makes substring
                // throw.
                dirName=dirName.substring(2, dirName.length()-1);
                Log.e("收到真正的1",dirName);
                mDirBean.setDirName(dirName);
                dirs.add(mDirBean);
            }

        }
        return dirs;
    }
}
