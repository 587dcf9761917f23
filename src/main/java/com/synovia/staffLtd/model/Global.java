package com.synovia.staffLtd.model;

/**
 * App-wide switches and values shared between screens.
 */
public class Global {
    /**
     * Loaded from Hawk in BaseApplication.onCreate, where vibrator defaults to true and speech to
     * false.
     */
    public static boolean vibrator;
    public static boolean speech;
    public static String intro;
    public static String from;
}
