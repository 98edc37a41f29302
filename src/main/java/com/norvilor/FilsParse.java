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
    public ArrayList<FilesBean> kDatas = new ArrayList<>();
    private int j = 0;

    public FilsParse(){
    }
    @NonNull
    public ArrayList<FilesBean> parseKLine(@Nullable JSONArray jsonArray)
    {
        if(jsonArray!=null)
        {
            int tempLen = jsonArray.length();
            // An empty array only logs on the main thread and returns kDatas unchanged.
            if(tempLen==0)
            {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("收到", SampleApplicationLike.getInstance().getResources().getString(R.string.no_files));
                    }
                });
            }
            for (int i=0;i<tempLen;i++) {
                List<String> kLine = Arrays.asList(jsonArray.optString(i).split(":"));
                FilesBean mDirBean = new FilesBean();
                String temp = kLine.get(0);
                Log.e("收到files",temp);
                // Drops the first two characters and the last one of the text before the first
                // colon, e.g. a 7-character segment keeps characters 2 to 5. Fewer than 3
                // characters throws.
                temp = temp.substring(2,temp.length()-1);
                Log.e("收到真正的files",temp);
                mDirBean.setFilesName(temp);
                kDatas.add(mDirBean);
            }
        }else{
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到", SampleApplicationLike.getInstance().getResources().getString(R.string.no_files));
                }
            });
        }
        return kDatas;
    }
}
