package com.synovia.staffLtd.model;

/**
 * The reply of every server call: error "0" means accepted, anything else is refused and message
 * says why.
 */
public class StaffResponse {
    /**
     * Compared as text, and HttpUtils parses it to an int only when reporting a failure.
     */
    public String error;
    public String message;
    public Data data;
}
