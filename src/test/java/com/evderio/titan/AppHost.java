package com.evderio.titan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderio.titan.stub.HrStandIn;

import dalvik.system.CloseGuard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part that Robolectric records but does not carry out: it runs the main looper,
 * starts the activities and services the app asks for, hands results back to the caller, and
 * points the app at the stand-in HR service.
 */
public final class AppHost {

    private static HrStandIn server;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    /** Intents for other apps (share, camera), which the host does not open. */
    public final List<Intent> outside = new ArrayList<>();

    public AppHost() {
        // AsyncTasks run where they are started, so settle() sees their whole effect
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // as on a release build: no leak reports for the databases the app leaves open
        CloseGuard.setEnabled(false);
        // a new process: no login screen in front (the app's statics outlive a test)
        TitanApplication.activityPaused();
        // the app leaves databases open; a device's runtime collects them, and so does this one
        System.gc();
        System.runFinalization();
    }

    /** The stand-in, started once for the JVM and set back to its seed; the app points at it. */
    public static HrStandIn server() throws IOException {
        if (server == null) {
            server = HrStandIn.start(0);
            System.setProperty("titan.server", server.baseUrl());
        }
        server.reset();
        return server;
    }

    /** Starts an activity as the launcher would, then settles. */
    public AppHost start(Class<? extends Activity> activity) {
        launch(new Intent(RuntimeEnvironment.getApplication(), activity), -1);
        return settle();
    }

