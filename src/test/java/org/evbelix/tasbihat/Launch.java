/*
 * Starts the app under Robolectric the way a launcher would and follows the chain of activities it
 * opens inside its own package, then reports on whichever screen ends up on top. The launch intent
 * comes from the package manager. Each target activity is built through its full lifecycle, the
 * main looper is drained, and the queue of started intents is searched for the next one aimed at
 * this package. printTexts then walks the top window's view tree depth first. The same window is
 * drawn into a bitmap and saved as a PNG.
 */
package org.evbelix.tasbihat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher would: the Application from the manifest, the launcher
 * activity, then each of the app's own activities that one starts in turn. Prints the texts of
 * the screen on top and writes its screenshot to target/screen.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The component's class name is loaded by reflection. asSubclass throws
            // ClassCastException if the intent names something that is not an Activity. setup()
            // takes the activity through create, start, resume and visible.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Draining the looper runs posted work, so an activity that starts the next one from a
            // posted runnable has done so before the queue is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Each call consumes one started intent and returns null once none are left.
            intent = shadowOf(activity).getNextStartedActivity();
            // Skips implicit intents and intents for other packages, such as a system settings
            // screen, so they are neither built nor allowed to end the chain. Only the first
            // in-package intent is followed.
            while (intent != null && (intent.getComponent() == null
                    || !app.getPackageName().equals(intent.getComponent().getPackageName()))) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The decor view was laid out by setup(), so it has a real size. Bitmap.createBitmap
        // throws if either dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Because of NATIVE graphics mode, this draw renders real pixels.
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the module root under
        // Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Empty TextViews,
     * buttons included, print nothing. Children are visited in index order, so the output follows
     * pre-order over the tree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
