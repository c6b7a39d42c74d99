/*
 * Holds the name of a custom permission as a string constant.
 */
package com.telvorix.mars;

public final class Manifest {
  public static final class permission {
    public static final String mars = "getui.permission.GetuiService.com.telvorix.mars";
  }
}
