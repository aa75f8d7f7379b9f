/*
 * Backs a recommended-loans list built by converting DKCategory data into DkV2Item rows in the
 * constructor. Each row is bound through TuijianViewHolder, which shows a title, an icon, a
 * description and three loan cells. The adapter is the click listener for every tappable view.
 * onClick tells views apart by which tag key they carry: tag_dk_item opens the loan's web page,
 * tag_category starts LoanCategoryActivity with a category id and its name, and tag_dk_v2_replace
 * refreshes that row's item and redraws. CategoryViewHolder tags four views with the category ids
 * 1, 2, 3 and 5, which getSCategoryName maps to names.
 */
package com.talderix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talderix.LoanCategoryActivity;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.model.DKCategory;
import com.talderix.model.DkV2Item;
import com.talderix.model.LoanItem;
import com.talderix.util.ResUtil;
import com.talderix.util.Umeng;

import java.util.List;

public class TalderixListAdapter extends BaseAdapter implements View.OnClickListener {
	List<DkV2Item> mData;
	LayoutInflater mInflater;
	Activity mActivity;

	public TalderixListAdapter(Activity activity, List<DKCategory> data) {
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		// The list is built once here and the class has no setter, so row contents change only
		// when an item's refresh runs.
		mData = DkV2Item.convertFromDkCategory(data);
	}

	private boolean isActivityAlive() {
		return !(mActivity == null || mActivity.isFinishing());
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
		return position;
	}

