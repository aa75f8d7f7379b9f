/*
 * Robolectric tests for MainActivity's tab bar and pager: the tab labels, the highlighted tab,
 * pages that load only when first shown, tabs that come and go with the settings switches, and the
 * Review-table match that sets isReview. tags reads every tab label and also asserts that the
 * pager has exactly one page per tab, so each call doubles as a consistency check. reset clears
 * isReview and the bmob.data property before and after each test, so a later Bmob.initialize falls
 * back to the default data file.
 */
package com.talderix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talderix.activity.SettingActivity;
import com.talderix.activity.ToolsActivity;
import com.talderix.fragment.PageFragCreditCardReview;
import com.talderix.fragment.PageFragCreditCardV3;
import com.talderix.fragment.PageFragDiscover;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The start, tabs following the settings, review mode. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * ARGB text color expected on the selected tab; every unselected tab must show some other
     * color.
     */
    static final int RED = 0xFFE53935;

    @Before
    @After
    public void reset() {
        MyApplication.isReview = false;
        System.clearProperty("bmob.data");
    }

    static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static TextView tag(MainActivity a, int i) {
        // Each child of ll_tags is one tab, and its label is the tv_tag_name view inside it; the
        // tests switch tabs by clicking the label's parent.
        return (TextView) ((LinearLayout) a.findViewById(R.id.ll_tags)).getChildAt(i).findViewById(R.id.tv_tag_name);
    }

    static String tags(MainActivity a) {
        LinearLayout bar = (LinearLayout) a.findViewById(R.id.ll_tags);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Labels are joined with commas, so three tabs give A,B,C; the first label gets an
            // empty prefix, which avoids a leading comma.
            s.append(i == 0 ? "" : ",").append(tag(a, i).getText());
        }
        assertEquals(bar.getChildCount(), a.mViewPager.getAdapter().getCount());
        return s.toString();
    }

    /** App set up, pages and tags, a tap or paging moves the highlight, a page loads once shown. */
    @Test
    public void start() {
        assertEquals("official", MyApplication.getInstance().channel);
        MainActivity a = launch();
        assertEquals("推荐,贷款大全,贷款,信用卡,发现,收藏,我的", tags(a));
        assertEquals(RED, tag(a, 0).getCurrentTextColor());
        ListView list = (ListView) a.findViewById(R.id.lv_listview);
        // More items than headers means that data rows are already present on the first page right
        // after launch.
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount());

        View next = a.mFragments.get(1).getView();
        // Page 1 exists but has not been shown yet, so it still displays its loading view.
        // Selecting it must swap that view for the refresh layout.
        assertEquals(View.VISIBLE, next.findViewById(R.id.loading_page).getVisibility());
        ((View) tag(a, 1).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, a.mViewPager.getCurrentItem());
        assertEquals(RED, tag(a, 1).getCurrentTextColor());
        assertNotEquals(RED, tag(a, 0).getCurrentTextColor());
        assertEquals(View.GONE, next.findViewById(R.id.loading_page).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.srl_refresh).getVisibility());

        // Paging with setCurrentItem, without any tab click, must move the highlight as well.
        a.mViewPager.setCurrentItem(4);
        assertEquals(RED, tag(a, 4).getCurrentTextColor());
        assertNotEquals(RED, tag(a, 1).getCurrentTextColor());
    }

    /** The credit-card, discover and favourites pages come and go with the switches. */
    @Test
    public void tabsFollowSettings() {
        // The controller is kept so that MainActivity can be paused, stopped and later restarted
        // while SettingActivity is in front.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ((View) tag(a, 6).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // Item 4 on the mine page starts SettingActivity, and that intent is used below to build
        // the settings screen.
        a.mFragments.get(6).getView().findViewById(R.id.ll_item_4).performClick();
        c.pause().saveInstanceState(new Bundle()).stop();
        Activity s = Robolectric.buildActivity(SettingActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        s.findViewById(R.id.s_show_cc).performClick();
        ShadowLooper.idleMainLooper();
        // Each switch click changes the tabs of the still-running MainActivity once the looper is
        // idled, without restarting it; turning s_show_cc off drops the credit-card tab and leaves
        // six tabs.
        assertEquals("推荐,贷款大全,贷款,发现,收藏,我的", tags(a));
        s.findViewById(R.id.s_show_discovery).performClick();
        s.findViewById(R.id.s_show_fav).performClick();
        ShadowLooper.idleMainLooper();
        // With discover and favourites both off, four tabs remain; turning discover back on
        // inserts it again just before the mine tab.
        assertEquals("推荐,贷款大全,贷款,我的", tags(a));
        s.findViewById(R.id.s_show_discovery).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("推荐,贷款大全,贷款,发现,我的", tags(a));
        s.finish();
        c.restart().start().resume();
        // With the credit-card tab hidden, discover has moved from index 4 to index 3, and
        // clicking it there must still load the page.
        assertTrue(a.mFragments.get(3) instanceof PageFragDiscover);
        ((View) tag(a, 3).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.mFragments.get(3).getView().findViewById(R.id.loading_page).getVisibility());
    }

    /**
     * Builds one Review row. The reviewMode test expects a row to count only when version, app and
     * platform all match the app's version name, package and channel.
     */
    static JsonObject review(String version, String app, String platform) {
        JsonObject r = new JsonObject();
        r.addProperty("version", version);
        r.addProperty("app", app);
        r.addProperty("platform", platform);
        return r;
    }

    /**
     * Writes the JSON to a temporary file, points bmob.data at it and reinitializes Bmob, which
     * replaces every loaded table and clears the current user. The file is deleted when the JVM
     * exits.
     */
    static void load(JsonObject root) throws Exception {
        File f = File.createTempFile("bmob", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), root.toString().getBytes("UTF-8"));
        System.setProperty("bmob.data", f.getPath());
        Bmob.initialize(new BmobConfig.Builder(MyApplication.getInstance()).build());
    }

    /** Only a Review row matching version, package and channel turns on review mode. */
    @Test
    public void reviewMode() throws Exception {
        // Starts from the default data so every other table stays as usual, then adds three rows
        // that each differ from a match in one field: the version without its leading v, another
        // package, or another channel.
        JsonObject root = JsonParser.parseReader(new FileReader("stubs/bmob-data.json")).getAsJsonObject();
        JsonArray rows = root.getAsJsonArray("Review");
        rows.add(review("1.0", "com.talderix", "official"));
        rows.add(review("v1.0", "com.other", "official"));
        rows.add(review("v1.0", "com.talderix", "other"));
        load(root);
        // None of these near misses may turn isReview on, so index 3 keeps the normal credit-card
        // page and tool item 5 stays visible.
        MainActivity a = launch();
        assertFalse(MyApplication.isReview);
        assertTrue(a.mFragments.get(3) instanceof PageFragCreditCardV3);
        ToolsActivity t = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        assertEquals(View.VISIBLE, t.findViewById(R.id.tool_ll_item_5).getVisibility());

        // The same root object is reused, so the near misses remain present and only the added
        // exact row changes the result.
        rows.add(review("v1.0", "com.talderix", "official"));
        load(root);
        a = launch();
        assertTrue(MyApplication.isReview);
        // In review mode the seven tabs stay the same, but index 3 becomes
        // PageFragCreditCardReview, which must list banks. Tool item 5 is hidden while item 4
        // stays visible.
        assertEquals("推荐,贷款大全,贷款,信用卡,发现,收藏,我的", tags(a));
        assertTrue(a.mFragments.get(3) instanceof PageFragCreditCardReview);
        a.mViewPager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        ListView banks = (ListView) a.findViewById(R.id.lv_credit_card_apply);
        assertTrue(banks.getAdapter().getCount() > 0);
        t = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        assertEquals(View.GONE, t.findViewById(R.id.tool_ll_item_5).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.tool_ll_item_4).getVisibility());
    }
}
