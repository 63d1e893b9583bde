/*
 * Username, password and URL, exposed read-only through getters.
 */
package com.dallevik.ycemployee.entity;

public class SchoolMonitorEntity {
    private String username;
    private String password;
    private String url;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }
}
