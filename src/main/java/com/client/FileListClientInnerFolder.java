/*
 * Requests the file list of one named folder. The static starter stores the address and folder
 * name on a new thread. run connects through the static NettyClientBootstrapFilesInnerFolder,
 * which also receives the folder name, then writes message id 1282 with the "tokenFile" token and
 * the folder path. closeMain closes the latest channel or, without one, logs a string resource
 * from the main looper.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.BaseParam;
import com.mellatra.NettyClientBootstrapFilesInnerFolder;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.view.RxToast;

public class FileListClientInnerFolder extends Thread{

    public String ip;

    public int port;

    private static NettyClientBootstrapFilesInnerFolder bootstrap;
    //文件夹
    private String folderName;


    /**
     * 连接socket client
     * @param ip
     * @param port
     * @throws InterruptedException
     */
    public static void FileListClientInnerFolder(String ip, int port,String folderName) throws InterruptedException {
        FileListClientInnerFolder client = new FileListClientInnerFolder();
        client.ip = ip;
        client.port = port;
        client.folderName = folderName;
        client.start();
    }

    /**
     * Only the bootstrap saved by the most recent run can be closed; opening another folder
     * replaces it.
     */
    public static void closeMain() throws InterruptedException{
        if (bootstrap != null && bootstrap.socketChannel != null) {
            bootstrap.socketChannel.close();
        }else {
            // 要让主线程执行
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到InnerFolder错误", SampleApplicationLike.getInstance().getResources().getString(R.string.fileList_client));
                }
            });
        }
    }
    @Override
    public void run() {
        super.run();
        try {
            // Unlike the other bootstraps in this package, this one is also given the folder name
            // along with the port and address.
            bootstrap = new NettyClientBootstrapFilesInnerFolder(port, ip, folderName);
            BaseParam bp = new BaseParam();
            int token = (int) LoginSp.getInstance().getObj("tokenFile");
            bp.setToken(token);
            bp.setMsg_id(1282);//文件列表
            // Example: folderName "e" gives "/tmp/SD0/AMBA/e/"; a null name is concatenated as the
            // text "null".
            bp.setParam("/tmp/SD0/AMBA/"+folderName+"/");

            Log.e("发送获取文件列表-收到-InnerFolder",new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
        } catch (Exception e) {
            // A missing token or failed connection ends here without sending, and says so.
            e.printStackTrace();
            RxToast.error(SampleApplicationLike.getInstance().getResources().getString(R.string.fileList_client));
        }
    }
}
