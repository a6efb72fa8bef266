/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant for other code to reference.
 */
package ci.hschool.dev.terminaled;

public final class Manifest {
  public final static class permission {
    public static final String C2D_MESSAGE = "ci.hschool.dev.terminaled.permission.C2D_MESSAGE";
  }
}
