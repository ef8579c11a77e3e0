/*
 * Declares one view callback, jumpIntoProfileActicity, which takes no arguments and returns
 * nothing.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

public interface AgreeNewFriend {

  void jumpIntoProfileActicity();
}
