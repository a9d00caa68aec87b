/*
 * Runs the green-screen camera in portrait on top of BaseCameraActivity. onCreate inflates the
 * portrait layout and calls onCreateActivity. It sets a 720 by 1280 video size while the camera
 * size stays 1280 by 720, requests permissions by platform level, and then shows the current
 * effect name in a label. show refreshes that label from the stored effect index, and permission
 * results reach the base class through onSetPermission.
 */
package com.synovia.greenscreenpro.GreenScreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;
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

public class PortraitCameraActivity extends BaseCameraActivity  {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PortraitCameraActivity.class));
    }
    private ViewPager mPager;

    private Activity mRunMainActivity;


    private TextView filtername;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greenscreen_camera_portrate);
        onCreateActivity(getBaseContext());


        // The output video is portrait, with width and height swapped from the camera size, which
        // keeps the same 1280 by 720 values as the landscape screen.
        videoWidth = 720;
        videoHeight = 1280;

        cameraWidth = 1280;
        cameraHeight = 720;


        mRunMainActivity =this;

        // Same API 28 split as the landscape screen: storage permissions are added at or below it.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.P)
        GetPermission();
        else
            GetPermission_over28();

        // Must come after setContentView, since it looks up the label in that layout.
        InitTextView();

    }



    public static List<FilterTypeGreenScreen> createFilterList() {
        return Arrays.asList(FilterTypeGreenScreen.values());
    }

    /**
     * Colors the label with the primary dark text color and fills it with the selected constant's
     * name, such as EFFECTS_FRAME_3.
     */
    private void InitTextView(){
        filtername = findViewById(R.id.textView_filtername);
        filtername.setTextColor(getResources().getColor(R.color.text_color_primary_dark));

        // The index from getGreenScreenEffcts must lie within FilterTypeGreenScreen.values(); otherwise get
        // throws IndexOutOfBoundsException.
        String filter_name = createFilterList().get(getGreenScreenEffcts()).toString();
        filtername.setText(filter_name );

    }

    /**
     * Relies on InitTextView having set filtername; calling this before onCreate has run throws
     * NullPointerException.
     */
    public void show() {



        String filter_name = createFilterList().get(getGreenScreenEffcts()).toString();

        filtername.setText(filter_name );
    }


    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;



    @Override
    public void onBackPressed(){
        Log.e("CDA", "onKeyDown Called");
        // finishAffinity also closes the activities below this one in the task, as in the
        // landscape screen.
        super.onBackPressed();

        finishAffinity();


    }



    @Override
    void GetPermission_over28(){

        // Camera and microphone only; any denial shows a toast and reports false.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {


                if(!report.areAllPermissionsGranted())
                {
                    Toast.makeText(PortraitCameraActivity.this,"1 You need to grant all permission to use this app features",Toast.LENGTH_SHORT).show();
                    onSetPermission(false);
                }else{
                    onSetPermission(true);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) { token.continuePermissionRequest(); }
        }).check();

    }


    @Override
    void GetPermission() {
        // Unlike GetPermission_over28, a denial here shows no toast; onSetPermission(false) is the
        // only effect.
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
                    onSetPermission(false);
                }else{
                    onSetPermission(true);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) { token.continuePermissionRequest(); }
        }).check();

    }

    @Override
    public void finish(){

        super.finish();
    }


    protected void onResume() {
        super.onResume();



    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
