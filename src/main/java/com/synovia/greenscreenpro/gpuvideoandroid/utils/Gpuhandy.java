/*
 * Four distinct int constants, 0 to 3, naming screen formats; implementing classes use them
 * unqualified.
 */
package com.synovia.greenscreenpro.gpuvideoandroid.utils;

public interface Gpuhandy {
    public int SCREENREVOLUTION = 0 ;
    public int SQUARE = 1 ;
    public int LANDSCAPE = 2 ;
    public int PORTRAIT = 3 ;

}
