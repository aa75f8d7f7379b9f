/*
 * Shows the user's saved favourites, loaded from FavItemV2.findAll, as a table that can be sorted.
 * RFPanelListAdapter sets up the eight-column header, disables swipe refresh and puts the list in
 * multiple-choice mode. Clicking a header sorts the shared itemV2List, which ContentAdapter
 * renders one row per item, with checked rows coloured differently. The explanation dialog opens
 * on the first visit and again from the right-hand title button. launch only opens the screen when
 * at least one favourite exists.
 */
package com.talderix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.base.BaseActivity;
import com.talderix.dbmodel.FavItemV2;
import com.talderix.util.GlobalUtil;
import com.talderix.util.PrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sysu.zyb.panellistlibrary.PanelListAdapter;
import sysu.zyb.panellistlibrary.PanelListLayout;

public class ReportFormActivity extends BaseActivity {

    private PanelListLayout pl_root;
    private ListView lv_content;

    PrefUtil prefUtil;

    /**
     * Shared by both adapters; sorting reorders this list in place, and notifyDataSetChanged makes
     * the rows follow.
     */
    List<FavItemV2> itemV2List;
    BaseAdapter mContentAdapter;

    // 排序需要

    private boolean sort_asc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_form);

        setTitle("数据对比");
        setRightTxt("说明");

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShuoming();
            }
        });

        // The null guard keeps getCount from throwing if the lookup returns nothing.
        itemV2List = FavItemV2.findAll();
        if(itemV2List == null){
            itemV2List = new ArrayList<>();
        }

        // Must exist before the panel adapter is built, because initAdapter attaches it to the
        // ListView and the header click notifies it.
        mContentAdapter = new ContentAdapter();

        initView();
        // Built after initView, since it needs both views. initAdapter is then called explicitly
        // to set up the table.
        rpl = new RFPanelListAdapter(this, pl_root, lv_content);
        rpl.initAdapter();

        prefUtil = new PrefUtil(this);
        // The flag defaults to true, so the dialog opens on the first visit only; it is cleared
        // before the dialog is shown.
        if(prefUtil.getBoolean("sjdb_first_in", true)){
            prefUtil.putBoolean("sjdb_first_in", false);
            showShuoming();
        }
    }

    private void showShuoming() {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("数据对比说明")
                .setMessage(R.string.cmp_alert_shuoming)
                .setPositiveButton("确定", null)
                .show();
    }

    private void initView(){
        pl_root = (PanelListLayout) findViewById(R.id.id_pl_root);
        lv_content = (ListView) findViewById(R.id.id_lv_content);
    }

    public static void launch(Context from){
        // Queries the favourites again here, so an empty list shows a toast instead of opening an
        // empty table.
        List<FavItemV2> itemV2List = FavItemV2.findAll();
        if(itemV2List != null && itemV2List.size() > 0){
            Intent i = new Intent(from, ReportFormActivity.class);
            from.startActivity(i);
        }else{
            GlobalUtil.shortToast(from, "没有收藏数据可对比");
        }
    }

    private class MultiChoiceModeCallback implements AbsListView.MultiChoiceModeListener {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending the action mode unchecks every row, which resets their background colours on
            // the next redraw.
            lv_content.clearChoices();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Redraws so getView repaints the changed row's background.
            mContentAdapter.notifyDataSetChanged();
        }
    }

    RFPanelListAdapter rpl;

    class RFPanelListAdapter extends PanelListAdapter {

        public RFPanelListAdapter(Context context, PanelListLayout plRoot, ListView lvContent) {
            super(context, plRoot, lvContent);
        }

        @Override
        protected void initAdapter() {
            setTitle("对比");
            // The corner cell is 40dp high and 80dp wide, converted to pixels for the current
            // screen density.
            setTitleHeight(GlobalUtil.dip2px(getContext(), 40));
            setTitleWidth(GlobalUtil.dip2px(getContext(), 80));
            // The label order must match the sort cases 0 to 7 and the order of ViewHolder's text
            // views tv_00 to tv_07.
            setRowDataList(getRowDataList());
            setRowHeaderClick(new HeaderClick() {
                @Override
                public void onClick(View view, int which) {
                    sortFavItem(which);
                    mContentAdapter.notifyDataSetChanged();
                }
            });
            setSwipeRefreshEnabled(false);
            // In multiple-choice mode a tap toggles the row's checked state. The click listener
            // only triggers a redraw so the background reflects the new state.
            getLv_content().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            getLv_content().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mContentAdapter.notifyDataSetChanged();
                }
            });
            getLv_content().setAdapter(mContentAdapter);
            // The base setup runs last, after all the settings above have been applied.
            super.initAdapter();
        }

        /**
         * The direction flips before sorting. The first header click sorts ascending and the next
         * descending, even on another column: clicking fee and then apply amount sorts fees
         * ascending, then amounts descending. Indices outside 0 to 7 leave res at 0, so the stable
         * Collections.sort keeps the current order.
         */
        private void sortFavItem(final int which){
            sort_asc = !sort_asc;
            Collections.sort(itemV2List, new Comparator<FavItemV2>() {
                @Override
                public int compare(FavItemV2 o1, FavItemV2 o2) {
                    int res = 0;
                    switch (which){
                        case 0:
                            res = o1.getTitle().compareTo(o2.getTitle());
                            break;

                        case 1:
                            res = Double.compare(o1.getApplyQuota(), o2.getApplyQuota());
                            break;

                        case 2:
                            res = Double.compare(o1.getGraspQuota(), o2.getGraspQuota());
                            break;

                        case 3:
                            res = Double.compare(o1.getFee(), o2.getFee());
                            break;

                        case 4:
                            res = Double.compare(o1.getRepayQuota(), o2.getRepayQuota());
                            break;

                        case 5:
                            res = (int)(o1.getApplyTotalTime() - o2.getApplyTotalTime());
                            break;

                        case 6:
                            res = Double.compare(o1.getCost(), o2.getCost());
                            break;

                        case 7:
                            res = Double.compare(o1.getCostRate(), o2.getCostRate());
                            break;
                    }
                    // Negating the result reverses the order when sort_asc is false.
                    return sort_asc ? res : -res;
                }
            });
        }

        private List<String> getRowDataList(){
            List<String> rowDataList = new ArrayList<>();
            rowDataList.add("产品名称");
            rowDataList.add("申请金额");
            rowDataList.add("到手金额");
            rowDataList.add("手续费");
            rowDataList.add("还款总额");
            rowDataList.add("放款周期");
            rowDataList.add("贷款成本");
            rowDataList.add("成本费率");
            return rowDataList;
        }

        @Override
        protected int getCount() {
            return itemV2List.size();
        }
    }

    class ContentAdapter extends BaseAdapter{

        LayoutInflater mInflater = LayoutInflater.from(ReportFormActivity.this);

        @Override
        public int getCount() {
            return itemV2List.size();
        }

        @Override
        public Object getItem(int position) {
            return itemV2List.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the stored item's id.
            return itemV2List.get(position).getId();
        }

        // Stable ids let the list move checked rows with their items when a sort reorders them.
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                // Passing the parent with false lets the row use the parent's layout params
                // without being attached to it twice.
                convertView = mInflater.inflate(R.layout.item_content, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindData(itemV2List.get(position));

            // The background is set on every bind because a recycled convertView would otherwise
            // keep the colour of the row it last showed.
            if(lv_content.isItemChecked(position)){
                convertView.setBackgroundColor(getResources().getColor(R.color.colorSelected));
            }else{
                convertView.setBackgroundColor(getResources().getColor(R.color.colorDeselected));
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_00, tv_01, tv_02, tv_03, tv_04, tv_05, tv_06, tv_07;

        ViewHolder(View itemView) {
            tv_00 = (TextView) itemView.findViewById(R.id.id_tv_00);
            tv_01 = (TextView) itemView.findViewById(R.id.id_tv_01);
            tv_02 = (TextView) itemView.findViewById(R.id.id_tv_02);
            tv_03 = (TextView) itemView.findViewById(R.id.id_tv_03);
            tv_04 = (TextView) itemView.findViewById(R.id.id_tv_04);
            tv_05 = (TextView) itemView.findViewById(R.id.id_tv_05);
            tv_06 = (TextView) itemView.findViewById(R.id.id_tv_06);
            tv_07 = (TextView) itemView.findViewById(R.id.id_tv_07);
        }

        public void bindData(FavItemV2 itemV2){
            tv_00.setText(itemV2.getTitle());
            tv_01.setText(double2String(itemV2.getApplyQuota()));
            tv_02.setText(double2String(itemV2.getGraspQuota()));
            tv_03.setText(double2String(itemV2.getFee()));
            tv_04.setText(double2String(itemV2.getRepayQuota()));
            tv_05.setText(long2String(itemV2.getApplyTotalTime()));
            tv_06.setText(double2String(itemV2.getCost()));
            tv_07.setText(double2Percent(itemV2.getCostRate()));
        }

        private String double2Percent(double value){
            // Negative values display as blank; the rate is a fraction, e.g. 0.15 gives "15.00%".
            return value < 0 ? "" : String.format("%.2f%%", value * 100);
        }

        private String double2String(double value){
            // Negative values show as blank; otherwise the raw double is shown with a yuan suffix,
            // e.g. 1500.0 gives "1500.0(元)".
            return value < 0 ? "" : Double.toString(value) + "(元)";
        }

        private String long2String(long value){
            // Negative values show as blank; otherwise, e.g. 7 gives "7(天)".
            return value < 0 ? "" : Long.toString(value) + "(天)";
        }
    }
}
