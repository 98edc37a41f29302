/*
 * Backs a grid or list of the files inside one camera folder, each row showing a thumbnail, a
 * video marker for non-JPG files, the file name and a check box. Checked state is kept per
 * position in mMap, with the checked names in mSelectList and the checked positions in deleteList;
 * initMap clears all three. Every check change posts a sticky CheckTrueInner, carrying this
 * adapter, the list and the position, or a sticky CheckFalseInner when nothing is checked.
 */
package FolderAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.GlobalConstants;
import com.braladex.pojo.CheckFalseInner;
import com.braladex.pojo.CheckTrueInner;
import com.braladex.pojo.FilesBean;
import com.draletia.aquarobotman.R;
import com.norvilor.ImageLoaders;
import com.norvilor.VideoScreenshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FolderItemInnerFolderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private Bitmap bitmap;

    @NonNull
    public List<Boolean> selectedItems = new ArrayList<>();
    @NonNull
    private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();

    private List<FilesBean> mList = new ArrayList<>();

    @NonNull
    private List<String> mSelectList = new ArrayList<>();
    @NonNull
    private Map<Integer, Boolean> mMap = new HashMap<>();

    /**
     * Positions of checked rows, each position at most once, in the order they were checked;
     * returned live by getDeleteList.
     */
    @NonNull
    private List<Integer> deleteList = new ArrayList<>();

    /**
     * Forms the folder part of every thumbnail URL.
     */
    private String folderName;

    @NonNull
    public List<Integer> getDeleteList() {
        return deleteList;
    }

    /**
     * The caller's list is used directly, and initMap runs here, so building an adapter already
     * posts a sticky CheckFalseInner.
     */
    public FolderItemInnerFolderAdapter(Context context, List<FilesBean> listFiles, String folderName) {
        this.mList = listFiles;
        this.context = context;
        this.folderName = folderName;
        layoutInflater = LayoutInflater.from(context);
        initMap();
        notifyDataSetChanged();
    }

    /**
     * Resets mMap, mSelectList and deleteList, so the ticks of rows scrolled out of view go too.
     * Removed rows' ticks go too, and CheckFalseInner reports that nothing is ticked.
     */
    public void initMap() {
        mMap.clear();
        mSelectList.clear();
        deleteList.clear();
        for (int i = 0; i < mList.size(); i++) {
            mMap.put(i, false);//初始化设置每个都未选中
        }
        // A sticky post replaces the stored CheckFalseInner, so a subscriber registering later
        // still sees "nothing checked".
        EventBus.getDefault().postSticky(new CheckFalseInner());
        notifyDataSetChanged();
    }

    @NonNull
    public List<String> getSelectList() {
        return mSelectList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Nullable
    @Override
    public FilesBean getItem(int position) {
        // Returns null for a position at or past the end instead of throwing.
        return mList.size() > position ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        private ImageView inner_folder_video;
        private ImageView inner_img_show;
        private CheckBox folder_checkBox_inner;
        private TextView inner_folder_files_text;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        FolderItemInnerFolderAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fodler_inner_item, parent, false);
            viewHolder = new FolderItemInnerFolderAdapter.ViewHolder();
            viewHolder.inner_img_show = convertView.findViewById(R.id.inner_img_show);
            viewHolder.inner_folder_video = convertView.findViewById(R.id.inner_folder_video);
            viewHolder.inner_folder_files_text = convertView.findViewById(R.id.inner_folder_files_text);
            viewHolder.folder_checkBox_inner = convertView.findViewById(R.id.folder_checkBox_inner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FolderItemInnerFolderAdapter.ViewHolder) convertView.getTag();
        }
        FilesBean item = getItem(position);
        // Case-sensitive: only names ending in upper-case ".JPG" load as images; all others go
        // through the video screenshot path.
        if (item.getFilesName().endsWith(".JPG")) {
            viewHolder.inner_folder_video.setVisibility(View.GONE);
            // The URL joins CAMERA_IP, the SD/AMBA path, folderName and the file name.
            ImageLoaders.loadImage("http://" + GlobalConstants.CAMERA_IP + "/SD/AMBA/"+folderName+"/"+ item.getFilesName(), viewHolder.inner_img_show);

        } else {
            viewHolder.inner_folder_video.setVisibility(View.VISIBLE);
            VideoScreenshot.loadVideoScreenshot(context, "http://" + GlobalConstants.CAMERA_IP + "/SD/AMBA/"+folderName+"/"+ item.getFilesName(), viewHolder.inner_img_show, 1);
        }

        //checkbox监听器
        viewHolder.folder_checkBox_inner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMap.put(position, isChecked);//直接将当前位置的状态put进入map集合里
                if (isChecked) {
                    // A rebind ticks a ticked row again: its name and position are in already.
                    if (!deleteList.contains(position)) {
                        mSelectList.add(mList.get(position).getFilesName());
                        deleteList.add(position);
                    }
                } else {
                    // Removes only the first matching name; two files with the same name would
                    // share one entry here.
                    mSelectList.remove(mList.get(position).getFilesName());
                    // The add guard keeps each position in deleteList at most once, so this loop
                    // removes at most one entry.
                    for (int i = 0; i < deleteList.size(); i++) {
                        // equals compares the Integer values; == on boxed Integers could miss a
                        // match outside the small cached range.
                        if (deleteList.get(i).equals(new Integer(position))) {
                            deleteList.remove(i);
                        }
                    }

                }
                //遍历状态map集合，如果有true就发送CheckTrueInner事件，否则发送CheckFalseInner事件
                // postSticky keeps the last event, so a subscriber registered later still gets the
                // current checked state.
                if (mMap.values().contains(true)) {

                    // The position sent is the row that just changed, even when other rows are
                    // also checked.
                    EventBus.getDefault().postSticky(new CheckTrueInner(FolderItemInnerFolderAdapter.this, mList, position));

                } else {
                    EventBus.getDefault().postSticky(new CheckFalseInner());
                }
            }
        });


        // Covers positions that initMap never saw, for example after the list has grown without
        // initMap being called again.
        if (mMap.get(position) == null) {
            mMap.put(position, false);// 初始化状态
        }
        viewHolder.folder_checkBox_inner.setChecked(mMap.get(position));// 让checkbox显示状态map里的状态
        viewHolder.inner_folder_files_text.setText(item.getFilesName());


        return convertView;

    }


}
