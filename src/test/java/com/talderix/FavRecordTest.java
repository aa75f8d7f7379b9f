/*
 * Tests for AddFavItemActivity. Each one opens the screen through its launch or launchEdit helper
 * from FavorityV2_Activity, replays the captured Intent into a new activity, and then works its
 * fields, dialogs and back button. The saved FavItemV2 rows are read back to check how the
 * free-text fields were parsed. A plain FavItemV2 is used to check the cost and cost-rate
 * arithmetic without any activity.
 */
package com.talderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.activity.AddFavItemActivity;
import com.talderix.activity.FavorityV2_Activity;
import com.talderix.dbmodel.FavItemV2;
import com.talderix.util.DBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** AddFavItemActivity in add and edit mode, its parsing and needSave; FavItemV2 cost. */
@RunWith(RobolectricTestRunner.class)
public class FavRecordTest {

    @Before
    public void clearDb() throws Exception {
        // Empties the table so that findAll().get(0) is the row the test itself saved.
        DBUtil.getDbManager().delete(FavItemV2.class);
    }

    private static Activity open(FavItemV2 item, boolean edit) {
        Activity host = Robolectric.buildActivity(FavorityV2_Activity.class).setup().get();
        if (edit) AddFavItemActivity.launchEdit(host, item);
        else AddFavItemActivity.launch(host, item);
        // The launch helper only starts an Intent on the host; building the activity from that
        // Intent delivers the item and mode extras.
        Activity a = Robolectric.buildActivity(AddFavItemActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the first-visit help dialog appear, if it was posted, before the test looks for it.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static TextView tv(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static AlertDialog latest() {
        // Returns the most recent dialog of any kind, cast to the support AlertDialog the screen
        // uses.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        latest().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Add mode: help on first visit, fields shown, schedule picker, back asks, "保存" parses and stores. */
    @Test
    public void addRecord() {
        FavItemV2 item = new FavItemV2();
        item.setTitle("速贷");
        item.setUrl("http://loan/1");
        Activity a = open(item, false);

        // The help dialog shows on this first visit and must be dismissed before the form is used.
        assertTrue(latest().isShowing());
        assertEquals(a.getString(R.string.fav_inner_alert),
                ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        latest().dismiss();
        assertEquals("速贷", tv(a, R.id.tv_name).getText().toString());
        assertEquals("关注产品", tv(a, R.id.tv_schedule).getText().toString());
        assertEquals("", tv(a, R.id.et_apply_quota).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_hint).getVisibility());

        tv(a, R.id.tv_schedule).performClick();
        ListView items = latest().getListView();
        // Builds the picker row at position 2 and clicks it with id 2; that entry is the 审核中
        // schedule.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        assertEquals("审核中", tv(a, R.id.tv_schedule).getText().toString());

        // Parsing examples: 5000 becomes 5000.0, a trailing (元) or (天) unit is stripped, and text
        // with no number is saved as -1.
        tv(a, R.id.et_apply_quota).setText("5000");
        tv(a, R.id.et_grasp).setText("4800.0(元)");
        tv(a, R.id.et_fee).setText("abc");
        tv(a, R.id.et_total_time).setText("30(天)");
        // Back on a new record asks before leaving; only the positive button saves and finishes.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        FavItemV2 saved = FavItemV2.findAll().get(0);
        assertEquals("审核中", saved.getSchedule());
        assertEquals(5000.0, saved.getApplyQuota(), 0);
        assertEquals(4800.0, saved.getGraspQuota(), 0);
        assertEquals(-1.0, saved.getFee(), 0);
        assertEquals(30, saved.getApplyTotalTime());
    }

    /** Edit mode: unchanged leaves at once, a change asks and "取消" keeps the row; header save parses bad days as -1. */
    @Test
    public void editRecordNeedSave() {
        FavItemV2 item = new FavItemV2();
        item.setTitle("速贷");
        item.setApplyQuota(5000);
        item.setApplyTotalTime(30);
        item.save2Db();

        Activity a = open(item, true);
        latest().dismiss();
        // Dialogs are counted after the help dialog, so the later +1 shows that reopening adds
        // only the save prompt and no second help dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertEquals(View.GONE, a.findViewById(R.id.add_hint).getVisibility());
        // Edit mode shows stored numbers with their unit suffix, so 5000 becomes 5000.0(元).
        assertEquals("5000.0(元)", tv(a, R.id.et_apply_quota).getText().toString());
        assertEquals("30(天)", tv(a, R.id.et_total_time).getText().toString());
        // Nothing changed, so back finishes without a prompt.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = open(item, true);
        tv(a, R.id.et_apply_quota).setText("6000");
        a.onBackPressed();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // The negative button leaves without saving, so the stored quota is still 5000.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertEquals(5000.0, FavItemV2.findAll().get(0).getApplyQuota(), 0);

        a = open(item, true);
        tv(a, R.id.et_total_time).setText("三十天");
        // The header action saves at once. The row is updated in place rather than added, and
        // unparsable days are stored as -1.
        a.findViewById(R.id.header_right_text).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, FavItemV2.findAll().size());
        assertEquals(-1, FavItemV2.findAll().get(0).getApplyTotalTime());
    }

    /** Cost is repay minus received, rate cost over applied; -1 unless the amounts used are positive. */
    @Test
    public void costAndRate() {
        FavItemV2 item = new FavItemV2();
        item.setApplyQuota(1000);
        item.setGraspQuota(950);
        item.setRepayQuota(1100);
        // cost = repay − received = 1100 − 950 = 150, and rate = 150 / 1000 = 0.15.
        assertEquals(150.0, item.getCost(), 1e-9);
        assertEquals(0.15, item.getCostRate(), 1e-9);
        // A negative applied amount makes only the rate -1, while a zero received amount makes
        // both the cost and the rate -1.
        item.setApplyQuota(-1);
        assertEquals(-1.0, item.getCostRate(), 0);
        item.setApplyQuota(1000);
        item.setGraspQuota(0);
        assertEquals(-1.0, item.getCost(), 0);
        assertEquals(-1.0, item.getCostRate(), 0);
    }
}
