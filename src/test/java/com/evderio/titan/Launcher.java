package com.evderio.titan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric from its launcher activity, against the stand-in HR service,
 * and prints the screen that shows: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -DquietTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        System.out.println("Stand-in HR service at " + AppHost.server().baseUrl());
        AppHost host = new AppHost().start(SplashScreenActivity.class);
        System.out.println("Showing: " + host.describe());
        host.advance(2000);
        System.out.println("Showing: " + host.describe());
        java.io.File db = host.top().getDatabasePath("Titan_DB.sqlite");
        System.out.println("Database " + (db.exists() ? "copied from the asset to " : "missing at ") + db);
    }
}
