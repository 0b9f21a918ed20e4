/*
 * Checks the home's pro-version block and its purchase flow. home() serves one "POPULAR MANGA"
 * block, sets IAP and the Slack webhook in config, and waits for more than one row. row() lays the
 * whole list out and finds a view by id, and buy() hands a completed purchase straight to the
 * adapter's block. The "PRO_VERSION" preference, which reads -1 when unset, records the outcome.
 */
package com.android.apps.views.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.TestSite;
import com.android.apps.components.adapter.recyclerview.BlockStoryAdapter;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.utils.prefs.PreferencesExtensionsKt;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProVersionPurchaseTest extends AppTest {

    private static MainActivity home(TestSite site, boolean iap, String webhook) throws Exception {
        site.page("/", "<div class=\"block\" data-title=\"POPULAR MANGA\" data-url=\"/list\"><div class=\"story\">"
                + "<a href=\"/story/one\">One</a><img class=\"thumbnail\" src=\"/one.png\"></div></div>").image("/one.png");
        useConfig(site.url("/"), c -> {
            c.addProperty("enableIAP", iap);
            c.addProperty("slackWebHook", webhook);
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_home);
        // With no item animator, row changes are not animated, so a removed row is not still
        // attached when row() searches for it.
        list.setItemAnimator(null);
        awaitMain(() -> list.getAdapter().getItemCount() > 1);
        return activity;
    }

    /** Lays the whole home list out and finds the view [id] in its rows. */
    private static View row(MainActivity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.list_home);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Returns the first view with [id] in any row, or null if no row has it.
        return list.findViewById(id);
    }

    /** Delivers a completed purchase of the pro product to the home's purchase listener, as billing would. */
    private static void buy(MainActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list_home);
        // The adapter's pro block is also the purchase listener, which this cast relies on.
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) ((BlockStoryAdapter) list.getAdapter()).getBlockProVersion();
        // Response code 0 is the billing library's OK; the purchase JSON names the pro_version
        // product and carries a purchase token.
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(new Purchase(
                "{\"productId\":\"pro_version\",\"purchaseState\":0,\"purchaseToken\":\"token\"}", "signature")));
    }

    private static int proVersion() {
        // Returns -1 when the preference has never been written.
        return PreferencesExtensionsKt.get(Preferences.INSTANCE.getDefault(), "PRO_VERSION", -1);
    }

    @Test
    public void freeUserSeesBlockButBillingLeavesItUnpaid() throws Exception {
        try (TestSite site = new TestSite()) {
            MainActivity activity = home(site, true, null);
            assertEquals("Upgrade to Pro", ((TextView) row(activity, R.id.title_upgrade_pro_version)).getText().toString());
            // With no purchase made, tapping buy only shows the unavailable toast. The block and
            // the native ad layout stay, and no pro value is written.
            row(activity, R.id.buy_now).performClick();
            assertEquals(activity.getString(R.string.text_purchase_unavailable), ShadowToast.getTextOfLatestToast());
            assertNotNull(row(activity, R.id.buy_now));
            assertNotNull(row(activity, R.id.native_layout_home_screen));
            assertEquals(-1, proVersion());
        }
    }

    @Test
    public void purchaseMakesUserProAndPostsIt() throws Exception {
        try (TestSite site = new TestSite()) {
            // The webhook points at /hook on the test site, whose received posts the test reads.
            MainActivity activity = home(site, true, site.url("/hook"));
            buy(activity);
            assertEquals(1, proVersion());
            assertNull(row(activity, R.id.buy_now));
            assertNull(row(activity, R.id.native_layout_home_screen));
            awaitMain(() -> !site.posts.isEmpty());
            // The post must name both the app and the product, and on failure the assertion
            // message is the post itself.
            assertTrue(site.posts.get(0), site.posts.get(0).contains("App: Manga Reader") && site.posts.get(0).contains("pro_version"));
        }
    }

    @Test
    public void noBlockForProUsersOrWithIapOff() throws Exception {
        try (TestSite site = new TestSite()) {
            // With IAP off there is no block even for a free user. With IAP on, a pro value of 1
            // removes both the block and the native ad layout.
            assertNull(row(home(site, false, null), R.id.buy_now));
            PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), "PRO_VERSION", 1);
            MainActivity pro = home(site, true, null);
            assertNull(row(pro, R.id.buy_now));
            assertNull(row(pro, R.id.native_layout_home_screen));
        }
    }
}
