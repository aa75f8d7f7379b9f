/*
 * Groups DKCategory records into display sections by categoryId, each with a fixed title,
 * description and local icon, and lets a view read a section's records through a rotating offset.
 * convertFromDkCategory sorts the input in place, then walks it once and starts a new section each
 * time the categoryId changes. getDKCategory and refresh share the start offset and both divide by
 * data.size(), so a section with no records throws ArithmeticException.
 */
package com.talderix.model;

import com.talderix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DkV2Item {
    String title;
    String desc;
    int category;
    int localIcon;
    List<DKCategory> data = new ArrayList<DKCategory>();
    /**
     * Offset into data where reading begins; refresh moves it by 2 and wraps. With 5 records and
     * start 4, refresh gives 1, and getDKCategory(3) then reads (1 + 3) % 5 = 4.
     */
    int start = 0;

    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(int localIcon) {
        this.localIcon = localIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public List<DKCategory> getData() {
        return data;
    }

    public void setData(List<DKCategory> data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DKCategory getDKCategory(int index) {
        // Indexes past the end wrap around, so any non-negative index is valid while data is
        // non-empty.
        int i = (start + index) % data.size();

        return data.get(i);
    }

    public void refresh() {
        start = (start + 2) % data.size();
    }

    public static List<DkV2Item> convertFromDkCategory(List<DKCategory> data) {

        // The caller's list is reordered, not a copy.
        Collections.sort(data, new Comparator<DKCategory>() {
            @Override
            public int compare(DKCategory o1, DKCategory o2) {
                // The key keeps categories apart only while order stays below 100: category 1 with
                // order 120 gives 220 and sorts after category 2 with order 10 (210).
                int v1 = o1.getCategoryId() * 100 + o1.getOrder();
                int v2 = o2.getCategoryId() * 100 + o2.getOrder();
                return v1 - v2;
            }
        });


        List<DkV2Item> dkV2Items = new ArrayList<DkV2Item>();
        DKCategory lastCategory = null;
        DkV2Item item = null;
        for (DKCategory category : data) {

            // lastCategory only moves when a section is created, so for an unknown id every record
            // re-enters this branch, hits default and is skipped.
            if (lastCategory == null || category.getCategoryId() != lastCategory.getCategoryId()) {
                int categoryId = category.getCategoryId();
                item = new DkV2Item();
                item.setCategory(categoryId);
                switch (categoryId) {
                    case 1:
                        item.setTitle("微额贷款产品");
                        item.setDesc("申请审核快,放款速度快");
                        item.setLocalIcon(R.mipmap.icon_weiedai);
                        break;
                    case 2:
                        item.setTitle("小额贷款产品");
                        item.setDesc("额度适中,适合个人资金周转");
                        item.setLocalIcon(R.mipmap.icon_xiaoedai);
                        break;
                    case 3:
                        item.setTitle("大额贷款产品");
                        item.setDesc("贷款额度高, 免抵押");
                        item.setLocalIcon(R.mipmap.icon_daedai);
                        break;
                    case 5:
                        item.setTitle("超大额贷款产品");
                        item.setDesc("适合超大额贷款用户");
                        item.setLocalIcon(R.mipmap.icon_chaodae);
                        break;
                    default:
                        item = null;
                }
                if (item != null) {
                    dkV2Items.add(item);
                    lastCategory = category;
                }
            }
            // Appends the record to the current section; records of unknown ids are dropped
            // because item is null.
            if (item != null)
                item.getData().add(category);
        }

        return dkV2Items;
    }
}