	/**
	 * Returns true only for a non-null view whose tag holder fits the position: CategoryViewHolder
	 * at position 0 and TuijianViewHolder elsewhere. For example, a recycled view holding a
	 * TuijianViewHolder at position 0 gives false.
	 */
	boolean isViewInstanceOk(View view, int position) {
		if (view == null) {
			return false;
		} else {
			Object holder = view.getTag();
			if (position == 0) {
				return holder instanceof CategoryViewHolder;
			} else {
				return holder instanceof TuijianViewHolder;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TuijianViewHolder tholder;
		// Every position inflates the same layout, and the cast in the else branch expects the
		// recycled view's tag to be a TuijianViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.talderix_v2_tuijian_item,
					null, false);
			tholder = new TuijianViewHolder(convertView);
			convertView.setTag(tholder);
		} else {
			tholder = (TuijianViewHolder) convertView.getTag();
		}

		DkV2Item item = mData.get(position);
		// initData stores the tags and initAction attaches the listeners. onClick reads those tags
		// at tap time, so it always sees the current item.
		tholder.initData(item);
		tholder.initAction(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (isActivityAlive()) {
			// The checks run in a fixed order, so a view carrying several tag keys takes the first
			// matching branch. TuijianViewHolder gives each view only one key: the cells get
			// tag_dk_item, the more view gets tag_category, and the replace button gets
			// tag_dk_v2_replace.
			if (v.getTag(R.id.tag_dk_item) != null) {
				// 包含DKCategory
				DKCategory item = (DKCategory) v.getTag(R.id.tag_dk_item);
				LoanItem loanItem = item.getLoanItem();
				WebPageUtil.openWebview(mActivity, loanItem.getLoanUrl(),
						loanItem.getName(), loanItem.getMagrinTop(), 5,false);
				Umeng.onEvent2(mActivity, "daikuandaquan", "daikuandaquan", loanItem.getName());

			} else if (v.getTag(R.id.tag_category) != null) {
				// 包含category
				Integer category = (Integer) v.getTag(R.id.tag_category);
				Intent intent = new Intent();
				intent.setClass(mActivity, LoanCategoryActivity.class);
				intent.putExtra("category", category);
				// The Integer from the tag is unboxed when passed to getSCategoryName. The
				// analytics label below is the numeric id turned into a string, for example "3".
				intent.putExtra("title", getSCategoryName(category));
				mActivity.startActivity(intent);
				Umeng.onEvent2(mActivity, "daikuandaquan", "daikuandaquan", category+"");

			} else if (v.getTag(R.id.tag_dk_v2_replace) != null) {
				// 包含DkV2Item
				DkV2Item item = (DkV2Item) v.getTag(R.id.tag_dk_v2_replace);
				// refresh changes the item held in mData itself. notifyDataSetChanged then rebinds
				// the rows so the new cells appear.
				item.refresh();
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * Maps the category ids 1, 2, 3 and 5 to display names. Any other id, such as 4, keeps the
	 * initial value, which is the same name as case 1.
	 */
	private String getSCategoryName(int category) {
		String name = "微额贷款";
		switch (category) {
		case 1:
			name = "微额贷款";
			break;
		case 2:
			name = "小额贷款";
			break;
		case 3:
			name = "大额贷款";
			break;
		case 5:
			name = "超大额贷款";
			break;
		}
		return name;
	}

	public static class TuijianViewHolder {
		LinearLayout llMore;
		TextView tvTitle;
		TextView tvBtnReplace;
		ImageView ivIcon;
		TextView tvDesc;
		/**
		 * Every per-column array has three slots, and the loops are bounded by llItems.length, so
		 * all five arrays have to keep the same length.
		 */
		LinearLayout[] llItems = new LinearLayout[3];
		TextView[] tvItemTitles = new TextView[3];
		TextView[] tvItemEdus = new TextView[3];
		ImageView[] ivItemTags = new ImageView[3];
		NetworkImageView[] nivItemIcons = new NetworkImageView[3];

		public TuijianViewHolder(View root) {
			llMore = (LinearLayout) root.findViewById(R.id.ll_more);
			tvTitle = (TextView) root.findViewById(R.id.tv_title);
			tvBtnReplace = (TextView) root.findViewById(R.id.tv_btn_replace);
			ivIcon = (ImageView) root.findViewById(R.id.iv_item_icon);
			tvDesc = (TextView) root.findViewById(R.id.tv_desc);
			String ll_item_id, tv_item_title, tv_item_edus, iv_item_tag, niv_item_icon;
			for (int i = 0; i < llItems.length; i++) {
				// View ids are looked up by resource name built from 1-based column numbers; i = 0
				// gives "ll_tuijian_col1".
				ll_item_id = String.format("ll_tuijian_col%d", (i + 1));
				tv_item_title = String.format("tv_tuijian_name_col%d", (i + 1));
				tv_item_edus = String.format("tv_tuijian_jine_col%d", (i + 1));
				iv_item_tag = String.format("iv_jiaobiao_col%d", (i + 1));
				niv_item_icon = String.format("niv_tuijian_col%d", (i + 1));
				llItems[i] = (LinearLayout) ResUtil.findView(root, ll_item_id);
				tvItemTitles[i] = (TextView) ResUtil.findView(root, tv_item_title);
				tvItemEdus[i] = (TextView) ResUtil.findView(root, tv_item_edus);
				ivItemTags[i] = (ImageView) ResUtil.findView(root, iv_item_tag);
				nivItemIcons[i] = (NetworkImageView) ResUtil.findView(root, niv_item_icon);
				// The default icon is set once per holder, since the same views are reused across
				// binds.
				nivItemIcons[i].setDefaultImageResId(R.mipmap.loan_default_icon);
			}
		}

		public void initAction(View.OnClickListener listener) {
			llMore.setOnClickListener(listener);
			tvBtnReplace.setOnClickListener(listener);
			for (int i = 0; i < llItems.length; i++) {
				llItems[i].setOnClickListener(listener);
			}
		}

		public void initData(DkV2Item item) {
			tvTitle.setText(item.getTitle());
			llMore.setTag(R.id.tag_category, item.getCategory());
			// The replace button carries the DkV2Item itself, so a tap can refresh exactly this
			// row's data.
			tvBtnReplace.setTag(R.id.tag_dk_v2_replace, item);
			ivIcon.setImageResource(item.getLocalIcon());
            tvDesc.setText(item.getDesc());
            for (int i = 0; i < llItems.length; i++) {
                // The code expects the item to return a non-null category for each of the three
                // indexes, because the result and its loan item are used without checks.
                DKCategory dkCategory = item.getDKCategory(i);
                llItems[i].setTag(R.id.tag_dk_item, dkCategory);
                LoanItem loanItem = dkCategory.getLoanItem();
                tvItemTitles[i].setText(loanItem.getName());
				tvItemEdus[i].setText(loanItem.getContent1());
				nivItemIcons[i].setImageUrl(loanItem.getIconUrl(),
						MyApplication.getInstance().getPubImageLoader());

            }

        }
    }

	/**
	 * Holds four category cells whose tags 1, 2, 3 and 5 match the cases in getSCategoryName. A
	 * tap on one goes through onClick's tag_category branch.
	 */
	public static class CategoryViewHolder {
		public LinearLayout[] llItems;

		public CategoryViewHolder(View root) {
			llItems = new LinearLayout[4];

			llItems[0] = (LinearLayout) root.findViewById(R.id.ll_item_1);
			llItems[1] = (LinearLayout) root.findViewById(R.id.ll_item_2);
			llItems[2] = (LinearLayout) root.findViewById(R.id.ll_item_3);
			llItems[3] = (LinearLayout) root.findViewById(R.id.ll_item_4);

			// The tags are fixed in the constructor, so each cell keeps its category for as long
			// as the holder exists.
			llItems[0].setTag(R.id.tag_category, Integer.valueOf(1));
			llItems[1].setTag(R.id.tag_category, Integer.valueOf(2));
			llItems[2].setTag(R.id.tag_category, Integer.valueOf(3));
			llItems[3].setTag(R.id.tag_category, Integer.valueOf(5));
		}

		public void initAction(View.OnClickListener listener) {
			llItems[0].setOnClickListener(listener);
			llItems[1].setOnClickListener(listener);
			llItems[2].setOnClickListener(listener);
			llItems[3].setOnClickListener(listener);
		}
	}

}
