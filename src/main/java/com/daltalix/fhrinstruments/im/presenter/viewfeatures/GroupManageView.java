/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

public interface GroupManageView {
}
