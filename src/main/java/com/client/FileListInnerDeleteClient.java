/*
 * Starts a background thread that asks the device to delete each named file inside one folder,
 * sending one JSON request per file over a Netty channel. The static factory copies its arguments
 * into a new thread and starts it. run() then builds the bootstrap, which also receives the
 * adapter, list, position and delete indexes, and writes the requests three seconds apart. The
 * bootstrap is kept in a static field, so closeMain() closes the channel of the most recently
 * started client.
 */
package com.client;

import FolderAdapter.FolderItemInnerFolderAdapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.FilesBean;
import com.mellatra.DeleteBean;
import com.mellatra.NettyClientBootstrapFilesInnerDelete;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.view.RxToast;

import java.util.List;

/**
 * 删除文件夹内的文件
 */

public class FileListInnerDeleteClient extends Thread {

    /**
     * Shared by every instance. Each run() replaces it, and closeMain() reads it from whatever
     * thread calls it.
     */
    private static NettyClientBootstrapFilesInnerDelete bootstrap;
    public String ip;
    public int port;
    private List<String> filesName;
    private String folderName;

    private FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapter;
    private List<FilesBean> mList;
    private int position;
    private List<Integer> deleteList;



    /**
     * This is a static method that shares the class name, not a constructor. It returns as soon as
     * the thread starts, before any request is sent.
     */
    public static void FileListInnerDeleteClient(String ip,int port,List<String> filesName, String folderName, FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapter, List<FilesBean> mList, int position, List<Integer> deleteList) throws InterruptedException {

        FileListInnerDeleteClient client = new FileListInnerDeleteClient();
        client.ip = ip;
        client.filesName = filesName;
        client.folderName = folderName;
        client.port = port;
        client.mFolderItemInnerFolderAdapter = mFolderItemInnerFolderAdapter;
        client.mList = mList;
        client.position = position;
        client.deleteList = deleteList;

        client.start();
    }

    /**
     * Closes the last built channel. When no bootstrap or channel exists yet, it only posts a log
     * line to the main looper and throws nothing.
     */
    public static void closeMain() throws InterruptedException {
        if (bootstrap!= null && bootstrap.socketChannel!= null) {
            bootstrap.socketChannel.close();
        }else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到FileListClient错误", SampleApplicationLike.getInstance().getResources().getString(R.string.fileList_client));
                }
            });
        }
    }

    @Override
    public void run() {
        // The thread was made with no Runnable, so Thread.run() does nothing here.
        super.run();

        try {
            // mList, position and deleteList are used only by being handed to the bootstrap. The
            // adapter is also used in the catch below.
            bootstrap = new NettyClientBootstrapFilesInnerDelete(port, ip, filesName, folderName, mFolderItemInnerFolderAdapter, mList, position, deleteList);

            // A null or empty list sends nothing, though the bootstrap has already been built.
            if(filesName != null && filesName.size() > 0){
                Log.e("收到文件inner的数目", filesName.size()+"");
                for (int i = 0 ; i < filesName.size(); i++){
                    String fileName = filesName.get(i);
                    // For folder "DCIM" and file "a.jpg" this gives "DCIM/a.jpg", which is sent as
                    // "/tmp/SD0/AMBA/DCIM/a.jpg".
                    String path =(folderName + "/" + fileName);
                    //删除文件
                    DeleteBean bp = new DeleteBean();
                    // The token is read again for each file. A missing or non-Integer value throws
                    // here and ends in the catch below.
                    int deleteToken = (int) LoginSp.getInstance().getObj("tokenFile");
                    bp.setToken(deleteToken);
                    Log.e("收到-发送inner删除时的token值", deleteToken+"");
                    bp.setMsg_id(1281);
                    bp.setParam("/tmp/SD0/AMBA/"+path);

                    Log.e("发送文件管理inner删除-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
                    // The bean is serialized again, encoded to UTF-8 bytes and rebuilt with the
                    // platform default charset before it is written.
                    bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
                    // Spaces the requests three seconds apart, so four files take about twelve
                    // seconds.
                    Thread.sleep(3000);

                }
            }


        } catch (Exception e) {
            // Any failure ends the loop, and files after it are never sent. The ticks are reset
            // and the error toast shown on the main looper, as for a refused delete.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mFolderItemInnerFolderAdapter.initMap();
                    RxToast.error(SampleApplicationLike.getInstance().getResources().getString(R.string.fileList_client));
                }
            });
        }


    }
}
