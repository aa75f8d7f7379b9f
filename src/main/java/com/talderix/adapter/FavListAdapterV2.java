/*
 * Shows the saved favourite items from the database as a list, and tells the delete callback
 * whether there is anything to delete. Every notifyDataSetChanged re-reads the full set from the
 * database, so deleting or editing elsewhere only needs a notify to refresh. A tap on a row opens
 * the item's page or its editor, chosen by two stored preference flags. When neither flag is set,
 * a dialog asks which to do and, if its "remember" box is checked, stores that choice so later
 * taps skip the dialog. A long press offers open, edit and delete, and delete asks for
 * confirmation first.
 */
package com.talderix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.activity.AddFavItemActivity;
import com.talderix.callback.FavDeleteCallBack;
import com.talderix.dbmodel.FavItemV2;
import com.talderix.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表适配器
 */ 
public class FavListAdapterV2 extends BaseAdapter {
    Context mContext;
    List<FavItemV2> mData;
    LayoutInflater mInflater;
    FavDeleteCallBack mCallBack;
    PrefUtil prefUtil;
    /**
     * State of the dialog's "remember" box. It starts true, so the box is checked by default and
     * the choice is stored unless the user unchecks it. It is one field for the whole adapter, so
     * an uncheck carries over to the next row's dialog.
     */
    private boolean rember_operation = true;

    public FavListAdapterV2(Context context, FavDeleteCallBack callBack) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = FavItemV2.findAll();
        mCallBack = callBack;
        prefUtil = new PrefUtil(mContext);
        // findAll may return null, and it is swapped for an empty list so getCount and getView
        // never see null.
        if (mData == null) {
            mData = new ArrayList<FavItemV2>();
        }
        // Reports whether any rows exist, so an empty database gives deleteOne(false).
        callBack.deleteOne(mData.size() > 0);
    }


    @Override
    public void notifyDataSetChanged() {
        // Re-queries the database instead of keeping mData, which is how deleteItem's removed row
        // drops out of the list.
        mData = FavItemV2.findAll();
        if (mData == null) {
            mData = new ArrayList<FavItemV2>();
        }
        mCallBack.deleteOne(mData.size() > 0);
        // Called only after mData is replaced, so the redraw uses the fresh rows.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fav_list_item_2, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners below capture this row's item. The listeners are set again on
        // every bind, because a recycled view would otherwise keep acting on its previous item.
        final FavItemV2 itemV2 = mData.get(position);
        holder.bindData(itemV2);

        holder.llTouchSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open-URL flag is checked first, so if both flags were ever stored, opening
                // wins over editing.
                if (prefUtil.getBoolean("key_default_open_url", false)) {
                    openUrl(itemV2);
                } else if (prefUtil.getBoolean("key_default_open_edit", false)) {
                    editItem(itemV2);
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("选择打开方式");
                    String[] items = {"记住并下次直接打开"};
                    // The box's initial tick is the adapter-wide rember_operation.
                    boolean[] checkeds = new boolean[]{rember_operation};

                    builder.setMultiChoiceItems(items, checkeds, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            rember_operation = isChecked;
                        }
                    });

                    builder.setNegativeButton("编辑收藏项", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This adapter never clears the stored flag, so once it is saved,
                            // later taps go straight to editing.
                            if (rember_operation) {
                                prefUtil.putBoolean("key_default_open_edit", true);
                            }
                            editItem(itemV2);
                            dialog.dismiss();
                        }
                    }).setPositiveButton("打开申请页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same as the edit button, but it stores the flag that makes later
                            // taps open the page.
                            if (rember_operation) {
                                prefUtil.putBoolean("key_default_open_url", true);
                            }
                            openUrl(itemV2);
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
        holder.llTouchSpan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                String[] items = {"打开申请页", "编辑收藏项", "删除收藏项"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items, so 0 opens, 1 edits and 2 deletes.
                        if (which == 0) {
                            openUrl(itemV2);
                        } else if (which == 1) {
                            editItem(itemV2);
                        } else if (which == 2) {
                            deleteItem(itemV2);
                        }
                        dialog.dismiss();
                    }
                }).show();

                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                return true;
            }
        });
        return convertView;
    }

    private void openUrl(FavItemV2 itemV2) {
        WebPageUtil.openWithFavItem(mContext, itemV2);
    }

    private void deleteItem(final FavItemV2 itemV2) {
        // Cancel has a null listener and only closes the dialog; nothing is deleted unless the
        // positive button is pressed.
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确认删除吗?").setNegativeButton
                ("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemV2.deleteFromDb();
                        // The overridden notifyDataSetChanged reloads from the database, so the
                        // deleted row disappears.
                        notifyDataSetChanged();
                    }
                }).show();
    }

    private void editItem(FavItemV2 itemV2) {
        AddFavItemActivity.launchEdit(mContext, itemV2);
    }

    private static class ViewHolder {
        public NetworkImageView icon;
        public TextView tvTitle;
        public TextView tvNote;
        public TextView tvCreateTime;
        public View llTouchSpan;
        public ViewHolder(View root) {
            icon = (NetworkImageView) root.findViewById(R.id.niv_icon);
            tvTitle = (TextView) root.findViewById(R.id.tv_title);
            tvNote = (TextView) root.findViewById(R.id.tv_note);
            tvCreateTime = (TextView) root.findViewById(R.id.tv_createtime);
            llTouchSpan = root.findViewById(R.id.ll_touch_span);
            // Volley shows this image while the icon URL loads or when no URL is set.
            icon.setDefaultImageResId(R.mipmap.loan_default_icon);
        }

        public void bindData(FavItemV2 itemV2) {
            icon.setImageUrl(itemV2.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
            tvTitle.setText(itemV2.getTitle());
            tvNote.setText(itemV2.simpleDesc());
            tvCreateTime.setText(itemV2.getFormatCreateTime());
        }
    }
}
