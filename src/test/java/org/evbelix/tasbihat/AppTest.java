package org.evbelix.tasbihat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.evbelix.tasbihat.ui.activities.MainActivity;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import wei.mark.standout.ui.Window;

/**
 * Runs the app as the system would: activities from the intents the app starts them with,
 * services from the intents the app sends them, jobs as the job service runs them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** android-job keeps its manager in a static; each test's app makes its own. */
    @After
    public void forgetJobManager() {
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) throws Exception {
        return start(new Intent(app, cls));
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Lets apps that take text, under these package names, be chosen to share with. */
    protected void installTextApps(String... packageNames) {
        for (String packageName : packageNames) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = packageName;
            info.activityInfo.name = packageName + ".ShareActivity";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
    }

    /** The next activity that the app started. */
    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the home screen and opens what its button with this text opens. */
    protected <T extends Activity> T openFromHome(int buttonText) throws Exception {
        MainActivity main = start(MainActivity.class);
        clearStartedActivities();
        click(main.getWindow().getDecorView(), buttonText);
        return start(nextActivity());
    }

    /** Forgets the activities started so far, as the launch of MainActivity does on a first run. */
    protected void clearStartedActivities() {
        while (nextActivity() != null) {
        }
    }

    /** Clicks the view that shows this text, as a user would. */
    protected void click(View root, int textId) {
        View view = withText(root, app.getString(textId));
        assertNotNull(app.getString(textId), view);
        view.performClick();
        idle();
    }

    protected static View withText(View root, String text) {
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    protected static View find(View view, Predicate<View> condition) {
        if (condition.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), condition);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the list's row at this position, once the list has laid it out. */
    protected static View row(RecyclerView rows, int position) {
        idleFor(100);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sends one touch event to the view at (x, y) of its own, in screen coordinates as well. */
    protected static void touch(View view, int action, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, location[0] + x, location[1] + y, 0);
        event.offsetLocation(-location[0], -location[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Hands the intents that the app sent to its services over to them. */
    protected void runServices() throws Exception {
        idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
            idle();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends Service> T service(Class<T> cls) {
        return (T) services.get(cls.getName()).get();
    }

    /** Runs the scheduled job of this tag as android-job's job service does. */
    protected void runJob(String tag) throws Exception {
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(tag);
        PlatformJobService jobService = Robolectric.setupService(PlatformJobService.class);
        JobProxy.Common common = new JobProxy.Common(jobService, new JobCat("test"), requests.iterator().next().getJobId());
        common.executeJobRequest(common.getPendingRequest(true, true), null);
        runServices();
    }

    /** The floating windows shown over the screen, such as the dikr window. */
    protected List<Window> windows() {
        ShadowWindowManagerImpl shadow = Shadow.extract(app.getSystemService(WindowManager.class));
        List<Window> windows = new ArrayList<>();
        for (View view : shadow.getViews()) {
            if (view instanceof Window) {
                windows.add((Window) view);
            }
        }
        return windows;
    }
}
