/*
 * Binds a list of remote file names to grid cells: names ending in .JPG show as photos, and some
 * .MP4 names show as video thumbnails. Each is fetched over HTTP from the realIp value in LoginSp,
 * plus /SD/AMBA/ and the name. A tap opens a preview or player activity. A long press checks for a
 * local copy under FILEPATH, then opens an RxDialogSureCancel offering remote delete and, when no
 * copy exists, a start/pause download through NohttpDownloadUtils. The adapter is itself the
 * download listener, so progress, finish and cancel callbacks come back through setProgress and
 * downloadHint, which write to the most recently created dialog.
 */
package pribebex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.GlobalConstants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.client.DeleteFilesClient;
import com.lorvono.nohttputils.download.NohttpDownloadUtils;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.PreviewImage;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SimplePlayer;
import com.norvilor.FileUtil;
import com.norvilor.ImageBDInfo;
import com.norvilor.ImageInfo;
import com.norvilor.ImageLoaders;
import com.vondear.rxtools.view.RxToast;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import view.RxDialogSureCancel;

/*
 *  加载网络列表
 */
public class GridViewAdapter extends BaseAdapter implements DownloadListener{
    /**
     * Activity used to inflate rows, start PreviewImage and SimplePlayer, read resources and post
     * work to the UI thread; it stays null after the no-argument constructor.
     */
    private Activity mContext;
    /**
     * Remote file names behind the grid, kept by reference, so a successful delete removes the
     * entry from the caller's own list as well.
     */
    private List<String> mImages;
    /**
     * Holder for the row being bound, reassigned on every getView call; the listeners never read
     * it, they capture position instead.
     */
    @Nullable
    private GetView getView;
    /**
     * Most recently created dialog. Each long press replaces it, and the download callbacks and
     * the start/pause runnables write to whichever dialog is held here at that moment.
     */
    private RxDialogSureCancel rxDialogSureCancel;
    /**
     * True while no video download is running, so the next download tap starts one; false while
     * one runs, so the next tap pauses it. downloadHint sets it back to true on finish or cancel.
     */
    private boolean mSingleDownloadTag = true;
    private ImageView show_img;
    /**
     * Rebuilt on every photo tap and passed to PreviewImage, so these hold only the last tap's
     * values.
     */
    private ArrayList<ImageInfo> data;
    private boolean[] isChice;
    private ImageBDInfo bdInfo;
    private ImageInfo imageInfo;
    //单张是否完成
    private boolean mSingleDownloadTagImg = true;
    /**
     * -1 means no video request has been built, so the next start goes through the download
     * builder; 1 means one exists and is resumed with startRequest. downloadHint sets it back to
     * -1.
     */
    private int mSingleInit = -1;
    /**
     * Same meaning as mSingleInit, for the photo download.
     */
    private int mSingleInitImg = -1;
    @NonNull
    private String videoUrl = "";
    @NonNull
    private String imgUrl = "";
    @NonNull
    private String realVideoAA = "";
    @NonNull
    private String newFilesName = "";
    /**
     * Folder where photos and videos are downloaded and where a long press looks for an existing
     * copy; only the list constructor creates it.
     */
    private final String FILEPATH = FileUtil.getRootPath().getAbsolutePath() + "/AquarobotmanVideoFiles/DownloadFile";
    /**
     * Created by the list constructor alongside FILEPATH; nothing in this adapter writes into it.
     */
    private final String H264_FILEPATH = FileUtil.getRootPath().getAbsolutePath() + "/AquarobotmanVideoFiles/H264/";

    /**
     * Leaves the activity and list null, so getCount reports 0 and no folders are created.
     */
    public GridViewAdapter() {
    }

