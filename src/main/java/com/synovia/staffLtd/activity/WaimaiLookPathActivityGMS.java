package com.synovia.staffLtd.activity;

/**
 * The route screen under the Google map setting. The app ships with the AMap setting only, so it
 * is the AMap screen under this name; ButterKnife finds the parent's binder through the superclass.
 */
public class WaimaiLookPathActivityGMS extends WaimaiLookPathActivity {
}
