package com.synovia.staffLtd.model;

/**
 * Server address and the session values sent with each request.
 */
public class Api {
    /**
     * The values BaseApplication.MAP can take.
     */
    public static final String GAODE = "gaode";
    public static final String GOOGLE = "google";

    /** Address the api paths are appended to; not final so tests can point it elsewhere. */
    public static String BASE_URL = "http://127.0.0.1:8866/";

    /**
     * An empty token means no session, and HttpUtils then sends no token header.
     */
    public static String TOKEN = "";
    public static String FROM = "";
    public static String registrationID = "";
}
