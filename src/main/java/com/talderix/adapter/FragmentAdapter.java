/*
 * Pages over a replaceable list of fragments, and also provides two helpers for a row of tab-like
 * tag views. getItemPosition reports every page as gone, so after setFragments the pager rebuilds
 * all pages. TagViewHolder keeps one tag's root, icon and text along with its highlighted and
 * normal icon resources. TagViewAdapter puts the holders into a LinearLayout in order. It
 * highlights the tapped tag, resets the others and passes the tag's index to the subclass's
 * onItemClick. setTagView must run before resetView or heightlightView, because those use the icon
 * resources it stores.
 */
package com.talderix.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * The adapter keeps its own list and copies into it, so later changes to the caller's list
     * have no effect until setFragments is called again.
     */
    ArrayList<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<BaseFragment> fragments) {
        mFragments.clear();
        // Passing null leaves the pager with no pages.
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged.
        // Without it, fragments replaced by setFragments would keep showing.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
    // okay , let's crated viewholder tempolate for tag view
    public static class TagViewHolder {
        public View root;
        public ImageView imgView;
        public TextView textView;
        @DrawableRes
        int ivHeightlight;
        @DrawableRes
        int ivNormal;

        public TagViewHolder(View root, ImageView iv, TextView tv) {
            this.root = root;
            this.imgView = iv;
            textView = tv;
        }

        public TagViewHolder(View root, @IdRes int ivId, @IdRes int tvId) {
            this.root = root;
            imgView = (ImageView) root.findViewById(ivId);
            textView = (TextView) root.findViewById(tvId);
        }

        public static TagViewHolder getDefaultInstance(LayoutInflater inflater, LinearLayout root) {
            // The layout is inflated with root as parent, so it gets the right layout params, but
            // it is not attached; setViewHolders adds it later.
            return new TagViewHolder(inflater.inflate(R.layout.rl_page_first_tag, root, false), R.id.iv_tag_icon, R.id.tv_tag_name);
        }

        public void setTagView(String text, @DrawableRes int heightIconRes, @DrawableRes int NormalIconRes) {
            textView.setText(text);
            ivHeightlight = heightIconRes;
            ivNormal = NormalIconRes;
        }

        public void resetView() {
            imgView.setImageResource(ivNormal);
            textView.setTextColor(root.getResources().getColor(R.color.bottom_black_color));
        }

        public void heightlightView() {
            imgView.setImageResource(ivHeightlight);
            textView.setTextColor(root.getResources().getColor(R.color.red_bg));
        }
    }

    public static abstract class TagViewAdapter {
        ArrayList<TagViewHolder> viewHolders = new ArrayList<TagViewHolder>();
        public LinearLayout root;


        public TagViewAdapter(LinearLayout layout) {
            this.root = layout;
        }

        /**
         * Clears root and adds each holder's view in list order, so a holder's list index is the
         * index given to onItemClick and setChoosedAt.
         */
        public void setViewHolders(ArrayList<TagViewHolder> vhs) {
            if (viewHolders != null) {
                viewHolders.clear();
                viewHolders.addAll(vhs);
            }

            root.removeAllViews();
            for (TagViewHolder vh : viewHolders) {
                root.addView(vh.root);
                vh.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the tapped tag by view identity. For example, with three tags and
                        // a tap on the second, tag 0 is reset, tag 1 is highlighted with
                        // onItemClick(1), and tag 2 is reset.
                        for (int i = 0; i < viewHolders.size(); i++) {
                            TagViewHolder vh = viewHolders.get(i);
                            if (vh.root == v) {
                                vh.heightlightView();
                                onItemClick(i);
                            } else {
                                vh.resetView();
                            }
                        }
                    }
                });
            }
        }

        /**
         * Gives the same look as a tap but does not call onItemClick. An index outside the list
         * resets every tag.
         */
        public void setChoosedAt(int index) {
            for (int i = 0; i < viewHolders.size(); i++) {
               TagViewHolder vh = viewHolders.get(i);
               if (i == index) {
                   vh.heightlightView();
               } else {
                   vh.resetView();
               }
            }
        }

        /**
         *
         * @param which 被点击的tag对应的顺序
         */
        protected abstract void onItemClick(int which);
    }
}
