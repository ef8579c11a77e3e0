/*
 * Single-method callback an implementer receives when permission is absent.
 */
package cn.com.zallevia.audiorecorder;

public interface PermisionInterface {
    void haveNoPermission();
}
