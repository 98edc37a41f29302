/*
 * Fills a list with one row per ListViewItem. A row's layout is inflated once and a three-column
 * GridView is appended to it. Each bind sets the date text and installs a new GridViewAdapter
 * built from the item's paths.
 */
package pribebex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draletia.aquarobotman.R;

import java.util.List;

import pribebex.beans.ListViewItem;

/**
 * One row per date: the date, then a grid of that date's photos and videos.
 */
public class MsgFlowAdapter extends BaseAdapter {
    private Context mContext;
    private List<ListViewItem> mItems;

    public MsgFlowAdapter(Context context, List<ListViewItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public ListViewItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The grid is added only when a row is first inflated. Recycled rows already carry it.
            view = LayoutInflater.from(mContext).inflate(R.layout.msg_flow_item, parent, false);
            // A grid inside a list row gets no height limit: measure it to its full height.
            GridView grid = new GridView(mContext) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its
                    // top two bits hold the mode. AT_MOST with that size lets the grid take the
                    // full height of all its rows.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                }
            };
            grid.setNumColumns(3);
            ((LinearLayout) view).addView(grid);
        }
        // Index 1 below needs msg_flow_item's root to be a LinearLayout with exactly one child, so
        // the added grid lands second. The Activity cast needs mContext to be an Activity.
        ListViewItem item = getItem(position);
        ((TextView) view.findViewById(R.id.msg_flow_date)).setText(item.mText);
        ((GridView) ((LinearLayout) view).getChildAt(1)).setAdapter(new GridViewAdapter((Activity) mContext, item.mImages));
        return view;
    }
}
