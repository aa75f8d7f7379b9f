/*
 * Starts the app as a launcher would and prints the text of each row on the first list page, as a
 * runnable example rather than a check. The launcher activity is resolved from the manifest
 * through the package manager, built with the same MAIN/LAUNCHER intent, and the main looper is
 * drained so that rows delivered by posted callbacks are already in the adapter.
 */
package com.talderix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Example start (README): launches the manifest's launcher activity with the Bmob stand-in's data
 * and prints the rows of the first page. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) activity.findViewById(R.id.lv_listview);
        System.out.println("== " + activity.getClass().getSimpleName() + ": first page ==");
        // Starting at getHeaderViewsCount skips header rows, because the adapter of a ListView
        // with headers counts the headers first.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), row);
            System.out.println(row.toString().trim());
        }
    }

    /**
     * Walks the view tree depth first and appends the text of each visible TextView followed by
     * two spaces; gone or invisible TextViews add nothing, and a Button counts as a TextView.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
