/*
 * Tests coupon and VIP purchases under Robolectric. setUp signs in 100004 and binds the billing
 * intent to the object play, which offers three products. personTab and openRecharge walk from the
 * person tab to the recharge list, waiting for the balance and the three rows. buy selects a row,
 * completes the purchase in play and feeds its data back to the screen as the checkout result.
 * Tests check both the screen and the store's recharges, pre_topups and user record.
 */
package com.ixlevex.takemeapp.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingStandIn;
import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.RechargeActivity;
import com.ixlevex.takemeapp.gl.activity.VipPrivilegeActivity;
import com.ixlevex.takemeapp.gl.activity.WebActivity;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.takemeapp.gl.view.TitleBar;
import com.ixlevex.takemeapp.testsupport.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import stub.server.Store;

/**
 * Coupon recharge through the Play billing stand-in, from the person tab; the VIP page.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    BackendServer server;
    Device device = new Device();
    /**
     * Product ids and display prices given in pairs: coupon_100 at $0.99, coupon_550 at $4.99 and
     * vip_month at $19.99.
     */
    PlayBillingStandIn play = new PlayBillingStandIn("coupon_100", "$0.99", "coupon_550", "$4.99", "vip_month", "$19.99");

    @Before
    public void setUp() throws Exception {
        server = Money.signedInAs("100004");
        // Any bind with the billing action and package is answered with play, so the app's billing
        // calls reach this object.
        Intent bind = new Intent(PlayBillingStandIn.BIND_ACTION).setPackage(PlayBillingStandIn.PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PlayBillingStandIn.PACKAGE, "InAppBillingService"), play);
    }

    HomeActivity personTab() throws Exception {
        HomeActivity home = (HomeActivity) device.launch(HomeActivity.class).top();
        home.findViewById(R.id.tab_person).performClick();
        // The person tab shows the balance abbreviated as 5k, which is the 5000 coupons of 100004.
        device.until(() -> home.findViewById(R.id.tv_my_coin) != null
                && "5k".equals(((TextView) home.findViewById(R.id.tv_my_coin)).getText().toString()));
        return home;
    }

    RechargeActivity openRecharge(HomeActivity home) throws Exception {
        home.findViewById(R.id.ll_coin).performClick();
        RechargeActivity recharge = device.until(RechargeActivity.class);
        RecyclerView list = recharge.findViewById(R.id.rv_recharge);
        // Three rows, one for each product that both the server and play have.
        device.until(() -> list.getAdapter().getItemCount() == 3);
        return recharge;
    }

    @Test
    public void productListShowsTheProductsBothTheServerAndTheStoreHave() throws Exception {
        RechargeActivity recharge = openRecharge(personTab());
        RecyclerView list = recharge.findViewById(R.id.rv_recharge);
        device.run(200);
        // Row 0 shows play's price text, row 1 shows the 550 coupons of coupon_550, and the header
        // shows the full 5000 balance.
        assertEquals("$0.99", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("550", ((TextView) list.getChildAt(1).findViewById(R.id.tv_coupon)).getText().toString());
        assertEquals("5000", ((TextView) recharge.findViewById(R.id.tv_coupon)).getText().toString());
    }

    @Test
    public void noProductToSellClosesTheScreenWithItsMessage() throws Exception {
        // With every product marked ios, code 57 returns no android product, so the screen closes
        // with the not-available toast.
        server.store().array("products").forEach(p -> p.getAsJsonObject().addProperty("platform", "ios"));
        personTab().findViewById(R.id.ll_coin).performClick();
        RechargeActivity recharge = device.until(RechargeActivity.class);
        device.until(() -> recharge.isFinishing());
        assertEquals(recharge.getString(R.string.text_google_pay_not), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseLeftUnpaidByTheStoreAddsNothing() throws Exception {
        RechargeActivity recharge = openRecharge(personTab());
        recharge.findViewById(R.id.tv_recharge).performClick();
        // The checkout asks for coupon_100 and one pre-topup notice arrives; the extra 500 ms give
        // the app time for any further step.
        device.until(() -> "coupon_100".equals(play.lastRequested()) && server.store().array("pre_topups").size() == 1);
        device.run(500);

        JsonObject order = server.store().array("recharges").get(0).getAsJsonObject();
        // With no completed purchase, the order stays created at 0.99, the notice carries that
        // price, the balance stays 5000, nothing is owned and the screen stays open.
        assertEquals("created", Store.text(order, "state"));
        assertEquals("0.99", Store.text(order, "price"));
        assertEquals("0.99", Store.text(server.store().array("pre_topups").get(0).getAsJsonObject(), "price"));
        assertEquals(5000, Store.number(server.store().user("100004"), "coupon"));
        assertTrue(play.owned().isEmpty());
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void theCheckoutNoticeIsSignedWithTheAccountCodeOfTheLatestSignIn() throws Exception {
        RechargeActivity recharge = openRecharge(personTab());
        recharge.findViewById(R.id.tv_recharge).performClick();
        device.until(() -> server.store().array("pre_topups").size() == 1);
        // a later sign-in on this device stores its account code
        SPUtils.put("acc_code", "acc100004");
        recharge.findViewById(R.id.tv_recharge).performClick();
        device.until(() -> server.store().array("pre_topups").size() == 2);
        // The second notice carries the newly stored code, so the code is read at each checkout.
        assertEquals("acc100004", Store.text(server.store().array("pre_topups").get(1).getAsJsonObject(), "acc_code"));
    }

    @Test
    public void purchaseTheTestSetsIsVerifiedAndRaisesTheCoupons() throws Exception {
        HomeActivity home = personTab();
        RechargeActivity recharge = openRecharge(home);
        recharge.findViewById(R.id.tv_recharge).performClick();
        device.until(() -> "coupon_100".equals(play.lastRequested()));
        // The purchase is completed in play without the screen being told, and closing the screen
        // leaves it owned.
        play.completePurchase("coupon_100", recharge.getPackageName());
        recharge.finish();
        device.until(HomeActivity.class);

        // Reopened, the screen finds the owned purchase and has the server check it (code 59).
        openRecharge(home);
        // Once play owns nothing, the purchase was consumed, and the server's check has credited
        // 100 coupons (5100) and marked the order paid.
        device.until(() -> play.owned().isEmpty());
        assertEquals(5100, Store.number(server.store().user("100004"), "coupon"));
        assertEquals("paid", Store.text(server.store().array("recharges").get(0).getAsJsonObject(), "state"));
    }

    /** Picks this row, pays, and the store's checkout comes back paid. */
    void buy(RechargeActivity recharge, int row, String productId) throws Exception {
        RecyclerView list = recharge.findViewById(R.id.rv_recharge);
        // Scrolls first so the row's view holder exists, then selects that row.
        list.scrollToPosition(row);
        device.run(200);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        recharge.findViewById(R.id.tv_recharge).performClick();
        device.until(() -> productId.equals(play.lastRequested()));
        String paid = play.completePurchase(productId, recharge.getPackageName());
        // Delivers the purchase data as the result for request code 1001 with an empty signature;
        // the app must then have the server check it.
        shadowOf(recharge).callOnActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", paid).putExtra("INAPP_DATA_SIGNATURE", ""));
        // Done when the screen finishes and play's purchase has been consumed.
        device.until(() -> recharge.isFinishing() && play.owned().isEmpty());
        assertEquals("paid", Store.text(server.store().array("recharges").get(0).getAsJsonObject(), "state"));
    }

    @Test
    public void checkoutThatPaysForTheChosenProductIsVerifiedAndClosesTheScreen() throws Exception {
        // Row 1 is coupon_550, so 5000 + 550 = 5550.
        buy(openRecharge(personTab()), 1, "coupon_550");
        assertEquals(5550, Store.number(server.store().user("100004"), "coupon"));
    }

    @Test
    public void userWithoutVipBuysItFromTheVipPage() throws Exception {
        // VIP 0 in the store makes the page show the no-VIP text with the label hidden.
        server.store().user("100004").addProperty("user_vip", 0);
        personTab().findViewById(R.id.cip_vip_previlege).performClick();
        VipPrivilegeActivity vip = device.until(VipPrivilegeActivity.class);
        assertEquals(vip.getString(R.string.text_no_vip), ((TextView) vip.findViewById(R.id.text_current_vip)).getText().toString());
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.vip_label).getVisibility());
        vip.findViewById(R.id.btn_charge).performClick();
        RechargeActivity recharge = device.until(RechargeActivity.class);
        device.until(() -> recharge.<RecyclerView>findViewById(R.id.rv_recharge).getAdapter().getItemCount() == 3);
        // vip_month is row 2; code 59 raises user_vip to at least 1, and the VIP page closes too.
        buy(recharge, 2, "vip_month");
        device.until(() -> vip.isFinishing());
        assertEquals(1, Store.number(server.store().user("100004"), "user_vip"));
    }

    @Test
    public void checkoutThatDidNotPayIsReportedFailedForItsPaymentOrder() throws Exception {
        RechargeActivity recharge = openRecharge(personTab());
        recharge.findViewById(R.id.tv_recharge).performClick();
        device.until(() -> "coupon_100".equals(play.lastRequested()));
        // The store's checkout screen comes back without a purchase.
        shadowOf(recharge).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        JsonObject order = server.store().array("recharges").get(0).getAsJsonObject();
        // The order turns failed, which in the store's code only a code 61 report with state 0
        // sets; the balance is unchanged.
        device.until(() -> "failed".equals(Store.text(order, "state")));
        assertEquals(5000, Store.number(server.store().user("100004"), "coupon"));
    }

    @Test
    public void vipPageShowsTheCurrentLevelAndItsPrivileges() throws Exception {
        HomeActivity home = personTab();
        home.findViewById(R.id.cip_vip_previlege).performClick();
        VipPrivilegeActivity vip = device.until(VipPrivilegeActivity.class);
        String current = ((TextView) vip.findViewById(R.id.text_current_vip)).getText().toString();
        // The reset data gives 100004 VIP 3, so the pager opens on item 2 and the label is
        // visible.
        assertTrue(current, current.startsWith("VIP 3 until "));
        android.support.v4.view.ViewPager pages = vip.findViewById(R.id.privilege_fragment);
        assertEquals(2, pages.getCurrentItem());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_label).getVisibility());
        View page = ((FragmentAdapter) pages.getAdapter()).getItem(2).getView();
        RecyclerView privileges = page.findViewById(R.id.rv_privileges);
        // That page lists 8 privileges; row 3 has the on icon and row 4 the off icon.
        device.until(() -> privileges.getChildCount() == 8);
        assertEquals(R.drawable.ic_privilege_on, iconOf(privileges, 3));
        assertEquals(R.drawable.ic_privilege_off, iconOf(privileges, 4));

        ((TitleBar) vip.findViewById(R.id.title_bar)).getRightText().performClick();
        WebActivity help = device.until(WebActivity.class);
        String loaded = shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "vip/description?language="));
    }

    /**
     * Reads which drawable resource the row's icon was created from.
     */
    static int iconOf(RecyclerView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.image_privilege_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
