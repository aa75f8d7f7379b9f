/*
 * Shows the favourites loaded from the database as a list. Each row has an icon picked by the
 * item's type, its title and note, and a day heading on the first item of each day. The
 * constructor loads all items and marks the headings through resetData, and getView binds each row
 * and wires two clicks on it. Delete mode, switched by setNeedDelete, shows a delete icon on each
 * row. Deleting one removes it from the database and the list, reports to the callback, recomputes
 * the headings and leaves delete mode.
 */
package com.talderix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.callback.FavDeleteCallBack;
import com.talderix.dbmodel.FavItem;
import com.talderix.util.Umeng;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adapter over stored favourites, with a date heading on the first item of each run of items that
 * share a calendar day.
 */
public class FavListAdapter extends BaseAdapter {

    Context mContext;
    List<FavItem> mData;
    /**
     * Delete mode flag, read by getView on every bind. A row's delete click also clears it, so
     * getNeedDelete returns false after any deletion.
     */
    Boolean needDelete = false;
    LayoutInflater mInflater;
    FavDeleteCallBack mCallBack;

    public FavListAdapter(Context context, FavDeleteCallBack callBack) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // When findAll gives null, mData stays null, and getCount and getItem then report an empty
        // list instead of failing.
        mData = FavItem.findAll();
        mCallBack = callBack;
        if(mData != null){
            resetData();
        }
    }

    public void setNeedDelete(boolean need) {
        needDelete = need;
    }

    public boolean getNeedDelete(){
        return needDelete;
    }

    /**
     * showDate is set on an item when its calendar day (year and day of the year) differs from the
     * item before it.
     */
    private void resetData() {
        Calendar cal = Calendar.getInstance();
        int lastDay = -1;
        for(FavItem item: mData){
            Date createTime = item.getCreateTime();
            cal.setTime(createTime);
            // Day of year never exceeds 366, so year * 1000 plus it is distinct for each calendar
            // day; for example, day 40 of year Y gives Y*1000 + 40. Only neighbouring items are
            // compared, so the list must already be grouped by day to get one heading per day.
            int thisday = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
            if(thisday != lastDay){
                item.showDate = true;
                lastDay = thisday;
            }else{
                item.showDate = false;
            }
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // A recycled row keeps its holder in its tag, so the layout is inflated and the views
            // looked up only for new rows.
            convertView = mInflater.inflate(R.layout.fav_list_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FavItem item = (FavItem) getItem(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvNote.setText(item.getUserNote());
        int iconRes;
        // Types 1 to 6 each map to their own icon, and any other value falls back to the generic
        // icon.
        switch (item.getType()) {
            case 1:
                iconRes = R.mipmap.icon_xinyongka;
                break;
            case 2:
                iconRes = R.mipmap.icon_tool;
                break;
            case 3:
                iconRes = R.mipmap.icon_baoxian;
                break;
            case 4:
                iconRes = R.mipmap.icon_shebao;
                break;
            case 5:
                iconRes = R.mipmap.icon_talderix;
                break;
            case 6:
                iconRes = R.mipmap.icon_caipiao;
                break;
            default:
                iconRes = R.mipmap.icon_other;
                break;
        }
        holder.icon.setImageResource(iconRes);
        if (needDelete) {
            holder.ivDel.setVisibility(View.VISIBLE);
        } else {
            holder.ivDel.setVisibility(View.GONE);
        }

        if(item.showDate){
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
            String itemDay = sdf.format(item.getCreateTime());
            // Only today's date, year included, is shown as a word instead.
            SimpleDateFormat daySdf = new SimpleDateFormat("yyyy.MM.dd");
            if(daySdf.format(item.getCreateTime()).equals(daySdf.format(new Date()))){
                itemDay = "今天";
            }
            holder.tvDay.setText(itemDay);
            holder.tvDay.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the heading's space, so rows with and without a
            // heading stay aligned.
            holder.tvDay.setVisibility(View.INVISIBLE);
        }

        // Listeners are set on every bind because a recycled row may now show a different item,
        // and each listener captures the item at this position.
        holder.llTouchSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPageUtil.openWebview(mContext, item.getUrl(), item.getTitle(), item.getNeedMargin(), item.getType(), false);
                Umeng.onEvent2(mContext, "mine_fav", "mine_fav", item.getTitle());
            }
        });

        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.deleteFromDb();
                Umeng.onEvent2(mContext, "mine_fav", "mine_fav", "删除"+item.getTitle());
                mData.remove(item);
                if (mCallBack != null) {
                    mCallBack.deleteOne(mData.size() > 0);
                }
                // Headings are recomputed after the removal: if the deleted item carried its day's
                // heading, the next item of that day has to take it over.
                resetData();
                needDelete = false;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    private static class ViewHolder {
        public ImageView icon;
        public ImageView ivDel;
        public TextView tvTitle;
        public TextView tvNote;
        public TextView tvDay;
        public LinearLayout llTouchSpan;

        public ViewHolder(View root) {
            icon = (ImageView) root.findViewById(R.id.fli_icon);
            ivDel = (ImageView) root.findViewById(R.id.iv_delete);
            tvTitle = (TextView) root.findViewById(R.id.tv_title);
            tvNote = (TextView) root.findViewById(R.id.tv_note);
            tvDay = (TextView) root.findViewById(R.id.tv_day);
            llTouchSpan = (LinearLayout) root.findViewById(R.id.ll_touch_span);
            ivDel.setVisibility(View.GONE);
        }
    }
}
