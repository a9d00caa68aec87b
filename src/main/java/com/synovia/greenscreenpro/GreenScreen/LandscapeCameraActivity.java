/*
 * Runs the green-screen camera in landscape on top of BaseCameraActivity. onCreate inflates the
 * landscape layout and calls onCreateActivity. It then fixes both video and camera size at 1280 by
 * 720 and requests permissions, with the grant result going back through onSetPermission. Storage
 * permissions are asked for only up to API 28. Back closes this activity together with those
 * beneath it in the task.
 */
package com.synovia.greenscreenpro.GreenScreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.synovia.greenscreenpro.R;

import java.util.Arrays;
import java.util.List;

public class LandscapeCameraActivity extends BaseCameraActivity implements com.synovia.greenscreenpro.gpuvideoandroid.utils.Gpuhandy {

    /**
     * Static so other screens, such as GpuSettingsActivity, can open this one with only their own
     * Activity.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LandscapeCameraActivity.class));
    }
    private ViewPager mPager;


    private RadioGroup radioGroup;
    private Activity mRunMainActivity;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greenscreen_camera_landscape);
        mRunMainActivity = this;

        onCreateActivity(getBaseContext());

        // Set after onCreateActivity, so these sizes replace any values that call gives the
        // fields.
        videoWidth = 1280;
        videoHeight = 720;
        cameraWidth = 1280;
        cameraHeight = 720;

        // Build.VERSION_CODES.P is API 28; at or below it, the storage permissions are requested
        // too.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.P)
            GetPermission();
        else
            GetPermission_over28();

        InitTextView();
        Adinit();

    }


    /**
     * Same list and order as FilterTypeGreenScreen.createFilterList, so the stored effect index
     * selects the same constant.
     */
    public static List<FilterTypeGreenScreen> createFilterList() {
        return Arrays.asList(FilterTypeGreenScreen.values());
    }

    public void show() {



        // The index from getGreenScreenEffcts must lie within FilterTypeGreenScreen.values(); otherwise get
        // throws IndexOutOfBoundsException.
        String filter_name = createFilterList().get(getGreenScreenEffcts()).toString();
    }



    private void InitTextView(){
    }

    @Override
    public void hideshowGrouppage(int indexflag) {
    }


    @Override
    public void onBackPressed(){
        // After super.onBackPressed, finishAffinity also finishes the activities below this one in
        // the task, so back does not reveal an earlier screen of the app.
        Log.e("CDA", "onKeyDown Called");
        super.onBackPressed();
        finishAffinity();




    }



    @Override
    public void finish(){

        super.finish();
    }

    private void Adinit() {

    }

    /**
     * Any denied permission shows a toast and reports false to onSetPermission. The rationale
     * callback goes on to ask again.
     */
    @Override
    void GetPermission_over28() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {


                // Denying even one of the requested permissions counts as a refusal.
                if(!report.areAllPermissionsGranted())
                {
                    Toast.makeText(LandscapeCameraActivity.this,"1 You need to grant all permission to use this app features",Toast.LENGTH_SHORT).show();
                    onSetPermission(false);
                }else{
                    onSetPermission(true);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) { token.continuePermissionRequest(); }
        }).check();

    }

    /**
     * Asks for storage as well as camera and microphone; results are handled as in
     * GetPermission_over28, including the toast.
     */
    @Override
    void GetPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {


                if(!report.areAllPermissionsGranted())
                {
                    Toast.makeText(LandscapeCameraActivity.this,"7 You need to grant all permission to use this app features",Toast.LENGTH_SHORT).show();
                    onSetPermission(false);
                }else {
                    onSetPermission(true);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) { token.continuePermissionRequest(); }
        }).check();

    }
}
