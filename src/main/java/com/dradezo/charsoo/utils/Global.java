package com.dradezo.charsoo.utils;

/**
 * Values shared across the app: the logged-in user's token and credit, and where the backend
 * and the map service are reached (this machine by default; a run or test sets its own port).
 */
public class Global {
    public static String token;
    public static String charge;
    public static String baseUrl = "http://127.0.0.1:8080/";
    public static String mapUrl = "http://127.0.0.1:8080/map/";
}
