package com.solrinor.constants;

/**
 * The server's paths. The server's address is the setting R.string.server_address.
 */
public class HttpConstants {

    public static class Paths {
        public static final String login = "login";
        public static final String register = "register";
        public static final String changePassword = "changePassword";
        public static final String current = "current";
    }
}
