/*
 * Robolectric tests drive the main screen, its loan pages and the standalone loan activities by
 * clicking views and then checking adapter counts, row texts and started intents. The static
 * helpers build activities and flush the main looper after each step so that posted loads and UI
 * updates finish before any assertion. They also attach a fragment to a fresh
 * LoanCategoryActivityV2, read rows by calling the adapter's getView directly, and check launches
 * by popping the next started activity from the application shadow. Each expected launch must be
 * popped in the order it happened, or later checks see the wrong intent.
 */
package com.talderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.talderix.activity.LoanCategoryActivityV2;
import com.talderix.activity.LoanCategoryActivityV3;
import com.talderix.activity.LoanDetailActivity;
import com.talderix.adapter.TalderixListV3Adapter;
import com.talderix.adapter.TalderixV4Adapter;
import com.talderix.callback.FragActivityCallback;
import com.talderix.fragment.PageFragDKTuijianV2;
import com.talderix.fragment.PageFragDKTuijianV3;
import com.talderix.fragment.PageFragDKTuijianV4;
import com.talderix.fragment.PageFragDKTuijianWithSubTitle;
import com.talderix.fragment.PageFragTalderixV3;
import com.talderix.model.BannerItem;
import com.talderix.model.DKRecommend;
import com.talderix.model.LoanItem;
import com.talderix.util.Constant;
import com.talderix.util.DBUtil;
import com.talderix.util.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Recommendations, loan pages by category, loan lists, loan detail. */
@RunWith(RobolectricTestRunner.class)
public class LoanPagesTest {

    /**
     * Runs before each test, so every test starts with the review flag off and an empty BannerItem
     * table; the first banner count in recommendationsPage relies on that empty cache.
     */
    @Before
    public void reset() throws Exception {
        MyApplication.isReview = false;
        DBUtil.getDbManager().delete(BannerItem.class);
    }

    /**
     * Runs all work queued on the main looper; the helpers call it after each action so that
     * assertions see finished loads.
     */
    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle afterwards lets
     * the first page's queued loading run.
     */
    static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Clicks the i-th child of ll_tags; the tests use this to bring page i of the main pager
     * forward before reading that page.
     */
    static void tag(MainActivity a, int i) {
        ((ViewGroup) a.findViewById(R.id.ll_tags)).getChildAt(i).performClick();
        idle();
    }

