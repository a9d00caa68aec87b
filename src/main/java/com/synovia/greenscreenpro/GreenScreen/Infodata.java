/*
 * Holds app-wide constants: build flags, display names, store and help web addresses, and integer
 * task codes. Interface fields are implicitly public static final, so classes that implement it,
 * such as the settings fragment, can use them unqualified.
 */
package com.synovia.greenscreenpro.GreenScreen;

public interface Infodata {

    public boolean AMAZONEAPP = false;
    public boolean Emulator = false;
    public String appname = "GreenScreen";
    public String appname_about = "GreenScreen About";
    public boolean TEST_ADS = true;
    public boolean REAL_ADS = false;

    public boolean MAIN_CAMERA_POPUP_ADS = false;




    public  String goToApp = "https://play.google.com/store/apps/details?id=com.starfish.camera.premium" ;
    public  String godonation = "https://play.google.com/store/apps/details?id=com.starfish.donationforthreestarfish&hl=en" ;
    public  String goTobuyApp = "https://play.google.com/store/apps/details?id=com.starfish.camera.premium" ;
    public  String goTobuyApppremium = "https://play.google.com/store/apps/details?id=com.starfish.camera.premium" ;

    public  String onlinehelp = "http://docs.example/help/timercamera.html" ;


    /**
     * The six task codes are distinct values from 0 to 5.
     */
    public  int FASTBURSTTASK = 5;
    public  int MAINTASK = 0;
    public  int RESOLUTIONBURSTTASK = 1;
    public  int VIDEOFILTERTASK = 2;
    public  int IMG2MP4TASK = 3;
    public  int IMAGEFILTERTASK = 4;

}
