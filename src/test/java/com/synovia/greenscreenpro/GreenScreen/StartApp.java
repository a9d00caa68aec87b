/*
 * Launches the app's launcher activity from its launch intent under Robolectric, as a device
 * would. If that activity starts Dexter's permission activity, every permission it asks for is
 * granted and the result is delivered. Then it prints the activity class, its title, the preview
 * filter and video size for a camera screen, and the visible view tree. It runs as a JUnit test
 * but asserts nothing.
 */
package com.synovia.greenscreenpro.GreenScreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The start command (README), not a test: launches the launcher activity as the device would,
 * grants the permissions it asks for as a user answers the dialog, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is taken from the manifest's launch intent and loaded by class name, so no
        // screen is hard-coded here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent request = shadowOf(activity).getNextStartedActivity();
        // Only a started activity of Dexter's class is answered; with no started activity, or any
        // other, the grant step is skipped.
        if (request != null && DexterActivity.class.getName().equals(request.getComponent().getClassName())) {
            DexterActivity dialog = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(dialog).getLastRequestedPermission();
            System.out.println("Asked for: " + Arrays.toString(asked.requestedPermissions) + ": granted");
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // One PERMISSION_GRANTED per requested permission, in the same order and with the same
            // request code, as the callback expects.
            int[] results = new int[asked.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            dialog.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            // Idling runs the callbacks the grant posts, so a camera screen has its recorder
            // before anything is printed.
            ShadowLooper.idleMainLooper();
        }

        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Title: " + activity.getTitle());
        if (activity instanceof BaseCameraActivity) {
            BaseCameraActivity camera = (BaseCameraActivity) activity;
            // none means the recorder was never created, e.g. while a permission is still
            // ungranted.
            System.out.println("Preview: " + (camera.cameraRecorder == null ? "none"
                    : camera.cameraRecorder.getFilter().getClass().getSimpleName() + " at "
                    + camera.cameraRecorder.getVideoWidth() + "x" + camera.cameraRecorder.getVideoHeight()));
        }
        print(activity.findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints one line per visible view, two more spaces of indent per level, e.g. Button
     * #button_record "Record".
     */
    private static void print(View view, String indent) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no id part; others print their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // Buttons extend TextView, so their labels are printed as well.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
