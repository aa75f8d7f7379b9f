// Stand-in for the PanelList library's PanelListAdapter: builds a table around the content
// ListView inside the PanelListLayout: a title cell, one header cell per column title above the
// rows (a tap reports that column's index) and a column of row numbers 1 to getCount() beside
// the rows; the whole table scrolls sideways.
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class PanelListAdapter {

    public interface HeaderClick {
        void onClick(View view, int which);
    }

    private final Context context;
    private final PanelListLayout pl_root;
    private final ListView lv_content;

    private String title = "";
    private int titleHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int titleWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private List<String> rowDataList = new ArrayList<>();
    private HeaderClick headerClick;

    public PanelListAdapter(Context context, PanelListLayout pl_root, ListView lv_content) {
        this.context = context;
        this.pl_root = pl_root;
        this.lv_content = lv_content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }

    /** Column titles, left to right. */
    public void setRowDataList(List<String> rowDataList) {
        this.rowDataList = rowDataList;
    }

    public void setRowHeaderClick(HeaderClick headerClick) {
        this.headerClick = headerClick;
    }

    /** This stand-in has no pull-to-refresh; the table never refreshes itself. */
    public void setSwipeRefreshEnabled(boolean enabled) {
    }

    public ListView getLv_content() {
        return lv_content;
    }

    public Context getContext() {
        return context;
    }

    /** Number of rows, so of row numbers. */
    protected abstract int getCount();

    /**
     * Builds the table; call after the content adapter is set on the list.
     */
    protected void initAdapter() {
        final LinearLayout header = new LinearLayout(context);
        header.addView(cell(title), new LinearLayout.LayoutParams(titleWidth, titleHeight));
        for (int i = 0; i < rowDataList.size(); i++) {
            final int which = i;
            TextView cell = cell(rowDataList.get(i));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClick != null) {
                        headerClick.onClick(v, which);
                    }
                }
            });
            header.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight));
        }

        ((ViewGroup) lv_content.getParent()).removeView(lv_content);
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        table.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight));
        table.addView(lv_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setFillViewport(true);
        scroll.addView(table, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pl_root.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        lv_content.setAdapter(new NumberedAdapter(lv_content.getAdapter()));

        // Each header cell takes the width of its column in the first row.
        lv_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (lv_content.getChildCount() == 0) {
                    return;
                }
                View row = ((ViewGroup) lv_content.getChildAt(0)).getChildAt(1);
                if (!(row instanceof ViewGroup)) {
                    return;
                }
                ViewGroup columns = (ViewGroup) row;
                for (int i = 0; i < columns.getChildCount() && i + 1 < header.getChildCount(); i++) {
                    View cell = header.getChildAt(i + 1);
                    int width = columns.getChildAt(i).getWidth();
                    if (cell.getLayoutParams().width != width) {
                        cell.getLayoutParams().width = width;
                        cell.requestLayout();
                    }
                }
            }
        });
    }

    private TextView cell(String text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setText(text);
        return cell;
    }

    /**
     * Puts the row number before each row of the content adapter.
     */
    private class NumberedAdapter extends BaseAdapter {

        private final ListAdapter content;

        NumberedAdapter(ListAdapter content) {
            this.content = content;
            content.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return PanelListAdapter.this.getCount();
        }

        @Override
        public Object getItem(int position) {
            return content.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return content.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return content.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View oldContent = null;
            if (row == null) {
                row = new LinearLayout(context);
                row.addView(cell(""), new LinearLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                oldContent = row.getChildAt(1);
            }
            ((TextView) row.getChildAt(0)).setText(String.valueOf(position + 1));
            View rowContent = content.getView(position, oldContent, parent);
            if (rowContent != oldContent) {
                if (oldContent != null) {
                    row.removeView(oldContent);
                }
                row.addView(rowContent);
            }
            return row;
        }
    }
}