    /**
     * Sets only the activity; the list stays null, so the grid shows no rows, and the download
     * folders are not created.
     */
    public GridViewAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * The only constructor that creates both folders and resets the download state for photos and
     * videos.
     */
    public GridViewAdapter(Activity context, List<String> images) {
        mContext = context;
        mImages = images;
        FileUtil.initDirectory(FILEPATH);
        FileUtil.initDirectory(H264_FILEPATH);
        // Start with no download running and no request built, for either kind.
        mSingleDownloadTag = true;
        mSingleDownloadTagImg = true;
        mSingleInit = -1;
        mSingleInitImg = -1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift once a delete removes an earlier row.
        return position;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        // Returns null instead of throwing for a null or empty list or a position at or past the
        // end; with three names, position 3 gives null. A negative position passes the size check,
        // but get then throws IndexOutOfBoundsException, which the catch turns into null as well.
        String item = null;
        if(mImages==null||mImages.size()==0){
            return item;
        }
        try {
            if(mImages.size()>position){
                item = mImages.get(position);
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
            Log.e("收到数组越界","GridViewAdapter的getItem方法");
        }
        return item;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows.
        return (mImages == null || mImages.size() == 0) ? 0 : mImages.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Cleared first, then either built for a new row or taken from the recycled view's tag, so
        // a holder from an earlier call is never used by mistake.
        getView = null;
        if (view == null) {
            // Inflated with no parent, so the root layout params from the XML are not applied
            // against the grid.
            view = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
            getView = new GetView();
            getView.imageView = (ImageView) view.findViewById(R.id.my_img);//展示的图片
            getView.videos_pics_layout=(FrameLayout)view.findViewById(R.id.videos_pics_layout);
            getView.videos_pics= (ImageView) view.findViewById(R.id.videos_pics);
            // The holder travels on the view's tag, so recycled rows skip the findViewById
            // lookups.
            view.setTag(getView);
        } else {
            getView = (GetView) view.getTag();
        }
        // Only the exact upper-case suffixes .JPG and .MP4 are matched; a row with any other name
        // keeps whatever visibility and listeners its recycled view last had.
        if(getItem(position).endsWith(".JPG")){
            Log.e("收到初始化最后显示图片","http://" + LoginSp.getInstance().getObj("realIp") + "/SD/AMBA/" + getItem(position));
            getView.imageView.setVisibility(View.VISIBLE);
            getView.videos_pics_layout.setVisibility(View.GONE);
            // The URL is rebuilt from LoginSp at each use instead of being stored, so a new realIp
            // takes effect on the next bind or tap.
            ImageLoaders.loadImage("http://" + LoginSp.getInstance().getObj("realIp") + "/SD/AMBA/" + getItem(position),getView.imageView);
            getView.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a one-entry list for PreviewImage, sized to the full screen in
                    // pixels; index 0 is passed because this is the only entry.
                    data = new ArrayList<>();
                    bdInfo = new ImageBDInfo();
                    imageInfo = new ImageInfo();
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    imageInfo.width = dm.widthPixels;
                    imageInfo.height = dm.heightPixels;
                    imageInfo.url = "http://" + LoginSp.getInstance().getObj("realIp") + "/SD/AMBA/"+ getItem(position);
                    data.add(imageInfo);
                    // The start bounds for the preview come from the tapped image view's position
                    // and layout size.
                    bdInfo.x = v.getLeft();
                    bdInfo.y = v.getTop();
                    bdInfo.width = v.getLayoutParams().width;
                    bdInfo.height = v.getLayoutParams().height;
                    Intent intent = new Intent(mContext, PreviewImage.class);
                    intent.putExtra("data", data);
                    intent.putExtra("bdinfo", bdInfo);
                    intent.putExtra("index", 0);//传递点击的是哪张图片
                    mContext.startActivity(intent);
                }
            });
            //长按事件
            getView.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String item = getItem(position);
                    // Drops the first ten characters and the four-character extension, so an item
                    // 0123456789abc.JPG gives abc and the local copy is looked for as abc.JPG
                    // under FILEPATH. The name must be at least fourteen characters long for this
                    // cut to work.
                    final String photoName = item.substring(10, item.length() - 4);
                    File file = new File(FILEPATH+"/"+photoName+".JPG");
                    // Tests for the local copy by opening it. A missing file makes FileInputStream
                    // throw FileNotFoundException, an IOException, so is stays null and the
                    // not-downloaded dialog follows. An existing file is closed at once, and the
                    // non-null reference selects the downloaded dialog.
                    InputStream is = null;
                    try {
                        is = new FileInputStream(file);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (is == null) {
                        // Not-downloaded dialog: it opens with the delete confirm row visible and
                        // the progress bar and hint hidden until the download button is tapped.
                        rxDialogSureCancel = new RxDialogSureCancel(mContext);
                        //下载进度条
                        rxDialogSureCancel.getContentView().setVisibility(View.VISIBLE);
                        rxDialogSureCancel.getmLinearLayout().setVisibility(View.GONE);
                        rxDialogSureCancel.getDownload_single_hint().setVisibility(View.GONE);
                        rxDialogSureCancel.getDownload_single_progress().setVisibility(View.GONE);
                        //确定删除
                        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabled so a second tap cannot start a second delete thread
                                // from the same dialog.
                                v.setEnabled(false);
                                // Captured because the rxDialogSureCancel field may be replaced by
                                // another long press before this thread finishes, and it is this
                                // dialog that must close.
                                final RxDialogSureCancel dialog = rxDialogSureCancel;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // rval is cleared before the request, so a result left
                                            // over from an earlier delete cannot be read as this
                                            // one's.
                                            LoginSp.getInstance().saveObj("rval", null);
                                            // Asks the device at realIp, on PORT1, to delete the
                                            // row's name as it reads when the thread runs.
                                            DeleteFilesClient.DeleteFilesClient((String) LoginSp.getInstance().getObj("realIp"), GlobalConstants.PORT1,getItem(position));
                                            Thread.sleep(2000);
                                            // The delete result is read from the "rval" entry after a
                                            // fixed two-second wait, off the UI thread. Only a value of
                                            // 0 removes the row, on the UI thread. A missing value or
                                            // any other value shows the failure toast and leaves the
                                            // list untouched.
                                            if(LoginSp.getInstance().getObj("rval")!=null){
                                                if((int)LoginSp.getInstance().getObj("rval")==0){
                                                    mContext.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The bounds are checked again on the UI thread
                                                            // because the list may have changed during the wait;
                                                            // notifyDataSetChanged then redraws the grid, and
                                                            // later rows move up by one.
                                                            if (mImages!=null&&mImages.size()>0){
                                                                if (position<mImages.size()) {
                                                                    mImages.remove(position);
                                                                    notifyDataSetChanged();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }else{
                                                    RxToast.normal("删除失败");
                                                }
                                            }else{
                                                RxToast.normal("删除失败");
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // Closes the captured dialog whatever the outcome, after
                                        // the toast or after the removal has been posted.
                                        dialog.cancel();
                                    }
                                }.start();
                            }
                        });
                        //取消删除
                        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the dialog held in the field without sending anything.
                                rxDialogSureCancel.cancel();
                            }
                        });
                        //下载
                        rxDialogSureCancel.getTv_download().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Swaps the confirm row for the progress area before the first
                                // progress callback can arrive.
                                rxDialogSureCancel.getContentView().setVisibility(View.GONE);//取消删除，确定删除布局隐藏
                                rxDialogSureCancel.getmLinearLayout().setVisibility(View.VISIBLE);
                                rxDialogSureCancel.getDownload_single_hint().setVisibility(View.VISIBLE);
                                rxDialogSureCancel.getDownload_single_progress().setVisibility(View.VISIBLE);
                                    // imgUrl is set before the worker starts, so the callbacks,
                                    // which compare the request's what against it, can match this
                                    // download.
                                    imgUrl = "http://" + LoginSp.getInstance().getObj("realIp") + "/SD/AMBA/"+ getItem(position);
                                    new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            // The flag is read and flipped on a worker thread,
                                            // under the lock the download callbacks take too.
                                            // Each tap either starts or pauses, and the button
                                            // text is switched back on the UI thread to match.
                                            synchronized (GridViewAdapter.this) {
                                                if (mSingleDownloadTagImg){//没有下在此照片
                                                    mSingleDownloadTagImg = false;
                                                    // The first start builds the request: resumable
                                                    // ranges, this adapter as listener, the old file
                                                    // replaced, saved as photoName.JPG in FILEPATH, and
                                                    // up to three retries. mSingleInitImg then becomes
                                                    // 1, so a later start only restarts the request
                                                    // already registered.
                                                    if(mSingleInitImg==-1){
                                                        NohttpDownloadUtils.getNohttpDownloadBuild()
                                                                .addDownloadParameter(imgUrl,photoName+".JPG")
                                                                .setRange(true)
                                                                .setDownloadListener(GridViewAdapter.this)
                                                                .setDeleteOld(true)
                                                                .setFileFolder(FILEPATH)
                                                                .setRetryCount(3)
                                                                .start(mContext);
                                                        mSingleInitImg = 1;
                                                    }else {
                                                        // Restarts the request already registered under
                                                        // imgUrl instead of building another.
                                                        NohttpDownloadUtils.startRequest(imgUrl);
                                                    }
                                                    mContext.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            rxDialogSureCancel.getTv_download().setText(mContext.getResources().getString(R.string.pause_download));
                                                        }
                                                    });

                                                }else{//暂停
                                                    mSingleDownloadTagImg = true;
                                                    // If onCancel arrives for this request, its
                                                    // downloadHint sets mSingleInitImg back to -1, and
                                                    // the next start rebuilds the request through the
                                                    // builder.
                                                    NohttpDownloadUtils.cancel(imgUrl);
                                                    mContext.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            rxDialogSureCancel.getTv_download().setText(mContext.getResources().getString(R.string.start_download));
                                                        }
                                                    });

                                                }
                                            }
                                        }
                                    }.start();
                                }
                        });
                    } else {
                        // Downloaded dialog: shows the local path of the existing copy, labels the
                        // download button as done and hides the confirm row; the delete handlers
                        // are still attached to the confirm buttons.
                        rxDialogSureCancel = new RxDialogSureCancel(mContext);
                        rxDialogSureCancel.getmLinearLayout().setVisibility(View.VISIBLE);
                        rxDialogSureCancel.getDownload_single_progress().setVisibility(View.GONE);
                        rxDialogSureCancel.getDownload_single_hint().setVisibility(View.VISIBLE);
                        rxDialogSureCancel.getDownload_single_hint().setText(mContext.getResources().getString(R.string.storage_path)+FILEPATH+"/"+photoName+".JPG");
                        rxDialogSureCancel.getTv_download().setText(mContext.getResources().getString(R.string.downloaded));
                        rxDialogSureCancel.getContentView().setVisibility(View.GONE);
                        //确定删除
                        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setEnabled(false);
                                final RxDialogSureCancel dialog = rxDialogSureCancel;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Cleared for the same reason as in the not-downloaded
                                            // branch, so only this request's answer is read.
                                            LoginSp.getInstance().saveObj("rval", null);
                                            DeleteFilesClient.DeleteFilesClient((String) LoginSp.getInstance().getObj("realIp"), GlobalConstants.PORT1,getItem(position));
                                            Thread.sleep(2000);
                                            if(LoginSp.getInstance().getObj("rval")!=null){
                                                if((int)LoginSp.getInstance().getObj("rval")==0){
                                                    mContext.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mImages!=null&&mImages.size()>0){
                                                                if (position<mImages.size()) {
                                                                    mImages.remove(position);
                                                                    notifyDataSetChanged();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }else{
                                                    RxToast.normal(mContext.getResources().getString(R.string.delete_faileded));
                                                }
                                            }else{
                                                RxToast.normal(mContext.getResources().getString(R.string.delete_faileded));
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        dialog.cancel();
                                    }
                                }.start();
                            }
                        });
                        //取消删除
                        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rxDialogSureCancel.cancel();
                            }
                        });
                        //下载
                        rxDialogSureCancel.getTv_download().setOnClickListener(new View.OnClickListener() {
                            // Left empty because the file is already under FILEPATH.
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                    // Both branches end here; returning true consumes the long press, so no click
                    // is delivered after it.
                    rxDialogSureCancel.show();
                    return true;
                }
            });
        }else if(getItem(position).endsWith(".MP4")){
            //隐藏图片
            getView.imageView.setVisibility(View.GONE);
            // Shows the thumbnail layout in place of the photo view, reversing what a recycled
            // photo row set.
            getView.videos_pics_layout.setVisibility(View.VISIBLE);
            //更新视频缩略图
            final String item=getItem(position);
            // Thumbnail source, built with the same URL pattern as for photos.
            String videos="http://" + LoginSp.getInstance().getObj("realIp") + "/SD/AMBA/"+ item;
            // Same trimming as for photos: 0123456789clipAB.MP4 gives clipAB.
            newFilesName = item.substring(10,item.length()-4);
            // Only names ending in AB after trimming get a thumbnail and listeners; for other .MP4
            // rows the layout is shown with whatever image and listeners the recycled view last
            // held.
            if(newFilesName.endsWith("AB")){
                // frame(1000000) asks Glide for the frame one second (1,000,000 microseconds) into
                // the video, center-cropped; demo3 is shown while loading and on error.
                Glide.with(mContext)
                        .setDefaultRequestOptions(
                                new RequestOptions()
                                        .frame(1000000)
                                        .centerCrop()
                                        .error(R.drawable.demo3)
                                        .placeholder(R.drawable.demo3))
                        .asBitmap()
                        .load(videos)
                        .into(getView.videos_pics);
                getView.videos_pics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback also overwrites videoUrl, so callbacks from a download started
                        // under an earlier video URL stop matching in setProgress and
                        // downloadHint.
                        videoUrl = "http://" + LoginSp.getInstance().getObj("realIp") + "/SD/AMBA/"+ getItem(position);
                        Intent it = new Intent(mContext, SimplePlayer.class);
                        it.putExtra("VideoName", videoUrl);
                        mContext.startActivity(it);
                    }
                });
                getView.videos_pics.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 文件名取自被长按的条目，而不是最后绑定的条目
                        newFilesName = item.substring(10,item.length()-4);
                        File file = new File(FILEPATH+"/"+newFilesName+".MP4");
                        Log.e("收到文件的路径", FILEPATH+"/"+newFilesName+".MP4");
                        InputStream is = null;
                        try {
                            is = new FileInputStream(file);
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (is == null) {
                            rxDialogSureCancel = new RxDialogSureCancel(mContext);
                            //下载进度条
                            rxDialogSureCancel.getContentView().setVisibility(View.VISIBLE);
                            rxDialogSureCancel.getmLinearLayout().setVisibility(View.GONE);
                            rxDialogSureCancel.getDownload_single_hint().setVisibility(View.GONE);
                            rxDialogSureCancel.getDownload_single_progress().setVisibility(View.GONE);
                            //确定删除
                            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.setEnabled(false);
                                    final RxDialogSureCancel dialog = rxDialogSureCancel;
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            // Builds the name saved under realVideoAA by cutting
                                            // the last five characters and appending A.MP4, so
                                            // 0123456789clipAB.MP4 becomes 0123456789clipAA.MP4.
                                            // It is stored in LoginSp before the delete request is
                                            // sent.
                                            String deleteName = getItem(position);
                                            if (deleteName != null && !"".equals(deleteName)) {
                                                String newvideosAA = deleteName.substring(0,deleteName.length() - 5);//A.MP4
                                                realVideoAA = newvideosAA + "A.MP4";
                                                LoginSp.getInstance().saveObj("realVideoAA",realVideoAA);
                                            }
                                            try {
                                                LoginSp.getInstance().saveObj("rval", null);
                                                // Sends deleteName, read once above, instead of
                                                // calling getItem a second time.
                                                DeleteFilesClient.DeleteFilesClient((String) LoginSp.getInstance().getObj("realIp"), GlobalConstants.PORT1,deleteName);
                                                Thread.sleep(2000);
                                                if(LoginSp.getInstance().getObj("rval")!=null){
                                                    if((int)LoginSp.getInstance().getObj("rval")==0){
                                                        mContext.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (mImages!=null&&mImages.size()>0){
                                                                    if (position<mImages.size()) {
                                                                        mImages.remove(position);
                                                                        notifyDataSetChanged();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }else{
                                                        RxToast.normal("删除失败");
                                                    }
                                                }else{
                                                    RxToast.normal("删除失败");
                                                }
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            dialog.cancel();
                                        }
                                    }.start();
                                }
                            });
                            //取消删除
                            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rxDialogSureCancel.cancel();
                                }
                            });
                            //下载
                            rxDialogSureCancel.getTv_download().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rxDialogSureCancel.getContentView().setVisibility(View.GONE);//取消删除，确定删除布局隐藏
                                    rxDialogSureCancel.getmLinearLayout().setVisibility(View.VISIBLE);
                                    rxDialogSureCancel.getDownload_single_hint().setVisibility(View.VISIBLE);
                                    rxDialogSureCancel.getDownload_single_progress().setVisibility(View.VISIBLE);
                                    // Set before the worker starts so the callbacks can match this
                                    // video request by its URL.
                                    videoUrl = "http://" + LoginSp.getInstance().getObj("realIp") + "/SD/AMBA/"+ getItem(position);
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            // Same start/pause toggle as for photos, with the
                                            // video flags and videoUrl as the request key.
                                            synchronized (GridViewAdapter.this) {
                                                if (mSingleDownloadTag) {//没有下在此视频
                                                    mSingleDownloadTag = false;
                                                    // The file is saved under the trimmed name of the
                                                    // captured item, such as clipAB.MP4, in FILEPATH;
                                                    // the other builder settings match the photo
                                                    // download.
                                                    if(mSingleInit==-1){
                                                        NohttpDownloadUtils.getNohttpDownloadBuild()
                                                                .addDownloadParameter(videoUrl,item.substring(10,item.length()-4)+".MP4")
                                                                .setRange(true)
                                                                .setDownloadListener(GridViewAdapter.this)
                                                                .setDeleteOld(true)
                                                                .setFileFolder(FILEPATH)
                                                                .setRetryCount(3)
                                                                .start(mContext);
                                                        mSingleInit = 1;
                                                    }else {
                                                        NohttpDownloadUtils.startRequest(videoUrl);
                                                    }
                                                    mContext.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            rxDialogSureCancel.getTv_download().setText(mContext.getResources().getString(R.string.pause_download));
                                                        }
                                                    });

                                                }else{//暂停
                                                    mSingleDownloadTag = true;
                                                    // Pausing works as for photos: cancel by URL, then
                                                    // wait for onCancel to reset the init marker.
                                                    NohttpDownloadUtils.cancel(videoUrl);
                                                    mContext.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            rxDialogSureCancel.getTv_download().setText(mContext.getResources().getString(R.string.start_download));
                                                        }
                                                    });

                                                }
                                            }
                                        }
                                    }.start();
                                }
                            });
                        } else {
                            // Same downloaded dialog as for photos; its hint uses newFilesName,
                            // recomputed from this item just above.
                            rxDialogSureCancel = new RxDialogSureCancel(mContext);
                            rxDialogSureCancel.getmLinearLayout().setVisibility(View.VISIBLE);
                            rxDialogSureCancel.getDownload_single_progress().setVisibility(View.GONE);
                            rxDialogSureCancel.getDownload_single_hint().setVisibility(View.VISIBLE);
                            rxDialogSureCancel.getDownload_single_hint().setText(mContext.getResources().getString(R.string.storage_path)+FILEPATH+"/"+newFilesName+".MP4");
                            rxDialogSureCancel.getTv_download().setText(mContext.getResources().getString(R.string.downloaded));
                            rxDialogSureCancel.getContentView().setVisibility(View.GONE);
                            //确定删除
                            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.setEnabled(false);
                                    final RxDialogSureCancel dialog = rxDialogSureCancel;
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The companion name follows the same AB-to-AA rule
                                                // but is kept in a local realVideoAA, so the field
                                                // is left unchanged by this path.
                                                String deleteName = getItem(position);
                                                String newvideosAA = deleteName.substring(0,deleteName.length() - 5);//A.MP4
                                                String realVideoAA = newvideosAA + "A.MP4";
                                                LoginSp.getInstance().saveObj("realVideoAA",realVideoAA);
                                                if (deleteName != null && !"".equals(deleteName)) {
                                                    // Cleared before the request so only this delete's
                                                    // answer is read after the wait.
                                                    LoginSp.getInstance().saveObj("rval", null);
                                                    DeleteFilesClient.DeleteFilesClient((String) LoginSp.getInstance().getObj("realIp"), GlobalConstants.PORT1,deleteName);
                                                    Thread.sleep(2000);
                                                    if(LoginSp.getInstance().getObj("rval")!=null){
                                                        if((Integer) LoginSp.getInstance().getObj("rval")==0){
                                                            mContext.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (mImages!=null&&mImages.size()>0){
                                                                        if (position<mImages.size()) {
                                                                            mImages.remove(position);
                                                                            notifyDataSetChanged();
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }else{
                                                            RxToast.normal(mContext.getResources().getString(R.string.delete_faileded));
                                                        }
                                                    }else{
                                                        RxToast.normal(mContext.getResources().getString(R.string.delete_faileded));
                                                    }
                                                }
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }catch(Exception e){
                                                e.printStackTrace();
                                                RxToast.normal(mContext.getResources().getString(R.string.delete_faileded));
                                            }
                                            dialog.cancel();
                                        }
                                    }.start();
                                }
                            });
                            //取消删除
                            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rxDialogSureCancel.cancel();
                                }
                            });
                            //下载
                            rxDialogSureCancel.getTv_download().setOnClickListener(new View.OnClickListener() {
                                // Left empty for a video that is already downloaded.
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        rxDialogSureCancel.show();
                        return true;
                    }
                });
            }
        }
        // The same view is returned whether it was inflated or recycled; the holder was bound in
        // place.
        return view;
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        // download_error is a format template taking one string; the chain below picks the reason
        // text by exception type, and any type not listed falls back to download_error_un.
        String message = mContext.getResources().getString(R.string.download_error);
        String messageContent;
        if (exception instanceof ServerError) {
            messageContent = mContext.getResources().getString(R.string.download_error_server);
        } else if (exception instanceof NetworkError) {
            messageContent = mContext.getResources().getString(R.string.download_error_network);
        } else if (exception instanceof StorageReadWriteError) {
            messageContent = mContext.getResources().getString(R.string.download_error_storage);
        } else if (exception instanceof StorageSpaceNotEnoughError) {
            messageContent = mContext.getResources().getString(R.string.download_error_space);
        } else if (exception instanceof TimeoutError) {
            messageContent = mContext.getResources().getString(R.string.download_error_timeout);
        } else if (exception instanceof UnKnownHostError) {
            messageContent = mContext.getResources().getString(R.string.download_error_un_know_host);
        } else if (exception instanceof URLError) {
            messageContent = mContext.getResources().getString(R.string.download_error_url);
        } else {
            messageContent = mContext.getResources().getString(R.string.download_error_un);
        }
        // Formatted with the device locale and shown as a short toast; the what id is not used, so
        // photo and video errors read the same.
        message = String.format(Locale.getDefault(), message, messageContent);
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        // Percent already on disk when the transfer starts: rangeSize 512 of allCount 2048 gives
        // 512*100/2048 = 25. The multiply is done in long before the cast, and an allCount of 0
        // leaves progress at 0 instead of dividing by zero.
        int progress = 0;
        if (allCount != 0)//如果这个文件不为0
            progress = (int) (rangeSize * 100 / allCount);//算出下载百分比
        // Speed is passed as 0 because no data has moved yet.
        setProgress(what, progress, 0);
    }
    @Override
    public void onProgress(int what, int progress, long fileCount, long speed) {
        // Forwards the library's own percent and speed unchanged.
        setProgress(what, progress, speed);
    }
    @Override
    public void onFinish(int what, String filePath) {
        // The hint becomes the storage path label followed by the finished file's path, and the
        // download button is locked in downloadHint.
        downloadHint(what, mContext.getResources().getString(R.string.storage_path)+filePath, true);
    }
    @Override
    public void onCancel(int what) {
        // The pause label is used as the hint text, and the button stays enabled so the download
        // can be started again.
        downloadHint(what, mContext.getResources().getString(R.string.pause_download), false);
    }

    /**
     * 显示下载提示
     */
    private synchronized void downloadHint(int what, String hint, boolean isFinish) {
        // Synchronized on the adapter, the same monitor the start/pause threads hold, so a reset
        // here cannot interleave with a toggle. The what id is matched against videoUrl's request
        // first, then imgUrl's; a what matching neither changes nothing.
        if(what==NohttpDownloadUtils.getDownloadRequestsWhat(videoUrl)){//视频下载
            rxDialogSureCancel.getDownload_single_hint().setText(hint);
            if (isFinish) {
                rxDialogSureCancel.getTv_download().setText(mContext.getResources().getString(R.string.finish_download));
                rxDialogSureCancel.getTv_download().setEnabled(false);
            }
            // Finish and cancel both mark the video download idle and unbuilt, so the next tap
            // starts over through the builder.
            mSingleDownloadTag = true;
            mSingleInit = -1;
        }else if(what==NohttpDownloadUtils.getDownloadRequestsWhat(imgUrl)){//图片下载
            rxDialogSureCancel.getDownload_single_hint().setText(hint);
            if (isFinish) {
                rxDialogSureCancel.getTv_download().setText(mContext.getResources().getString(R.string.finish_download));
                rxDialogSureCancel.getTv_download().setEnabled(false);
            }
            // Same reset for the photo download.
            mSingleDownloadTagImg = true;
            mSingleInitImg = -1;
        }
    }

    /**
     * 根据提交时的下载what判断更新哪个条目
     *
     * @param what     下载what
     * @param progress 当前下载进度
     * @param speed    下载速度
     */
    private void setProgress(int what, int progress, long speed) {
        // Both kinds write to the current dialog's single progress bar and hint; the branches
        // differ only in which URL the what must match.
        if(what==NohttpDownloadUtils.getDownloadRequestsWhat(videoUrl)){//视频下载
            rxDialogSureCancel.getDownload_single_progress().setProgress(progress);
            updateProgress(rxDialogSureCancel.getDownload_single_hint(), progress, speed);
        }else if(what==NohttpDownloadUtils.getDownloadRequestsWhat(imgUrl)){//图片下载
            rxDialogSureCancel.getDownload_single_progress().setProgress(progress);
            updateProgress(rxDialogSureCancel.getDownload_single_hint(), progress, speed);
        }
    }

    /**
     * 更新下载进度
     */
    private void updateProgress(TextView textView, int progress, long speed) {
        // Speed is divided by 1024 and shown with two decimals: 204800 gives 200.00, and 1536
        // gives 1.50.
        double newSpeed = speed / 1024.0;
        DecimalFormat df = new DecimalFormat("###0.00");
        //刷新进度
        String sProgress = mContext.getResources().getString(R.string.download_progress);
        // download_progress is a template taking the integer percent and the speed string,
        // formatted with the device locale.
        sProgress = String.format(Locale.getDefault(), sProgress, progress, df.format(newSpeed));
        textView.setText(sProgress);
    }

    /**
     * 视图
     */
    static class GetView{
        /**
         * imageView shows photos, and videos_pics_layout wraps the video thumbnail videos_pics;
         * getView makes one of the two visible per row.
         */
        ImageView imageView;
        FrameLayout videos_pics_layout;
        ImageView  videos_pics;
    }

}
