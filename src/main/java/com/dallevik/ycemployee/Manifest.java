/*
 * Holds the app's custom permission name as a single string constant.
 */
package com.dallevik.ycemployee;

public final class Manifest {
  public static final class permission {
    public static final String ycemployee="getui.permission.GetuiService.com.dallevik.ycemployee";
  }
}
