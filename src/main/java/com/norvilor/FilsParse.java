/*
 * Turns a JSON array of strings into FilesBean objects that each carry a trimmed file name, and
 * appends them to the public files list. That list lives in the instance, so repeated parseListing
 * calls on one FilsParse add to the earlier results. A null array adds nothing and only posts a
 * "no files" log to the main thread.
 */
package com.norvilor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braladex.pojo.FilesBean;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.vondear.rxtools.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

//获取文件列表
public class FilsParse {
    @NonNull
    public ArrayList<FilesBean> files = new ArrayList<>();
    private int j = 0;

    public FilsParse(){
    }
    @NonNull
    public ArrayList<FilesBean> parseListing(@Nullable JSONArray jsonArray)
    {
        if(jsonArray!=null)
        {
            int count = jsonArray.length();
            // An empty array only logs on the main thread and returns files unchanged.
            if(count==0)
            {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("收到", SampleApplicationLike.getInstance().getResources().getString(R.string.no_files));
                    }
                });
            }
            for (int i=0;i<count;i++) {
                // Only the text before the first colon is used; an entry with no colon is used
                // whole.
                List<String> parts = Arrays.asList(jsonArray.optString(i).split(":"));
                FilesBean filesBean = new FilesBean();
                String fileName = parts.get(0);
                Log.e("收到files",fileName);
                // Drops the first two characters and the last one, so "abcdef" becomes "cde"; a
                // part shorter than three characters makes substring throw.
                fileName = fileName.substring(2,fileName.length()-1);
                Log.e("收到真正的files",fileName);
                filesBean.setFilesName(fileName);
                files.add(filesBean);
            }
        }else{
            // The resource lookup and log are posted to the main looper, so they run on the UI
            // thread even when parsing runs on a worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到", SampleApplicationLike.getInstance().getResources().getString(R.string.no_files));
                }
            });
        }
        return files;
    }
}
