package com.ixlevex.takemeapp;

/**
 * Custom permission names scoped to the application id.
 */
public final class Manifest {
  /**
   * C2D_MESSAGE follows the applicationId.permission.C2D_MESSAGE pattern required for receiving
   * cloud messages.
   */
  public static final class permission {
    /**
     * Permission required to receive messages in this application.
     */
    public static final java.lang.String C2D_MESSAGE = "com.ixlevex.takemeapp.permission.C2D_MESSAGE";
    public static final java.lang.String MESSAGE = "com.ixlevex.takemeapp.push.permission.MESSAGE";
  }
}