    /** Runs what is due on the main looper, the started services and activities, until quiet. */
    public AppHost settle() {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            IntentForResult started = service != null || stack.isEmpty() ? null
                    : shadowOf(top()).getNextStartedActivityForResult();
            if (service != null)
                runService(service);
            else if (started != null && started.intent.getComponent() == null)
                outside.add(started.intent);
            else if (started != null)
                launch(started.intent, started.requestCode);
            else if (!closeFinished())
                return this;
        }
        throw new AssertionError("the app did not settle on " + top());
    }

    /** Lets time pass on the main looper (delayed posts), then settles. */
    public AppHost advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> expected) {
        Activity top = top();
        if (!expected.isInstance(top))
            throw new AssertionError("showing " + top + ", expected " + expected.getSimpleName());
        return (T) top;
    }

    /** Clicks a view of the screen in front, if shown, then settles. */
    public AppHost click(int id) {
        return click(top().getWindow().getDecorView(), id);
    }

    /** Types into a text field of the screen in front. */
    public AppHost type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
        return this;
    }

    /** Logs in on the login screen reached from the launcher, then settles on the dashboard. */
    public AppHost logIn(String loginId, String password) {
        start(SplashScreenActivity.class).advance(2000);
        return type(R.id.vEuserName, loginId).type(R.id.vEuserPassword, password)
                .click(R.id.vILoginSubmit);
    }

    /** The screen in front and its visible texts. */
    public String describe() {
        Activity top = top();
        StringBuilder out = new StringBuilder(top == null ? "no screen" : top.getClass().getSimpleName());
        if (top != null)
            texts(top.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            Class<? extends IntentService> service = (Class<? extends IntentService>) Class
                    .forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void launch(Intent intent, int requestCode) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null)
            below.pause();
        Class<? extends Activity> activity;
        try {
            activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        stack.add(Robolectric.buildActivity(activity, intent).setup());
        requestCodes.add(requestCode);
        // a screen that covers the one below stops it; a dialog leaves it paused
        if (below != null && !below.get().isFinishing() && !top().getWindow().isFloating()) {
            below.stop();
            stopped.add(below.get());
        }
    }

    /** Closes finished screens; the one then in front gets the result and comes back. */
    private boolean closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isFinishing())
                continue;
            boolean wasTop = i == stack.size() - 1;
            int requestCode = requestCodes.get(i);
            stack.remove(i);
            requestCodes.remove(i);
            if (wasTop && !stack.isEmpty()) {
                // as the system does: restart, then the result, then resume
                Activity caller = top();
                if (stopped.remove(caller))
                    stack.get(stack.size() - 1).restart();
                if (requestCode >= 0)
                    shadowOf(caller).callOnActivityResult(requestCode,
                            shadowOf(controller.get()).getResultCode(),
                            shadowOf(controller.get()).getResultIntent());
                stack.get(stack.size() - 1).resume();
            }
            if (stopped.remove(controller.get()))
                controller.destroy();
            else
                controller.pause().stop().destroy();
            closed = true;
        }
        return closed;
    }

    /** Starts the screens the app asked for before the services it started run (as on a device). */
    public AppHost screensFirst() {
        shadowOf(Looper.getMainLooper()).idle();
        for (IntentForResult s; (s = shadowOf(top()).getNextStartedActivityForResult()) != null;)
            launch(s.intent, s.requestCode);
        closeFinished();
        return this;
    }

    /** Turns the device's network on or off. */
    public AppHost network(boolean on) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                        ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                        : null);
        return this;
    }

    /** Clicks a view of the popup window shown last, then settles. */
    public AppHost clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id).performClick();
        return settle();
    }

    /** Taps a day on the calendar screen in front, first turning its pager to that day's month;
     *  returns the day's cell as the grid draws it. */
    public View tapDay(java.time.LocalDate day) {
        android.support.v4.view.ViewPager pager = top().findViewById(R.id.vP_calender);
        int page = 4 + 2 * (int) java.time.temporal.ChronoUnit.MONTHS.between(
                java.time.LocalDate.now().withDayOfMonth(1), day.withDayOfMonth(1));
        pager.setCurrentItem(page, false);
        settle();
        android.support.v4.app.Fragment month = (android.support.v4.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, page);
        android.widget.GridView grid = month.getView().findViewById(R.id.calendar_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (String.valueOf(day.getDayOfMonth()).equals(
                    String.valueOf(((TextView) cell.findViewById(R.id.date)).getText()))) {
                grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
                settle();
                return cell;
            }
        }
        throw new AssertionError("no day " + day + " on the calendar page " + page);
    }

    /** The view of page {@code position} of a fragment pager on the screen in front, shown first. */
    public View page(int pagerId, int position) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) top().findViewById(pagerId);
        pager.setCurrentItem(position);
        settle();
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Clicks a view inside {@code root} (a page, a list row, a dialog's window), then settles. */
    public AppHost click(View root, int id) {
        View view = root.findViewById(id);
        if (view == null)
            throw new AssertionError("no view " + id + " in " + root);
        for (View v = view; v != null && v != root.getParent(); v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.getVisibility() != View.VISIBLE)
                throw new AssertionError("view " + id + " is not shown");
        view.performClick();
        return settle();
    }

    /** The row of a list inside {@code root} that shows {@code text}, as the list builds it. */
    public View row(View root, int listId, String text) {
        android.widget.ListView list = (android.widget.ListView) root.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder shown = new StringBuilder();
            texts(row, shown);
            if (shown.append("\n").indexOf("\n  " + text + "\n") >= 0)
                return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps a day on the month pager of the calendar in front (months around today's). */
    public AppHost pickDay(java.time.LocalDate day) {
        java.time.LocalDate today = java.time.LocalDate.now();
        int months = (day.getYear() - today.getYear()) * 12 + day.getMonthValue() - today.getMonthValue();
        android.widget.GridView grid = (android.widget.GridView) page(R.id.vP_calender, 4 + 2 * months)
                .findViewById(R.id.calendar_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (String.valueOf(day.getDayOfMonth()).equals(((TextView) cell.findViewById(R.id.date)).getText().toString())) {
                grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
                return settle();
            }
        }
        throw new AssertionError("no day " + day + " on the calendar");
    }

    /** Presses Back on the screen in front, then settles. */
    public AppHost back() {
        top().onBackPressed();
        return settle();
    }

    /** Opens the time picker behind view {@code id} and hands its listener the time, as its OK does. */
    public AppHost pickTime(int id, int hour, int minute) {
        click(id);
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.app.TimePickerDialog.OnTimeSetListener listener =
                org.robolectric.util.ReflectionHelpers.getField(picker, "mTimeSetListener");
        picker.dismiss();
        listener.onTimeSet(null, hour, minute); // what the dialog's OK does with the picked time
        return settle();
    }

    /** Sends one call straight to the stand-in (to set up its state) and returns its reply. */
    public static org.json.JSONObject call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                server.baseUrl() + "/AyeAye.Pro.Dec2015/" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return new org.json.JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** The submit's call gets no reply from the stand-in: a message, and the submit can be pressed again. */
    public AppHost noReply(String operation, int submit) {
        server.fail(operation);
        click(submit);
        org.junit.Assert.assertEquals("empty result", org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString().toLowerCase());
        org.junit.Assert.assertTrue(top().findViewById(submit).isClickable());
        server.fail(null);
        return this;
    }

    /** Recreates the screen in front, as a rotation does, then settles. */
    public AppHost recreate() {
        stack.get(stack.size() - 1).recreate();
        return settle();
    }

    /** Backs out to the dashboard. */
    public AppHost home() {
        for (int i = 0; i < 6 && top() != null && !(top() instanceof DashBoardActivity); i++)
            back();
        return this;
    }
}
