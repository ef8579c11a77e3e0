/*
 * Callback for a level value taken from each decoded audio frame.
 */
package com.daltalix.audiodecoder;

public interface LevelListener {
    void onLevel(int level);
}
