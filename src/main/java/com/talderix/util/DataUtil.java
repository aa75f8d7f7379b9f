/*
 * Builds ticker entries for a view flipper. Each message joins a masked random phone number, a
 * loan or card name and an amount from a fixed list as HTML text. getFlipperItems returns entries
 * without views; getFlipperItemsWith also inflates a view for each entry. All randomness comes
 * from Math.random through getRandomNum.
 */
package com.talderix.util;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.model.CreditCardItem;
import com.talderix.model.DKRecommend;
import com.talderix.model.FlipperItem;
import com.talderix.model.LoanItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataUtil {


    /**
     * Both ends are inclusive: start 1 and end 9 gives Math.random() * 9 + 1, truncated to 1 to 9.
     */
    public static int getRandomNum(int start, int end) {
        return (int) (Math.random() * (end - start + 1) + start);
    }

    public static String[] cellPrx() {
        String[] pns = {"176", "130", "131", "132", "133", "134", "135",
                "136", "137", "138", "139", "147", "150", "151", "152",
                "153", "155", "156", "157", "158", "159", "181", "182",
                "183", "184", "185", "186", "187", "188", "189",};
        return pns;
    }

    public static String getRandomCell(int seed) {
        String[] cellpfx = cellPrx();
        // The seed picks a prefix cyclically from the 30 entries, so seed 31 picks the second one.
        String pfx = cellpfx[seed % cellpfx.length];
        // 10001 to 19100 with the leading 1 dropped gives a four-digit tail from 0001 to 9100;
        // 10042 becomes 0042.
        String thrid = String.valueOf(getRandomNum(1, 9100) + 10000).substring(1);
        return pfx + "****" + thrid;
    }


    public static String[] edu() {
        String[] edu = {"3000元", "5000元", "1000元", "1万元", "3万元", "5万元",
        };
        return edu;
    }

    public static List<FlipperItem> getFlipperItems(int length, List<LoanItem> loanItems) {
        // Returns null rather than an empty list when there are no loans.
        if (loanItems == null || loanItems.size() == 0)
            return null;
        List<FlipperItem> items = new ArrayList<FlipperItem>();

        for (int i = 0; i < length; i++) {

            FlipperItem item = new FlipperItem();
            // One seed selects the loan, the phone prefix and the amount together. A list whose
            // hashCode is 0 gives getRandomNum(1, 0), which always returns 1.
            int seed = getRandomNum(1, Math.abs(loanItems.hashCode()));
            LoanItem loanItem = loanItems.get(seed % loanItems.size());
            item.setActionName(loanItem.getName());
            item.setActionUrl(loanItem.getLoanUrl());
            item.setMarginTop(loanItem.getMagrinTop());
            String randomCell = getRandomCell(seed);
            String[] edu = edu();
            // Seed 7 selects edu[7 % 6], which is 5000元.
            String randomEdu = edu[seed % edu.length];

            String msg = String.format("用户%s通过 <font color=\"red\">%s</font>"
                            + " 成功申请贷款 %s"
                    , randomCell, loanItem.getName()
                    , randomEdu);
            item.setMsg(msg);
            item.setLoanItem(loanItem);
            items.add(item);
        }


        return items;
    }

    public static List<FlipperItem> getFlipperItemsWith(LayoutInflater inflater,
                                                        List<DKRecommend> dkitems,
                                                        List<CreditCardItem> ccitems) {

        List<FlipperItem> items = new ArrayList<FlipperItem>();

        // Ten loan entries, each followed by a card entry when cards exist, so 10 to 20 items;
        // dkitems must be non-empty or the modulo throws.
        for (int i = 0; i < 10; i++) {
            int seed = getRandomNum(1, Math.abs(dkitems.hashCode()));
            LoanItem loanItem = dkitems.get(seed % dkitems.size()).getLoan();
            String[] edu = edu();
            String randomEdu = edu[seed % edu.length];
            String msg = String.format("用户%s通过 <font color=\"#8470FF\">%s</font>"
                            + " 成功申请贷款 %s"
                    , getRandomCell(seed), loanItem.getName()
                    , randomEdu);

            FlipperItem item = new FlipperItem();
            item.setActionName(loanItem.getName());
            item.setActionUrl(loanItem.getLoanUrl());
            item.setMarginTop(loanItem.getMagrinTop());
            item.setMsg(msg);
            items.add(item);

            if (ccitems.size() != 0) {
                FlipperItem item1 = new FlipperItem();
                CreditCardItem ccitem = ccitems.get(seed % ccitems.size());
                msg = String.format("用户%s成功申请 <font color=\"#8470FF\">%s</font>"
                                + " 信用卡"
                        , getRandomCell(seed), ccitem.getName());
                item1.setActionName(ccitem.getName());
                item1.setActionUrl(ccitem.getApplyUrl());
                item1.setMarginTop(ccitem.getMagrinTop());
                item1.setMsg(msg);
                items.add(item1);
            }
        }
        // 按哈希值排序，打乱顺序
        Collections.sort(items, new Comparator<FlipperItem>() {
            @Override
            public int compare(FlipperItem o1, FlipperItem o2) {
                return o1.hashCode() - o2.hashCode();
            }
        });
        for (FlipperItem item : items) {
            // Inflated with no parent; the view is kept on the item for the flipper to add.
            View view = inflater.inflate(R.layout.flipper_view, null, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            textView.setText(Html.fromHtml(item.getMsg()));//注意：设text用html的方式一定要用Html.fromHtml  不能用Html.toHtml
            item.setItemView(view);
        }
        return items;
    }


}
