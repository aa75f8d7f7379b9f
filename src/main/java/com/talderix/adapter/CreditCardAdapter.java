/*
 * Adapts a list of CreditCardItem objects to list rows that show an icon, a name and a subtitle.
 * Icons load through the application's shared Volley ImageLoader. Tapping a row opens the card's
 * apply URL in a web view and logs a Umeng event. setData replaces the list and addData appends to
 * it; neither calls notifyDataSetChanged, so the caller has to. Rows are recycled through a holder
 * stored in each view's tag.
 */
package com.talderix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.model.CreditCardItem;
import com.talderix.util.Umeng;

import java.util.ArrayList;
import java.util.List;

public class CreditCardAdapter extends BaseAdapter {
	List<CreditCardItem> mData;
    LayoutInflater mInflater;
	Activity mActivity;
    Handler handler;
	RequestQueue queue;
	ImageLoader loader;

	/**
	 * Returns false when there is no activity or it is finishing, which stops both binding and
	 * click handling once the screen is closing.
	 */
	private boolean isActivityAlive() {
		return !(mActivity == null || mActivity.isFinishing());
	}

    public CreditCardAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mData = new ArrayList<CreditCardItem>();
        // The request queue and image loader are shared instances taken from the application
        // singleton, not created per adapter.
        queue = MyApplication.getInstance().getPublicQueue();
        loader = MyApplication.getInstance().getPubImageLoader();
    }

    public void clearData() {
        mData.clear();
    }

    /**
     * Replacement is a clear followed by an append, so passing null leaves the list empty.
     */
    public void setData(List<CreditCardItem> data) {
        clearData();
        addData(data);
    }

    public void addData(List<CreditCardItem> data) {
        if (mData == null) {
            mData = new ArrayList<CreditCardItem>();
        }
        // A null argument is ignored, so addData(null) leaves the current items in place.
        if (data != null) {
            mData.addAll(data);
        }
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
		// The id is just the position, so ids do not stay with an item when the data changes.
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditCardHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.credit_apply_list_item,
					null, false);
            holder = new CreditCardHolder(convertView);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (CreditCardHolder) convertView.getTag();
        }
		// While the activity is finishing, a recycled view is returned unbound and may still show
		// the previous row's content.
		if (isActivityAlive()){
			final CreditCardItem item = (CreditCardItem) getItem(position);
			// The default image is set before the URL so that it shows while the image loads or if
			// the load fails.
			holder.nivIcon.setDefaultImageResId(R.mipmap.loan_default_icon);
			holder.nivIcon.setImageUrl(item.getIconUrl(), loader);
			holder.tvName.setText(item.getName());
			holder.tvDesc.setText(item.getSubtitle());
			// A new listener is attached on every bind and captures this position's item, so a
			// recycled row opens the card it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click may arrive after the activity has started finishing, so liveness
					// is checked again here.
					if (isActivityAlive()){
						WebPageUtil.openWebview(mActivity, item.getApplyUrl(),
								item.getName(), item.getMagrinTop(), 1,false);
						Umeng.onEvent2(mActivity, "all_creadcard", "all_creadcard", item.getName());
					}
				}
			});
		}

        return convertView;
    }


	static class CreditCardHolder {
		NetworkImageView nivIcon;
		TextView tvName;
		TextView tvDesc;

		CreditCardHolder(View root) {
			nivIcon = (NetworkImageView) root.findViewById(R.id.iv_icon);
			tvName = (TextView) root.findViewById(R.id.tv_bank_name);
			tvDesc = (TextView) root.findViewById(R.id.tv_card_desc);
		}
	}

}
