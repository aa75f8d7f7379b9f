/*
 * Robolectric tests for the credit card pages, the card progress list and the discover page,
 * reached either as MainActivity pages or as fragments hosted in a bare FragmentActivity. Rows are
 * built straight from each ListView's adapter and clicked. Each started Intent is then taken from
 * the shadow activity's queue and checked for its target class and its url and title extras.
 * Network loss is simulated by clearing the active NetworkInfo, and discover data is changed by
 * editing the in-memory rows the Bmob class holds.
 */
package com.talderix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.support.v4.app.*;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonObject;
import com.talderix.activity.*;
import com.talderix.base.BaseFragment;
import com.talderix.fragment.*;
import com.talderix.util.Constant;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

/** Credit card pages, card progress query, discover page. */
@RunWith(RobolectricTestRunner.class)
public class CardsDiscoverTest {

    @Before
    public void reset() {
        // isReview is static, so a test that sets it would otherwise carry review mode into the
        // next test.
        MyApplication.isReview = false;
    }

    static MainActivity main(int page) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the page before idling, so the page's loading callbacks have run before any
        // assert.
        a.showItem(page);
        ShadowLooper.idleMainLooper();
        return a;
    }

    static <F extends Fragment> F host(F f) {
        // Fragments outside MainActivity's pages get visibleHint set by hand before they are
        // attached; commitNow attaches them synchronously, so getView() is ready on return.
        if (f instanceof BaseFragment) ((BaseFragment) f).visibleHint = true;
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ShadowLooper.idleMainLooper();
        return f;
    }

    static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.lv_credit_card_apply);
    }

    static View row(ListView lv, int i) {
        // Builds a fresh row from the adapter with no convertView, so it works whether or not the
        // ListView has laid out its children.
        return lv.getAdapter().getView(i, null, lv);
    }

    static Intent opened(Activity a, Class<?> cls) {
        // Takes the next started Intent off the queue, so every click that opens a page needs
        // exactly one opened() or web() call before the next click is checked.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static Intent web(Activity a, String url, String title) {
        Intent i = opened(a, PageWebview.class);
        assertEquals(url, i.getStringExtra("url"));
        assertEquals(title, i.getStringExtra("title"));
        return i;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int vis(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> discoverRows() throws Exception {
        // Reads by reflection a private static map from table name to JSON rows. The returned list
        // is the one stored in that map, so editing it changes what later loads of DiscoverItem
        // see.
        java.lang.reflect.Field f = cn.bmob.v3.Bmob.class.getDeclaredField("tables");
        f.setAccessible(true);
        return ((Map<String, List<JsonObject>>) f.get(null)).get("DiscoverItem");
    }

    /** Page 3 lists the Bmob cards; a row and the banner header open their pages. */
    @Test
    public void creditCardPageListsCardsAndOpensThem() {
        MainActivity a = main(3);
        Fragment f = a.mFragments.get(3);
        assertTrue(f instanceof PageFragCreditCardV3);
        assertEquals(View.VISIBLE, vis(f.getView(), R.id.id_swipe_ly));
        ListView lv = list(f);
        // One header row comes ahead of the five card rows, so row 1 is the first card.
        assertEquals(1 + 5, lv.getAdapter().getCount());
        View r = row(lv, 1);
        assertEquals("招商银行信用卡", text(r, R.id.tv_bank_name));
        r.performClick();
        web(a, "https://example.com/card/1", "招商银行信用卡");
        row(lv, 0).performClick();
        // The header row opens online card application with the use_ios_ua extra set to true.
        assertTrue(web(a, Constant.URL_HAODAI_XINGYONGKA_ONLING, "官网在线办卡").getBooleanExtra("use_ios_ua", false));
    }

    /** In review mode page 3 is the fixed bank list. */
    @Test
    public void reviewModeShowsFixedBankList() {
        MyApplication.isReview = true;
        Fragment f = main(3).mFragments.get(3);
        assertTrue(f instanceof PageFragCreditCardReview);
        assertEquals(View.VISIBLE, vis(f.getView(), R.id.id_swipe_ly));
        // In review mode the list has five rows from the fixed bank list.
        assertEquals(5, list(f).getAdapter().getCount());
    }

    /** The other card pages: PageFragCreditCard's rows; PageFragCreditCardV2 offline, then retry. */
    @Test
    public void alternateCardPagesHostedByActivity() {
        PageFragCreditCard f = host(new PageFragCreditCard());
        Activity a = f.getActivity();
        f.getView().findViewById(R.id.iv_banner).performClick();
        web(a, Constant.URL_HAODAI_XINGYONGKA_ONLING, "官网在线办卡");
        f.getView().findViewById(R.id.credit_card_item_3).performClick();
        opened(a, CreditScheduleActivity.class);
        f.getView().findViewById(R.id.credit_card_item_4).performClick();
        // This entry passes type 2 along with its url and title.
        assertEquals(2, web(a, Constant.CardFenqi, "信用卡分期").getIntExtra("type", 0));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // The active network is removed before the fragment is created, so its first load sees no
        // network; the original NetworkInfo was saved above so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        PageFragCreditCardV2 v2 = host(new PageFragCreditCardV2());
        View error = v2.getView().findViewById(R.id.error_page);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("当前网络有问题", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);
        // With the network back, a tap on the error page retries; idling lets the reload finish
        // before the list is counted.
        error.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(5, list(v2).getAdapter().getCount());
    }

    /** Banks from assets/creditschedule.json; a row opens that bank's page. */
    @Test
    public void cardProgressQueryListsBanks() {
        CreditScheduleActivity a = Robolectric.buildActivity(CreditScheduleActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_bank_list);
        assertEquals(5, lv.getAdapter().getCount());
        View r = row(lv, 1);
        assertEquals("工商银行", text(r, R.id.tv_bank_name));
        r.performClick();
        // Bank rows open their page with margintop set to true.
        assertTrue(web(a, "https://example.com/bank/gongshang/progress", "工商银行信用卡查询")
                .getBooleanExtra("margintop", false));
    }

    /** Page 4 shows android_v1 news in the footer; tiles, tools and news open their pages. */
    @Test
    public void discoverPageFillsNewsAndOpensPages() {
        MainActivity a = main(4);
        ListView lv = list(a.mFragments.get(4));
        // Row 0 is the tile header, row 1 the tools row, and the last row the news footer.
        View header = row(lv, 0), tools = row(lv, 1), footer = row(lv, lv.getAdapter().getCount() - 1);
        assertEquals("如何提高贷款通过率", text(footer, R.id.tv_dz));
        assertEquals("信用卡额度提升技巧", text(footer, R.id.tv_dg));
        assertEquals("个人征信报告怎么看", text(footer, R.id.tv_yg));
        assertEquals(View.GONE, vis(footer, R.id.ll_xyk_zx));
        assertEquals(View.VISIBLE, vis(header, R.id.rl_shebao));

        // Each click is followed by its own opened() or web() check, so every Intent popped
        // matches the click just made.
        footer.findViewById(R.id.ll_dk_gl).performClick();
        web(a, "https://example.com/news/2", "信用卡额度提升技巧");
        header.findViewById(R.id.rl_talderix).performClick();
        opened(a, LoanCategoryActivityV2.class);
        header.findViewById(R.id.rl_jindu).performClick();
        opened(a, CreditScheduleActivity.class);
        header.findViewById(R.id.rl_shebao).performClick();
        assertTrue(web(a, Constant.URL_SHEBAO, "社保办理").getBooleanExtra("margintop", false));
        tools.findViewById(R.id.ll_cal_fangdai).performClick();
        web(a, Constant.CardFang, "房贷计算");
    }

    /** Tiles of typeId 3/4 and news of type 1 follow the data; news after a failed load show again. */
    @Test
    public void discoverTilesFollowData() throws Exception {
        // The first load runs offline. The network is restored before the error page is tapped,
        // and after the retry the footer must be visible again.
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Fragment d = main(4).mFragments.get(4);
        shadowOf(cm).setActiveNetworkInfo(net);
        d.getView().findViewById(R.id.error_page).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row(list(d), list(d).getAdapter().getCount() - 1).getVisibility());

        List<JsonObject> rows = discoverRows();
        // Iterator.remove avoids a ConcurrentModificationException while rows are dropped. Every
        // typeId 3 row is removed, and every typeId 1 row except disc03 becomes typeId 2, which
        // leaves disc03 as the only news row.
        for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
            JsonObject r = it.next();
            int type = r.get("typeId").getAsInt();
            if (type == 3) it.remove();
            else if (type == 1 && !r.get("objectId").getAsString().equals("disc03")) r.addProperty("typeId", 2);
        }
        ListView lv = list(main(4).mFragments.get(4));
        View header = row(lv, 0), footer = row(lv, lv.getAdapter().getCount() - 1);
        // Without typeId 3 rows the rl_shebao tile turns INVISIBLE, but the tile row stays because
        // the rl_baoxian tile is still shown.
        assertEquals(View.VISIBLE, vis(header, R.id.ll_shebaoxian));
        assertEquals(View.INVISIBLE, vis(header, R.id.rl_shebao));
        assertEquals(View.VISIBLE, vis(header, R.id.rl_baoxian));
        // The single news row fills the first footer slot, and the ll_dk_gl entry is hidden.
        assertEquals("个人征信报告怎么看", text(footer, R.id.tv_dz));
        assertEquals(View.GONE, vis(footer, R.id.ll_dk_gl));

        // With no rows at all, a newly built page hides both the tile row and the whole footer.
        rows.clear();
        lv = list(main(4).mFragments.get(4));
        assertEquals(View.GONE, vis(row(lv, 0), R.id.ll_shebaoxian));
        assertEquals(View.GONE, row(lv, lv.getAdapter().getCount() - 1).getVisibility());
    }

    /** PageFragDiscoverV2 hosted by an activity; tiles and tools open their pages. */
    @Test
    public void alternateDiscoverPage() {
        PageFragDiscoverV2 f = host(new PageFragDiscoverV2());
        Activity a = f.getActivity();
        assertEquals(View.VISIBLE, vis(f.getView(), R.id.id_swipe_ly));
        ListView lv = list(f);
        row(lv, 0).findViewById(R.id.rl_talderix).performClick();
        // This tile passes category_v3 = 10.
        assertEquals(10, opened(a, LoanCategoryActivityV3.class).getIntExtra("category_v3", 0));
        row(lv, 0).findViewById(R.id.rl_xyk).performClick();
        web(a, Constant.URL_HAODAI_XINGYONGKA_ONLING, "官网在线办卡");
        row(lv, 1).findViewById(R.id.ll_search_zhengxin).performClick();
        web(a, Constant.ZhengXinUrl, "征信查询");
    }
}
