package com.evderio.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.beans.Employee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        host = new AppHost();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TITAN_ACCESS", 0);
    }

    @Test
    public void onlineLoginStoresTheEmployeeDownloadsHisDataAndOpensTheDashboard() {
        host.logIn("asha.rao", "Asha@123");

        DashBoardActivity dashboard = host.top(DashBoardActivity.class);
        assertEquals("Employee Services",
                ((TextView) dashboard.findViewById(R.id.action_titel_text)).getText().toString());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.vLisEmployee).getVisibility());
        SqliteHelper db = new SqliteHelper(dashboard);
        db.openDataBase();
        Employee employee = db.getEmployeeDetails();
        assertEquals("50001234", employee.getmPersonalNo());
        assertEquals("Asha Rao", employee.getmName());
        assertFalse(db.getAllLeaveDetails().isEmpty());
        db.close();
        assertFalse(prefs().getBoolean("isFirstTime", true));
        assertTrue(prefs().getBoolean("IsDownloaded", false));
    }
}
