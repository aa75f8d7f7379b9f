/*
 * Robolectric tests for the two in-app web pages, PageWebview and FavPageWebActivity, each started
 * through WebPageUtil from a bare Activity held in from. open takes the intent that WebPageUtil
 * started, checks its target class and builds the page from it, so the page receives exactly the
 * extras WebPageUtil put there. setUp first deletes every FavItem and FavItemV2 row, because the
 * tests count and look up saved favourites and leftovers from an earlier test would change the
 * results.
 */
package com.talderix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.talderix.activity.*;
import com.talderix.dbmodel.*;
import com.talderix.dialog.*;
import com.talderix.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

/** Web page and favourite-capable web page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    static final String URL = "https://example.com/loan/1";
    Activity from;

    @Before
    public void setUp() throws Exception {
        DBUtil.getDbManager().delete(FavItem.class);
        DBUtil.getDbManager().delete(FavItemV2.class);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    <T extends Activity> T open(Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each open consumes one start.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * FavDialog and FavConfirmDialog both carry a btn_fav button; this taps it on whichever dialog
     * is passed.
     */
    static void click(Dialog d) {
        d.findViewById(R.id.btn_fav).performClick();
    }

    /** Url under the title, margin, iOS agent; the fav button saves a FavItem FavorityActivity lists. */
    @Test
    public void webPageLoadsAndSavesFavourite() {
        // With the extra arguments given, the page must load the url with IOS_UA and place the
        // WebView 48 dp below the top. The next test uses the shorter overload and expects
        // neither.
        WebPageUtil.openWebview(from, URL, "闪电借", true, 1, true);
        PageWebview a = open(PageWebview.class);
        assertEquals("闪电借", ((TextView) a.findViewById(R.id.header_middle_text)).getText().toString());
        WebView wv = (WebView) a.findViewById(R.id.wv_page);
        assertEquals(URL, shadowOf(wv).getLastLoadedUrl());
        assertEquals(PageWebview.IOS_UA, wv.getSettings().getUserAgentString());
        // dip2px converts 48 dp for the current screen density, so the check does not depend on
        // density.
        assertEquals(GlobalUtil.dip2px(a, 48), ((ViewGroup.MarginLayoutParams) wv.getLayoutParams()).topMargin);

        // The right-hand header text opens a FavDialog; its fav button must save a FavItem and
        // show the saved toast.
        a.findViewById(R.id.header_right_text).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof FavDialog && d.isShowing());
        click(d);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        // A newly built FavorityActivity must list exactly that one row, titled with the page
        // title and showing the no-note text because no note was given.
        FavorityActivity fav = Robolectric.buildActivity(FavorityActivity.class).setup().get();
        ListView lv = (ListView) fav.findViewById(R.id.fav_list);
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("闪电借", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("暂无备注", ((TextView) row.findViewById(R.id.tv_note)).getText().toString());
        assertEquals(URL, FavItem.findAll().get(0).getUrl());
    }

    /** Without the extras no margin and the default agent; from a notification, closing starts the app. */
    @Test
    public void webPageExtrasDefaultAndFromNotification() {
        WebPageUtil.openWebview(from, URL, "闪电借", 1);
        PageWebview a = open(PageWebview.class);
        WebView wv = (WebView) a.findViewById(R.id.wv_page);
        assertNotEquals(PageWebview.IOS_UA, wv.getSettings().getUserAgentString());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) wv.getLayoutParams()).topMargin);
        a.finish();
        // Finishing a normally opened page starts nothing. The hand-built intent below sets
        // fromNoti, as a notification tap would, and closing that page must start MainActivity.
        assertNull(shadowOf(a).getNextStartedActivity());

        Intent push = new Intent(from, PageWebview.class).putExtra("url", URL).putExtra("fromNoti", true);
        a = Robolectric.buildActivity(PageWebview.class, push).setup().get();
        a.finish();
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** FavConfirmDialog after the reminder time and by button; confirming opens AddFavItemActivity to add. */
    @Test
    public void favPageOffersSaving() {
        // With a reminder time of 3000 ms, no dialog appears at first; after 3000 ms of looper
        // time a FavConfirmDialog must ask about the page's title.
        PrefUtil.getinstance(from).setFavDialogInterectTime(3000);
        WebPageUtil.openFavWebView(from, URL, "闪电借", "https://example.com/i.png", 5, false, false, true);
        FavPageWebActivity a = open(FavPageWebActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof FavConfirmDialog && d.isShowing());
        assertEquals("是否收藏\"闪电借\"并记录申请情况?",
                ((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString());
        // Cancel closes the dialog without starting anything.
        d.findViewById(R.id.btn_cancel).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // The header text shows the same dialog on demand. Confirming must start
        // AddFavItemActivity in add mode, with the edit flag false and a FavItemV2 carrying the
        // page url and icon url.
        a.findViewById(R.id.header_right_text).performClick();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof FavConfirmDialog && d.isShowing());
        click(d);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AddFavItemActivity.class.getName(), i.getComponent().getClassName());
        assertFalse(i.getBooleanExtra("fav_item_v2_edit_model", false));
        FavItemV2 item = (FavItemV2) i.getSerializableExtra("fav_item_v2");
        assertEquals(URL, item.getUrl());
        assertEquals("https://example.com/i.png", item.getIconUrl());
    }

    /** Long.MAX_VALUE never reminds; an already saved url is not offered. */
    @Test
    public void favPageNeverOrAlreadySaved() {
        // With Long.MAX_VALUE as the reminder time, even a full day of looper time must not bring
        // up the dialog.
        PrefUtil.getinstance(from).setFavDialogInterectTime(Long.MAX_VALUE);
        WebPageUtil.openFavWebView(from, URL, "闪电借", null, 5, false, false, true);
        FavPageWebActivity a = open(FavPageWebActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        assertNull(ShadowDialog.getLatestDialog());

        PrefUtil.getinstance(from).setFavDialogInterectTime(1000);
        // A FavItemV2 with the same url is saved first. The page must then hide the header button,
        // offer no reminder even at 1000 ms, and use the saved row as mItem, which is why mItem's
        // title differs from the title passed in.
        FavItemV2 saved = new FavItemV2();
        saved.setUrl(URL);
        saved.setTitle("已收藏的闪电借");
        saved.save2Db();
        WebPageUtil.openFavWebView(from, URL, "闪电借", null, 5, false, false, true);
        a = open(FavPageWebActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, a.findViewById(R.id.header_right_text).getVisibility());
        assertEquals("已收藏的闪电借", a.mItem.getTitle());
    }
}
