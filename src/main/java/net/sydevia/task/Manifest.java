package net.sydevia.task;

public final class Manifest {
  /**
   * Permission names carry the app package prefix net.sydevia.task.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "net.sydevia.task.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE =
        "net.sydevia.task.permission.MIPUSH_RECEIVE";
  }
}
