/*
 * Tests the coupons tile: fetching and storing coupons at login, listing them with a count,
 * sharing at most three as a plain-text send intent, opening from stored coupons when offline, the
 * dashboard toasts when there are no coupons or no network, a password containing '#', and coupons
 * after a profile refresh. Rows are built straight from the list adapter, so the tests do not
 * depend on how many rows the screen lays out.
 */
package com.evderio.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderio.titan.backgrounds.SqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        host = new AppHost();
    }

    /**
     * Each call builds a new view for position i, so a tick only lasts across calls if the screen
     * records it outside the view.
     */
    private View row(int i) {
        ListView list = (ListView) host.top().findViewById(R.id.vL_cu_list);
        return list.getAdapter().getView(i, null, list); // the screen lays out the first rows only
    }

    /**
     * Joins the coupon's type and id as "type : id", for example "Watches : WA-8F3K2Q".
     */
    private String label(int i) {
        View row = row(i);
        return ((TextView) row.findViewById(R.id.vT_ac_couponFor)).getText() + " : "
                + ((TextView) row.findViewById(R.id.vT_ac_couponID)).getText();
    }

    private void tick(int i) {
        row(i).findViewById(R.id.vC_ac_selectcoupon).performClick();
    }

    @Test
    public void couponsAreFetchedStoredListedSharedUpToThreeAndShownOffline() {
        host.logIn("asha.rao", "Asha@123").click(R.id.vI_view_coupons);

        CouponsActivity coupons = host.top(CouponsActivity.class);
        // The header count is the number of coupons in brackets.
        assertEquals("(5)", ((TextView) coupons.findViewById(R.id.vT_au_count)).getText().toString());
        assertEquals("Watches : WA-8F3K2Q", label(0));
        assertEquals("Jewellery : JW-19XQ7M", label(1));
        assertEquals("Eyeplus : EW-55PL0A", label(2));
        assertEquals("TITANJWSP : JWSP-7731", label(3));
        assertEquals("Watches : WA-40DK2T", label(4));
        // The fourth coupon has no visible checkbox, so it cannot be chosen for sharing.
        assertEquals(View.INVISIBLE, row(3).findViewById(R.id.vC_ac_selectcoupon).getVisibility());
        SqliteHelper db = new SqliteHelper(coupons);
        db.openDataBase();
        assertEquals(5, db.getCouponsDetails().size());
        db.close();

        coupons.findViewById(R.id.vT_share).performClick();
        assertEquals("No Coupons selected to share", ShadowToast.getTextOfLatestToast());

        // at the limit of three, a tap on a ticked one unticks it; ticked again, it is shared last
        tick(0);
        tick(1);
        tick(2);
        tick(1);
        tick(1);
        tick(4); // a fourth asks; "Ok" shares the three
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Can't share more than 3 Coupons.Do you want to continue?",
                shadowOf(ask).getMessage().toString());
        // The button that shares is the negative one of the dialog.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After settle, the first intent sent out of the app is a chooser whose EXTRA_INTENT holds
        // the actual send intent.
        Intent chooser = host.settle().outside.get(0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The order follows the ticks: 0, 1 and 2 are ticked, 1 is unticked and then ticked again,
        // so the text lists coupons 0, 2 and 1 in that order.
        assertEquals("Discount Coupons for:-\nWatches : WA-8F3K2Q\nEyeplus : EW-55PL0A\nJewellery : JW-19XQ7M\n",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // offline, the stored coupons still open the screen
        coupons.finish();
        host.network(false);
        // With the network off, the stored coupons are still enough to open the coupons screen.
        host.settle().click(R.id.vI_view_coupons).top(CouponsActivity.class);
    }

    @Test
    public void withoutCouponsOrNetworkTheDashboardSaysSo() {
        // This login has no coupons, so the dashboard stays on top and shows a toast.
        host.logIn("vijay.n", "Vijay@123").click(R.id.vI_view_coupons);
        host.top(DashBoardActivity.class);
        assertEquals("Currently no coupons are available", ShadowToast.getTextOfLatestToast());

        host.network(false);
        host.click(R.id.vI_view_coupons);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordWithAUrlCharacterStillGetsTheCoupons() {
        // The '#' in this password still gets the coupons through, so the password has to reach
        // the service unchanged.
        host.logIn("ravi.kumar", "Ravi#123").click(R.id.vI_view_coupons);
        host.top(CouponsActivity.class);
        assertEquals("Watches : WA-R7K2M9", label(0));
    }

    @Test
    public void afterARefreshCouponsStillUseTheTypedLogin() {
        DashBoardActivity before = host.logIn("asha.rao", "Asha@123").top(DashBoardActivity.class);
        host.click(R.id.action_settring_layout);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.vL_profile_refresh).performClick();
        // The refresh in the settings popup replaces the dashboard with a new instance.
        assertNotSame(before, host.settle().top(DashBoardActivity.class));

        host.click(R.id.vI_view_coupons);
        // The new dashboard still fetches the same five coupons for the login typed in earlier.
        assertEquals("(5)", ((TextView) host.top(CouponsActivity.class).findViewById(R.id.vT_au_count)).getText()
                .toString());
    }
}
