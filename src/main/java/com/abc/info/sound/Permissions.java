/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant.
 */
package com.abc.info.sound;

public final class Permissions {
  public static final class C2dMessage {
    public static final String C2D_MESSAGE = "com.abc.info.sound.permission.C2D_MESSAGE";
  }
}
