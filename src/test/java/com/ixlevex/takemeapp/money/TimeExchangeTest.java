/*
 * Tests the person tab's time dialog, which exchanges coupons for call time. openTimeDialog signs
 * in the given account, opens the person tab, taps the time entry and returns the dialog once its
 * three choices are laid out. One test checks a successful exchange in the server store and on the
 * tab's coin label; the other checks the two refusals and that they change nothing.
 */
package com.ixlevex.takemeapp.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.dialog.TimeDialog;
import com.ixlevex.takemeapp.testsupport.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import stub.server.Store;

/**
 * Coupons exchanged for call time, from the person tab's time entry.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeExchangeTest {
    /**
     * Set by openTimeDialog, so each test signs in the account it needs.
     */
    BackendServer server;
    Device device = new Device();
    /**
     * Kept so tests can read toasts' strings and the coin label after the dialog closes.
     */
    HomeActivity home;

    Dialog openTimeDialog(String userId) throws Exception {
        server = Money.signedInAs(userId);
        home = (HomeActivity) device.launch(HomeActivity.class).top();
        home.findViewById(R.id.tab_person).performClick();
        // The time entry must be shown, not only present, before it can be clicked.
        device.until(() -> home.findViewById(R.id.ll_time) != null && home.findViewById(R.id.ll_time).isShown());
        home.findViewById(R.id.ll_time).performClick();
        device.until(() -> ShadowDialog.getLatestDialog() instanceof TimeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_time);
        // Waits for all three choices, since tests click rows 0 and 2.
        device.until(() -> list.getChildCount() == 3);
        return dialog;
    }

    @Test
    public void exchangeLowersCouponsAndRaisesTime() throws Exception {
        // Account 100004 starts with 5000 coupons; row 0 costs 30 and the dialog closes when the
        // exchange succeeds.
        Dialog dialog = openTimeDialog("100004");
        assertEquals("Coupons: 5000Coupon", ((TextView) dialog.findViewById(R.id.tv_coupon)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.rv_time);
        list.getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_exchange).performClick();
        device.until(() -> !dialog.isShowing());
        // the row shows its count as both minutes and coupons, and that is what the exchange takes
        assertEquals("30\nCoupon", ((TextView) list.getChildAt(0).findViewById(R.id.tv_coupon)).getText().toString());
        // 5000 - 30 = 4970. The coin label shows 4970 as "4.9k", so it cuts the digits off and
        // does not round, since rounding would give "5.0k".
        assertEquals(4970, Store.number(server.store().user("100004"), "coupon"));
        assertEquals(60, Store.number(server.store().user("100004"), "time"));
        device.until(() -> "4.9k".equals(((TextView) home.findViewById(R.id.tv_my_coin)).getText().toString()));
    }

    @Test
    public void exchangeNeedsAChoiceAndEnoughCoupons() throws Exception {
        // Account 100005: exchanging with no choice asks for one, and row 2 is refused for lack of
        // coupons; the dialog stays open and time stays 0.
        Dialog dialog = openTimeDialog("100005");
        dialog.findViewById(R.id.btn_exchange).performClick();
        device.until(() -> home.getString(R.string.text_xuanzetime).equals(ShadowToast.getTextOfLatestToast()));

        ((RecyclerView) dialog.findViewById(R.id.rv_time)).getChildAt(2).performClick();
        dialog.findViewById(R.id.btn_exchange).performClick();
        device.until(() -> home.getString(R.string.error_exchange_coupon_not_enough).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(0, Store.number(server.store().user("100005"), "time"));
    }
}
