/*
 * Handles the replies to deleting files inside a folder, one reply per name in filesName. A reply
 * that isMessyCode judges garbled gives a generic error toast. Otherwise its rval decides between
 * removing that file's row from the shared list and showing the code as a failure. All list and
 * view changes run on the main looper, and initMap is called before each adapter refresh. The
 * success event carries the whole filesName list, not just the file of that reply.
 */
package com.mellatra;

import FolderAdapter.FolderItemInnerFolderAdapter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.braladex.pojo.DirBean;
import com.braladex.pojo.DirsNameBean;
import com.braladex.pojo.FilesBean;
import com.braladex.pojo.SuccessfullyDeletedEvent;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.vondear.rxtools.view.RxToast;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 处理删除文件夹内文件的返回结果
 * <p>
 * 删除成功时从列表中移除对应项并刷新界面，失败时提示错误码
 */
public class NettyClientHandlerFilesInnerDelete extends SimpleChannelInboundHandler<String> {

    private ArrayList<DirBean> mlist;
    /**
     * Bumped before anything else, so a garbled reply still uses up one position in filesName.
     */
    private int num = -1;
    private int i = 0;
    @NonNull
    private ArrayList<DirsNameBean> list = new ArrayList<DirsNameBean>();
    @NonNull
    private String dirName = "";
    private int k = -1;
    private List<String> filesName;
    private String folderName;

    /**
     * Stays -999 until a reply is parsed. The failure task reads this field when it runs on the
     * main looper, not when the reply arrived.
     */
    private int rval = -999;
    private FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapter;
    private List<Integer> deleteList;
    private int position;
    /**
     * Backing list of the adapter's rows. In this class it changes only inside the task posted to
     * the main looper.
     */
    private List<FilesBean> mList;

    public NettyClientHandlerFilesInnerDelete(List<String> filesName, String folderName, FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapter, List<FilesBean> mList, int position, List<Integer> deleteList) {
        this.filesName = filesName;
        this.folderName = folderName;
        this.mFolderItemInnerFolderAdapter = mFolderItemInnerFolderAdapter;
        this.mList = mList;
        this.position = position;
        this.deleteList = deleteList;
    }

    /**
     * One reply per deleted file, in the order the requests were sent: reply num is for
     * filesName.get(num). An rval of 0 means success, and any other value is shown to the user as
     * an error code.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        num++;
        Log.e("收到innerDelete管理文件Files", msg);
        // The check runs on the raw text before JSON parsing, so a garbled reply shows the
        // unknown-error toast and never reaches getInt.
        if (isMessyCode(msg)) {
            RxToast.error(SampleApplicationLike.getInstance().getResources().getString(R.string.unknown_mistake));
        } else {
            JSONObject jsonObject = new JSONObject(msg);
            // getInt throws a JSONException when "rval" is missing or not a number, and the
            // exception leaves channelRead0 through its throws clause.
            rval = jsonObject.getInt("rval");
            if (rval == 0) {
                // Captured as a final local so the posted task uses this reply's name even if
                // later replies advance num before it runs.
                final String deleted = filesName.get(num);
                // The row goes, the adapter refreshes, the toast shows and the event is posted on
                // the main looper, because the list view reads that list on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                              @Override
                              public void run() {
                                  // Removes the row of this reply's file, found by name since
                                  // earlier removals shift the positions.
                                  for (int i = 0; i < mList.size(); i++) {
                                      if (mList.get(i).getFilesName().equals(deleted)) {
                                          mList.remove(i);
                                          break;
                                      }
                                  }
                                  mFolderItemInnerFolderAdapter.initMap();
                                  mFolderItemInnerFolderAdapter.notifyDataSetChanged();
                                  RxToast.success(SampleApplicationLike.getInstance().getResources().getString(R.string.delete_success));
                                  EventBus.getDefault().post(new SuccessfullyDeletedEvent(filesName));
                              }
                          }
                );
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                              @Override
                              public void run() {
                                  // The failure path also rebuilds and refreshes the adapter,
                                  // although no row is removed.
                                  mFolderItemInnerFolderAdapter.initMap();
                                  mFolderItemInnerFolderAdapter.notifyDataSetChanged();
                                  RxToast.error(SampleApplicationLike.getInstance().getResources().getString(R.string.delete_failed) + rval);
                                  Log.e("收到删除文件inner的错误码", rval + "");
                              }
                          }
                );

            }
        }
    }

    /**
     * 去掉空白和标点后，非字母数字且非中文的字符占比超过 0.4 时视为乱码
     */
    public static boolean isMessyCode(String strName) {
        // Removes runs of whitespace, including tabs and line breaks.
        Pattern p = Pattern.compile("\\s*|t*|r*|n*");
        Matcher m = p.matcher(strName);
        String after = m.replaceAll("");
        // \p{P} covers Unicode punctuation, so JSON braces, quotes, colons and commas do not count
        // toward the ratio.
        String temp = after.replaceAll("\\p{P}", "");
        char[] ch = temp.trim().toCharArray();

        float chLength = ch.length;

        float count = 0;
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (!Character.isLetterOrDigit(c)) {
                if (!isChinese(c)) {
                    count = count + 1;
                }
            }
        }
        // Example: "ab$$" keeps four characters, because $ is a currency symbol rather than
        // punctuation. The two $ count, 2/4 = 0.5 > 0.4, so the result is true. Empty text gives
        // 0/0 = NaN, and NaN > 0.4 is false, so empty input is not reported as garbled.
        float result = count / chLength;

        if (result > 0.4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for CJK ideographs and also for general punctuation, CJK symbols and full-width forms,
     * so isMessyCode never counts those characters as garbled.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

}
