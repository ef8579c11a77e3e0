/*
 * Holds the package's custom JPush message permission name as a constant.
 */
package cn.com.daltalix.angeldoctor.hosptial;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.com.daltalix.angeldoctor.hosptial.permission.JPUSH_MESSAGE";
  }
}