    /**
     * Fragment.getView is null until the fragment has built its view, so the tests select the tag
     * before reading any page other than 0.
     */
    static View page(MainActivity a, int i) {
        return a.mFragments.get(i).getView();
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists when this returns; the
     * generic type hands back the same instance, letting callers keep using its own type.
     */
    static <F extends Fragment> F host(F f) {
        AppCompatActivity a = Robolectric.buildActivity(LoanCategoryActivityV2.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.ft_replace, f).commitNow();
        idle();
        return f;
    }

    static ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    /**
     * Passing a null convertView builds a new row from the adapter's current data, so after a data
     * change a test must fetch the row again (as loanGroupsReplaceAndMore does after "replace").
     */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * absent from v.
     */
    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Joins the texts of tv_tuijian_name_col1 to col3 with no separator, found by name through
     * ResUtil.findView, so that the order of the three picks can be checked in one assertion.
     */
    static String picks(View r) {
        String s = "";
        for (int k = 1; k <= 3; k++) {
            s += ((TextView) ResUtil.findView(r, "tv_tuijian_name_col" + k)).getText();
        }
        return s;
    }

    /**
     * Pops the next start recorded on the application shadow; if nothing was started,
     * getNextStartedActivity returns null and the getComponent call throws NullPointerException.
     */
    static Intent started(Class<?> c) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Clicks v and requires that the click started an activity of class c, then returns its intent
     * so the caller can check extras.
     */
    static Intent opens(View v, Class<?> c) {
        v.performClick();
        return started(c);
    }

    /** The start's first page lists the recommendations with tags and flipper lines, banners cached then refreshed (bundled ones open their page while the cache is empty, cached ones show a placeholder); a row opens its page. */
    @Test
    public void recommendationsPage() throws Exception {
        // Saves and then deletes a BannerItem, so the banner table is empty before the first page
        // is built.
        DBUtil.saveBindingId(new BannerItem());
        DBUtil.getDbManager().delete(BannerItem.class);
        ListView lv = list(page(main(), 0), R.id.lv_listview);
        // The recommendation list has 11 rows, and row 0 holds the banner and the flipper.
        assertEquals(11, lv.getAdapter().getCount());
        // With the cache empty, the banner shows 2 bundled children, and clicking it opens
        // PageWebview with Constant.URL_TALDERIX_HAODAI.
        assertEquals(2, ((ViewGroup) row(lv, 0).findViewById(R.id.banner)).getChildCount());
        assertEquals(Constant.URL_TALDERIX_HAODAI, opens(row(lv, 0).findViewById(R.id.banner), PageWebview.class).getStringExtra("url"));
        View r = row(lv, 1);
        assertEquals("闪电借", t(r, R.id.tv_title));
        assertEquals("热门", t(r, R.id.tv_tag));
        // Row 3's loan has no tag, so its tv_tag is hidden, while row 1 shows one.
        assertEquals(View.GONE, row(lv, 3).findViewById(R.id.tv_tag).getVisibility());
        ViewFlipper flipper = (ViewFlipper) row(lv, 0).findViewById(R.id.vf_flipper);
        assertEquals(20, flipper.getChildCount());
        assertEquals(true, t(flipper.getChildAt(0), R.id.tv_content).contains("成功申请贷款"));
        // Loading the first page stores 3 banners, which a newly built MainActivity below reads
        // from the cache.
        assertEquals(3, BannerItem.getCachedBannerItem().size());
        View banner = row(list(page(main(), 0), R.id.lv_listview), 0).findViewById(R.id.banner);
        // The cached banner has 3 children and its first image already has a drawable, which the
        // doc comment calls the placeholder.
        assertEquals(3, ((ViewGroup) banner).getChildCount());
        assertNotNull(((ImageView) ((ViewGroup) banner).getChildAt(0)).getDrawable());
        assertEquals("https://example.com/banner/1", opens(banner, PageWebview.class).getStringExtra("url"));
        // r belongs to the first activity, yet clicking its d_haodaiwang still starts PageWebview
        // with that loan's url.
        assertEquals("https://example.com/loan/1", opens(r.findViewById(R.id.d_haodaiwang), PageWebview.class).getStringExtra("url"));
    }

    /** Each of the 8 shortcuts shows page 2 on its category and title, also when that page was seen before. */
    @Test
    public void shortcutsOpenLoanPageOnTheirCategory() {
        MainActivity a = main();
        // Opening page 2 once before the loop means every shortcut lands on a page that has
        // already been shown, which covers the "seen before" case.
        tag(a, 2);
        // items[k] is the suffix of the shortcut view ll_item_N, and titles[k] and first[k] are
        // what page 2 must show after it; for example, ll_item_8 gives "全部贷款" with "闪电借" first.
        int[] items = {8, 1, 2, 3, 4, 5, 6, 7};
        String[] titles = {"全部贷款", "微额贷款", "小额贷款", "大额贷款", "超大额贷款", "信用贷款", "抵押贷款", "极速贷款"};
        String[] first = {"闪电借", "闪电借", "小鹿贷", "信用金", "房易贷", "信用金", "房易贷", "闪电借"};
        for (int k = 0; k < 8; k++) {
            // Each shortcut is clicked from page 0, so the test returns to it at the start of
            // every round.
            tag(a, 0);
            ResUtil.findView(row(list(page(a, 0), R.id.lv_listview), 0), "ll_item_" + items[k]).performClick();
            idle();
            // Each shortcut moves the pager to item 2 rather than opening a new activity.
            assertEquals(2, a.mViewPager.getCurrentItem());
            View p = page(a, 2);
            assertEquals(titles[k], t(p, R.id.header_middle_text));
            assertEquals(first[k], t(row(list(p, R.id.rv_dk_items), 0), R.id.tv_title));
        }
    }

    /** Without network the page shows the error view and a toast; a tap on it retries. */
    @Test
    public void noNetworkShowsErrorViewAndTapRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so that it can be restored before the retry.
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network, the page shows error_page, hides srl_refresh and shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        View p = page(main(), 0);
        View error = p.findViewById(R.id.error_page);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.srl_refresh).getVisibility());
        assertEquals("当前网络有问题", ShadowToast.getTextOfLatestToast());
        // Network is restored before the tap, so the retry succeeds, error_page is hidden and the
        // list fills to 11 rows.
        shadowOf(cm).setActiveNetworkInfo(on);
        error.performClick();
        idle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(11, list(p, R.id.lv_listview).getAdapter().getCount());
    }

    /** Alternate V3: row 0 header, then one row per two loans, then one per card. */
    @Test
    public void recyclerRowsAreHeaderLoanPairsThenCards() {
        PageFragDKTuijianV3 f = new PageFragDKTuijianV3();
        // Sets visibleHint to true before hosting, so the rows checked below are present right
        // after host returns.
        f.visibleHint = true;
        RecyclerView rv = (RecyclerView) host(f).getView().findViewById(R.id.rlv_listview);
        RecyclerView.Adapter ad = rv.getAdapter();
        assertEquals(11, ad.getItemCount());
        // Position 0 is type 1 (header), positions 1 to 5 are type 2 (two loans each) and
        // positions 6 to 10 are type 3 (one card each).
        int[] types = {1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3};
        for (int i = 0; i < 11; i++) {
            assertEquals(types[i], ad.getItemViewType(i));
        }
        // A type-2 holder bound at position 5, the last loan pair, shows "房易贷" in column 1, and a
        // click on column 2 opens "企业通".
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 2);
        ad.bindViewHolder(h, 5);
        assertEquals("房易贷", t(h.itemView, R.id.tv_tuijian_name_col1));
        assertEquals("企业通", opens(h.itemView.findViewById(R.id.ll_tuijian_col2), PageWebview.class).getStringExtra("title"));
        // A type-3 holder bound at position 10, the last card, opens that card's url when its
        // whole item view is clicked.
        h = ad.createViewHolder(rv, 3);
        ad.bindViewHolder(h, 10);
        assertEquals("https://example.com/card/5", opens(h.itemView, PageWebview.class).getStringExtra("url"));
    }

    /** Alternates V4 and WithSubTitle list the loans when hosted; V4's shortcut goes through the callback. */
    @Test
    public void alternateRecommendationPagesWhenHosted() {
        // Holds the parent and child passed to showCategoryItem, so the click can be checked after
        // the callback returns.
        final int[] got = new int[2];
        PageFragDKTuijianV4 v4 = new PageFragDKTuijianV4();
        v4.visibleHint = true;
        v4.mfac = new FragActivityCallback() {
            public void showItem(int position) {
            }

            public void showCategoryItem(int parent, int child) {
                got[0] = parent;
                got[1] = child;
            }
        };
        ListView lv = list(host(v4).getView(), R.id.lv_listview);
        assertEquals(11, lv.getAdapter().getCount());
        // With mfac set, the ll_item_5 shortcut calls showCategoryItem(2, 11) instead of starting
        // an activity.
        row(lv, 0).findViewById(R.id.ll_item_5).performClick();
        assertEquals("2 11", got[0] + " " + got[1]);
        // The WithSubTitle page lists 10 rows in flv_list, and its recom_loan view starts
        // LoanCategoryActivity with category 0.
        View w = host(new PageFragDKTuijianWithSubTitle()).getView();
        assertEquals(10, list(w, R.id.flv_list).getAdapter().getCount());
        assertEquals(0, opens(w.findViewById(R.id.recom_loan), LoanCategoryActivity.class).getIntExtra("category", -1));
    }

    /** Page 2 shows the default category; the filter panel switches category and title. */
    @Test
    public void loanPageByCategory() {
        MainActivity a = main();
        tag(a, 2);
        View p = page(a, 2);
        ListView lv = list(p, R.id.rv_dk_items);
        assertEquals("全部贷款", t(p, R.id.header_middle_text));
        // Category "全部贷款" shows 5 rows; choosing tv_category_2 hides the panel and switches to 3
        // rows.
        assertEquals(5, lv.getAdapter().getCount());
        // header_right_text opens the v_shaixuan filter panel, and choosing a category closes it
        // again.
        p.findViewById(R.id.header_right_text).performClick();
        View panel = p.findViewById(R.id.v_shaixuan);
        assertEquals(View.VISIBLE, panel.getVisibility());
        p.findViewById(R.id.tv_category_2).performClick();
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("小额贷款", t(p, R.id.header_middle_text));
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("小鹿贷", t(row(lv, 0), R.id.tv_title));
    }

    /** LoanCategoryActivityV3 from a shortcut of a page without callback; a category seen before is shown from the cache at once. */
    @Test
    public void categorySeenBeforeComesFromCache() {
        // This page is hosted without a callback, so its ll_item_6 shortcut starts
        // LoanCategoryActivityV3 instead of switching pages.
        View t = host(new PageFragDKTuijianV2()).getView();
        row(list(t, R.id.lv_listview), 0).findViewById(R.id.ll_item_6).performClick();
        // Builds the V3 activity from the intent that the shortcut started, so it opens on the
        // category sent in that intent.
        LoanCategoryActivityV3 c = Robolectric.buildActivity(LoanCategoryActivityV3.class,
                started(LoanCategoryActivityV3.class)).setup().get();
        idle();
        View p = c.getSupportFragmentManager().findFragmentById(R.id.ft_replace).getView();
        ListView lv = list(p, R.id.rv_dk_items);
        assertEquals("抵押贷款", t(p, R.id.header_middle_text));
        assertEquals("房易贷", t(row(lv, 0), R.id.tv_title));
        // header_right_text is looked up on the activity, but the panel it opens belongs to the
        // fragment view p.
        c.findViewById(R.id.header_right_text).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.v_shaixuan).getVisibility());
        p.findViewById(R.id.tv_category_2).performClick();
        idle();
        assertEquals("小鹿贷", t(row(lv, 0), R.id.tv_title));
        // There is no idle after this click, so the switch back to "抵押贷款" and "房易贷" must come from
        // the cache.
        p.findViewById(R.id.tv_category_6).performClick();
        assertEquals("抵押贷款", t(p, R.id.header_middle_text));
        assertEquals("房易贷", t(row(lv, 0), R.id.tv_title));
    }

    /** Page 1 rows with tag images open their page; the four tiles open LoanCategoryActivity; cleared data empties the list. */
    @Test
    public void loanListPage() {
        MainActivity a = main();
        tag(a, 1);
        ListView lv = list(page(a, 1), R.id.rv_dk_items);
        // Page 1 shows 11 rows: a header of four tiles at 0 and loan rows after it.
        assertEquals(11, lv.getAdapter().getCount());
        View r = row(lv, 1);
        // Row 1's tag is shown as the tag_hot image, and row 3, with no tag, hides iv_tag.
        assertEquals(R.mipmap.tag_hot, shadowOf(((ImageView) r.findViewById(R.id.iv_tag)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(lv, 3).findViewById(R.id.iv_tag).getVisibility());
        assertEquals("https://example.com/loan/1", opens(r.findViewById(R.id.d_haodaiwang), PageWebview.class).getStringExtra("url"));
        String[] titles = {"微额贷款", "小额贷款", "大额贷款", "超大额贷款"};
        // Tiles 1 to 4 open categories 1, 2, 3 and 5 (category 4 has no tile), each with its own
        // title.
        int[] cats = {1, 2, 3, 5};
        for (int k = 0; k < 4; k++) {
            View tile = ResUtil.findView(row(lv, 0), "ll_tuijian_col" + (k + 1));
            Intent i = opens(tile, LoanCategoryActivity.class);
            assertEquals(cats[k] + titles[k], i.getIntExtra("category", -1) + i.getStringExtra("title"));
        }
        ((TalderixV4Adapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).setData(null);
        assertEquals(1, lv.getCount());
    }

    /** LoanCategoryActivityV2: one row per known category in order; "replace" turns the three loans; "more" opens the category. */
    @Test
    public void loanGroupsReplaceAndMore() {
        Activity a = Robolectric.buildActivity(LoanCategoryActivityV2.class).setup().get();
        idle();
        // LoanCategoryActivityV2 lists 4 groups in fixed order, one row for each.
        ListView lv = list(a.getWindow().getDecorView(), R.id.lv_listview);
        String[] groups = {"微额贷款产品", "小额贷款产品", "大额贷款产品", "超大额贷款产品"};
        assertEquals(4, lv.getAdapter().getCount());
        for (int k = 0; k < 4; k++) {
            assertEquals(groups[k], t(row(lv, k), R.id.tv_title));
        }
        View r = row(lv, 0);
        assertEquals("闪电借手机贷月光贷", picks(r));
        // "replace" moves the last of the three picks to the front: "闪电借手机贷月光贷" becomes
        // "月光贷闪电借手机贷", and the row must be fetched again to see it.
        r.findViewById(R.id.tv_btn_replace).performClick();
        r = row(lv, 0);
        assertEquals("月光贷闪电借手机贷", picks(r));
        assertEquals("https://example.com/loan/6", opens(r.findViewById(R.id.ll_tuijian_col1), PageWebview.class).getStringExtra("url"));
        // ll_more in row 3 starts LoanCategoryActivity titled "超大额贷款".
        assertEquals("超大额贷款", opens(row(lv, 3).findViewById(R.id.ll_more), LoanCategoryActivity.class).getStringExtra("title"));
    }

    /** Alternate V3: header of three picks over the rows; replace turns the picks; more opens LoanCategoryActivityV2; six loans also fill a header. */
    @Test
    public void alternateLoanListWhenHosted() {
        PageFragTalderixV3 f = new PageFragTalderixV3();
        f.visibleHint = true;
        ListView lv = list(host(f).getView(), R.id.lv_listview);
        // Row 0 is the header of three picks, and row 1 is the first loan.
        assertEquals(11, lv.getAdapter().getCount());
        assertEquals("闪电借", t(row(lv, 1), R.id.tv_title));
        View h = row(lv, 0);
        String before = picks(h);
        // "replace" in this header also starts LoanCategoryActivityV2 and changes the picks, and
        // ll_more starts it too.
        opens(h.findViewById(R.id.tv_btn_replace), LoanCategoryActivityV2.class);
        assertNotEquals(before, picks(row(lv, 0)));
        opens(h.findViewById(R.id.ll_more), LoanCategoryActivityV2.class);
        // Feeds a separate adapter rows 1 to 6 of the hosted list (row 0 is the header), so that
        // six loans alone must still fill the header picks.
        TalderixListV3Adapter six = new TalderixListV3Adapter(f.getActivity());
        List<DKRecommend> l = new ArrayList<>();
        for (int i = 1; i <= 6; i++) l.add((DKRecommend) lv.getAdapter().getItem(i));
        six.setData(l);
        assertEquals(false, picks(six.getView(0, null, lv)).isEmpty());
    }

    /** Category 0 lists the recommendations, another number that category's loans, under the title. */
    @Test
    public void loansOfOneCategory() {
        Activity a = category(0, "贷款推荐");
        assertEquals("贷款推荐", t(a.getWindow().getDecorView(), R.id.header_middle_text));
        // Category 0 lists 10 recommendations, while category 5 lists its own 3 loans in a fixed
        // order.
        assertEquals(10, list(a.getWindow().getDecorView(), R.id.lv_list).getAdapter().getCount());
        a = category(5, "超大额贷款");
        ListView lv = list(a.getWindow().getDecorView(), R.id.lv_list);
        assertEquals("超大额贷款", t(a.getWindow().getDecorView(), R.id.header_middle_text));
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("房易贷企业通信用金", t(row(lv, 0), R.id.tv_title) + t(row(lv, 1), R.id.tv_title) + t(row(lv, 2), R.id.tv_title));
    }

    /**
     * Starts LoanCategoryActivity with the "category" and "title" extras that it reads, then idles
     * so that its list is loaded.
     */
    static Activity category(int c, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LoanCategoryActivity.class)
                .putExtra("category", c).putExtra("title", title);
        Activity a = Robolectric.buildActivity(LoanCategoryActivity.class, i).setup().get();
        idle();
        return a;
    }

    /** The loan's fields shown, "暂无" for blanks, a literal \n made a line break. */
    @Test
    public void loanDetail() {
        // content2, content3 and intro are missing and periods is empty, so they show "暂无"; the
        // Java literal \\\\n becomes \\n in the JSON, which Gson reads as a backslash and n, and
        // the page shows it as a line break.
        LoanItem item = new Gson().fromJson("{\"name\":\"闪电借\",\"content1\":\"500-3000元\",\"content4\":\"125600\","
                + "\"periods\":\"\",\"strategy\":\"年满18周岁\\\\n有稳定收入\"}", LoanItem.class);
        // launch is called from a LoanCategoryActivity and records an activity start; the detail
        // screen is then built from that recorded intent.
        LoanDetailActivity.launch(category(0, ""), item);
        View d = Robolectric.buildActivity(LoanDetailActivity.class, started(LoanDetailActivity.class))
                .setup().get().getWindow().getDecorView();
        assertEquals("闪电借", t(d, R.id.header_middle_text));
        assertEquals("闪电借", t(d, R.id.tv_title));
        // content4 is shown inside the applicant-count text "申请人数:…人", while content1 fills
        // tv_edu.
        assertEquals("申请人数:125600人", t(d, R.id.tv_apply_num));
        assertEquals("500-3000元", t(d, R.id.tv_edu));
        assertEquals("暂无", t(d, R.id.tv_qixian));
        assertEquals("暂无", t(d, R.id.tv_lilv));
        assertEquals("年满18周岁\n有稳定收入", t(d, R.id.tv_tiaojian));
        assertEquals("暂无", t(d, R.id.tv_intro));
    }
}
