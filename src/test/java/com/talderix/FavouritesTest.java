/*
 * Robolectric tests for the favourites screens: the FavItemV2 list on a MainActivity tab and in
 * FavorityV2_Activity, the ReportFormActivity comparison table, and the older FavItem list in
 * FavorityActivity. Records are written straight to the database with chosen amounts and ages. The
 * screens are then built and driven through row views, long-press menus, list dialogs and header
 * taps. Started Intents and stored PrefUtil flags show where each choice leads.
 */
package com.talderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.activity.AddFavItemActivity;
import com.talderix.activity.FavorityActivity;
import com.talderix.activity.FavorityV2_Activity;
import com.talderix.activity.ReportFormActivity;
import com.talderix.activity.SettingActivity;
import com.talderix.dbmodel.FavItem;
import com.talderix.dbmodel.FavItemV2;
import com.talderix.fragment.PageFragMine;
import com.talderix.util.DBUtil;
import com.talderix.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Favourites list (PageFragFav, FavorityV2_Activity), comparison table, old favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void reset() throws Exception {
        // Both favourite tables are emptied so that each test sees only the rows it writes.
        DBUtil.getDbManager().delete(FavItemV2.class);
        DBUtil.getDbManager().delete(FavItem.class);
    }

    private static void fav(String title, double apply, double grasp, double repay, long age) {
        FavItemV2 i = new FavItemV2();
        i.setTitle(title);
        i.setUrl("http://loan/" + title);
        i.setNeedMargin(false);
        i.setApplyQuota(apply);
        i.setGraspQuota(grasp);
        i.setRepayQuota(repay);
        // age is in milliseconds before now; the lists show newer records first, so a record with
        // age 0 is row 0.
        i.setCreateTime(new Date(System.currentTimeMillis() - age));
        i.save2Db();
    }

    private static View row(Activity a, int listId, int i) {
        ListView lv = (ListView) a.findViewById(listId);
        // Builds a fresh row from the adapter rather than taking the on-screen child, so it
        // reflects the data at call time.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static AlertDialog dialog() {
        // Returns the latest android.app.AlertDialog; press() and choose() act on whatever this
        // returns, so each must follow the dialog it targets.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(int which) {
        ListView lv = dialog().getListView();
        // Clicks list entry which, building that row with a null convertView, then idles so the
        // click's effects land.
        lv.performItemClick(lv.getAdapter().getView(which, null, lv), which, which);
        ShadowLooper.idleMainLooper();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Page 5 of the start lists the favourites with the hint; long press deletes down to the empty text. */
    @Test
    public void favouritesPage() {
        fav("甲", 1000, 950, 1100, 0);
        fav("乙", 2000, 1900, 2300, 60000);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) a.findViewById(R.id.ll_tags)).getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, ((ListView) a.findViewById(R.id.fav_list)).getCount());
        View first = row(a, R.id.fav_list, 0);
        assertEquals("甲", text(first, R.id.tv_title));
        // The note shows the schedule and the applied amount with its unit.
        assertEquals("关注产品  申请金额:1000.0(元)  ", text(first, R.id.tv_note));
        assertEquals(View.VISIBLE, shown(a, R.id.v_hint));
        a.findViewById(R.id.v_close_hint).performClick();
        assertEquals(View.GONE, shown(a, R.id.v_hint));

        // In the long-press menu, entry 1 opens the editor with the edit-model extra set to true,
        // and entry 2 asks to delete.
        first.findViewById(R.id.ll_touch_span).performLongClick();
        choose(1);
        Intent edit = next(a);
        assertEquals(AddFavItemActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("fav_item_v2_edit_model", false));
        for (int i = 0; i < 2; i++) {
            // The row is fetched again on each pass because the first delete changes the list.
            row(a, R.id.fav_list, 0).findViewById(R.id.ll_touch_span).performLongClick();
            choose(2);
            press(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(0, FavItemV2.findAll().size());
        // With no rows left, the empty text replaces the list.
        assertEquals(View.VISIBLE, shown(a, R.id.tv_null));
        assertEquals(View.GONE, shown(a, R.id.fav_list));
    }

    /** A tap asks how to open; "remember" stores key_default_open_url/edit (url first) and skips the dialog. */
    @Test
    public void rememberedOpenWay() {
        fav("甲", 1000, 950, 1100, 0);
        Activity a = Robolectric.buildActivity(FavorityV2_Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PrefUtil pref = new PrefUtil(a);
        // The same row view is tapped every time, and the stored flags decide what each tap does.
        View span = row(a, R.id.fav_list, 0).findViewById(R.id.ll_touch_span);

        span.performClick();
        ShadowLooper.idleMainLooper();
        // Entry 0 starts checked, and choose(0) flips it off, so the negative button opens the
        // editor without storing key_default_open_edit.
        assertTrue(dialog().getListView().isItemChecked(0));
        choose(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(AddFavItemActivity.class.getName(), next(a).getComponent().getClassName());
        assertFalse(pref.getBoolean(SettingActivity.key_default_open_edit, false));

        span.performClick();
        ShadowLooper.idleMainLooper();
        // This time entry 0 starts unchecked; checking it and pressing positive opens the url and
        // stores key_default_open_url.
        assertFalse(dialog().getListView().isItemChecked(0));
        choose(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://loan/甲", next(a).getStringExtra("url"));
        assertTrue(pref.getBoolean(SettingActivity.key_default_open_url, false));

        AlertDialog asked = dialog();
        // With both flags true, no new dialog appears and the url page wins; with only the edit
        // flag set, the editor opens directly.
        pref.putBoolean(SettingActivity.key_default_open_edit, true);
        span.performClick();
        assertEquals(asked, dialog());
        assertEquals(FavPageWebActivity.class.getName(), next(a).getComponent().getClassName());
        pref.putBoolean(SettingActivity.key_default_open_url, false);
        span.performClick();
        assertEquals(AddFavItemActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** The header opens the comparison table of all favourites; with none it only toasts. */
    @Test
    public void comparisonScreen() {
        Activity fav = Robolectric.buildActivity(FavorityV2_Activity.class).setup().get();
        fav.findViewById(R.id.header_right_text).performClick();
        // With no favourites there is a toast and no started activity.
        assertEquals("没有收藏数据可对比", ShadowToast.getTextOfLatestToast());
        assertNull(next(fav));

        fav("甲", 1000, 950, 1100, 0);
        fav("乙", 2000, 1900, 2300, 1000);
        fav.findViewById(R.id.header_right_text).performClick();
        // The comparison screen is built from the Intent that the header tap started.
        Activity a = Robolectric.buildActivity(ReportFormActivity.class, next(fav)).setup().get();
        ShadowLooper.idleMainLooper();
        // An explanation dialog is shown as the screen opens.
        assertEquals(a.getString(R.string.cmp_alert_shuoming),
                shadowOf(dialog()).getMessage().toString());
        assertEquals(2, ((ListView) a.findViewById(R.id.id_lv_content)).getCount());
        View r = row(a, R.id.id_lv_content, 1);
        assertEquals("乙", text(r, R.id.id_tv_00));
        assertEquals("2000.0(元)", text(r, R.id.id_tv_01));
        // Row 1 is the older record: cost 2300 − 1900 = 400 and rate 400 / 2000 = 20.00%, while
        // column 05 stays empty.
        assertEquals("400.0(元)", text(r, R.id.id_tv_06));
        assertEquals("20.00%", text(r, R.id.id_tv_07));
        assertEquals("", text(r, R.id.id_tv_05));
    }

    /** A header tap sorts by its column (here 申请金额, then 成本费率) ascending, the next tap reverses. */
    @Test
    public void comparisonSort() {
        fav("乙", 1000, 950, 1100, 0);
        fav("甲", 3000, 2500, 3300, 1000);
        fav("丙", 2000, 1900, 2500, 2000);
        Activity a = Robolectric.buildActivity(ReportFormActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The header row is the first child three levels below id_pl_root; its child 2 is the 申请金额
        // column and its child 8 the cost-rate column.
        ViewGroup header = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.id_pl_root))
                .getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("申请金额", ((TextView) header.getChildAt(2)).getText().toString());

        header.getChildAt(2).performClick();
        // Applied amounts 1000, 2000 and 3000 give 乙丙甲, and a second tap on the same column
        // reverses that order.
        assertEquals("乙丙甲", titles(a));
        header.getChildAt(2).performClick();
        assertEquals("甲丙乙", titles(a));
        header.getChildAt(8).performClick();
        // Cost rates are 乙 150/1000 = 0.15, 甲 800/3000 ≈ 0.267 and 丙 600/2000 = 0.30, so ascending
        // order gives 乙甲丙.
        assertEquals("乙甲丙", titles(a));
    }

    private static String titles(Activity a) {
        StringBuilder s = new StringBuilder();
        // Reads the first column of exactly three rows, matching comparisonSort's three records.
        for (int i = 0; i < 3; i++) s.append(text(row(a, R.id.id_lv_content, i), R.id.id_tv_00));
        return s.toString();
    }

    private static FavorityActivity openOld() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PageFragMine()).commitNow();
        // ll_item_2 on PageFragMine starts FavorityActivity, which is then built from that Intent.
        host.findViewById(R.id.ll_item_2).performClick();
        FavorityActivity a = Robolectric.buildActivity(FavorityActivity.class, next(host)).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void old(String title, Date at) {
        FavItem i = new FavItem();
        i.setTitle(title);
        i.setUrl("http://old/" + title);
        i.setCreateTime(at);
        i.save2Db();
    }

    /** PageFragMine opens the old favourites; "编辑" shows delete buttons; deleting all shows the empty text. */
    @Test
    public void oldFavourites() {
        old("甲", new Date());
        old("乙", new Date(System.currentTimeMillis() - 1000));
        FavorityActivity a = openOld();
        assertEquals(View.VISIBLE, shown(a, R.id.fav_list));
        assertEquals(View.GONE, shown(a, R.id.tv_null));
        View r = row(a, R.id.fav_list, 0);
        assertEquals("甲", text(r, R.id.tv_title));
        // A record from today gets the 今天 heading, and the delete buttons stay hidden until edit
        // mode is on.
        assertEquals("今天", text(r, R.id.tv_day));
        assertEquals(View.GONE, r.findViewById(R.id.iv_delete).getVisibility());

        for (int i = 0; i < 2; i++) {
            // Each pass turns edit mode on with the header before deleting the top row.
            a.findViewById(R.id.header_right_text).performClick();
            r = row(a, R.id.fav_list, 0);
            assertEquals(View.VISIBLE, r.findViewById(R.id.iv_delete).getVisibility());
            r.findViewById(R.id.iv_delete).performClick();
        }
        assertEquals(0, FavItem.findAll().size());
        assertEquals(View.GONE, shown(a, R.id.fav_list));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_null));
    }

    /** Each day, including the same day number of another month, starts with a heading; today's date of last year is not "今天". */
    @Test
    public void dayHeadings() {
        Calendar c = Calendar.getInstance();
        // 甲 is at noon on day 10 two months back, 乙 an hour earlier on the same day, 丙 on the same
        // day number one month further back, and 丁 exactly a year ago.
        c.add(Calendar.MONTH, -2);
        c.set(Calendar.DAY_OF_MONTH, 10);
        c.set(Calendar.HOUR_OF_DAY, 12);
        old("甲", c.getTime());
        c.add(Calendar.HOUR_OF_DAY, -1);
        old("乙", c.getTime());
        c.add(Calendar.MONTH, -1);
        old("丙", c.getTime());
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        old("丁", yearAgo.getTime());
        FavorityActivity a = openOld();
        SimpleDateFormat md = new SimpleDateFormat("MM.dd");

        assertEquals(md.format(FavItem.findAll().get(0).getCreateTime()), text(row(a, R.id.fav_list, 0), R.id.tv_day));
        // A second record on the same day hides its heading as INVISIBLE, which keeps the space.
        assertEquals(View.INVISIBLE, row(a, R.id.fav_list, 1).findViewById(R.id.tv_day).getVisibility());
        View third = row(a, R.id.fav_list, 2).findViewById(R.id.tv_day);
        assertEquals(View.VISIBLE, third.getVisibility());
        // The same day number in a different month still starts a new MM.dd heading.
        assertEquals(md.format(c.getTime()), ((TextView) third).getText().toString());
        // A year-old record shows its MM.dd date rather than 今天, even though its day and month
        // match today.
        assertEquals(md.format(yearAgo.getTime()), text(row(a, R.id.fav_list, 3), R.id.tv_day));
    }
}
