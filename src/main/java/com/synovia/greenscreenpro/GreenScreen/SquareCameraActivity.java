/*
 * Square-layout camera screen built on BaseCameraActivity. onCreate inflates the layout, runs the
 * base setup, then requests runtime permissions through Dexter. Devices up to API 28 are asked for
 * storage, camera and audio, and newer ones for camera and audio only. Both paths hand the outcome
 * to onSetPermission as true or false. The show() callback from Gpuhandy and the initial text
 * setup both look up the current green screen effect by index.
 */
package com.synovia.greenscreenpro.GreenScreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.synovia.greenscreenpro.R;
import com.synovia.greenscreenpro.gpuvideoandroid.utils.Gpuhandy;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class SquareCameraActivity extends BaseCameraActivity implements Gpuhandy {

    /**
     * Convenience launcher that starts this activity from any caller activity with a plain
     * explicit intent.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SquareCameraActivity.class));
    }
    /**
     * Holds a reference to this activity, set in onCreate.
     */
    private Activity mRunMainActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greenscreen_camera_square);
        mRunMainActivity = this;
        // Runs after setContentView, so the square layout is already inflated when the base setup
        // begins.
        onCreateActivity(getBaseContext());
        // Get permission.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.P)
        {
            // Build.VERSION_CODES.P is API 28, so storage permissions are requested only on API 28
            // and below.
            GetPermission();
        }else
        {
            GetPermission_over28();
        }
        InitTextView();
    }


    /**
     * Returns the enum constants in declaration order, so a list index matches the effect's
     * ordinal; the list is fixed-size.
     */
    public static List<FilterTypeGreenScreen> createFilterList() {
        return Arrays.asList(FilterTypeGreenScreen.values());
    }

    private void InitTextView(){
        // getGreenScreenEffcts() must be a valid index into FilterTypeGreenScreen.values(), or get() throws
        // IndexOutOfBoundsException.
        String _Text = createFilterList().get(getGreenScreenEffcts()).toString();
    }


    /**
     * Same index lookup as InitTextView, so the same bounds rule on getGreenScreenEffcts() applies
     * here.
     */
    @Override
    public void show(){
        String _Text = createFilterList().get(getGreenScreenEffcts()).toString();
    }

    @Override
    public void onBackPressed() {

        Log.e("CDA", "onKeyDown Called");
        super.onBackPressed();
        // After the normal back handling, finishAffinity also closes the activities below this one
        // that share its task affinity, so back leaves the app instead of returning to a previous
        // screen.
        finishAffinity();

    }
    @Override
    public void finish() {

        super.finish();


    }

    @Override
    void GetPermission_over28()
    {
        // Asks only for camera and audio, because storage permissions are not requested above API
        // 28.
        Dexter.withActivity(SquareCameraActivity.this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                         Manifest.permission.RECORD_AUDIO
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report)
            {

                // Only this path shows a Toast; if any permission is denied the user is told, then
                // onSetPermission(false) runs.
                if(!report.areAllPermissionsGranted()) {
                    Toast.makeText(SquareCameraActivity.this, "1 You need to grant all permission to use this app features", Toast.LENGTH_SHORT).show();
                    onSetPermission(false);
                }
                else
                {
                    onSetPermission(true);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the request shows the system dialog again with no custom rationale
                // shown first.
                token.continuePermissionRequest();
            }
        }).check();

    }

    @Override
    void GetPermission()
    {
        // The storage pair is included here because this path runs on API 28 and below.
        Dexter.withActivity(SquareCameraActivity.this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report)
            {

                // A denial in this path calls onSetPermission(false) without showing any message.
                if(!report.areAllPermissionsGranted()) {
                    onSetPermission(false);
                }
                else
                {
                    onSetPermission(true);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }
}
