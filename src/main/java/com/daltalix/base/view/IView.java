package com.daltalix.base.view;

/**
 * @Description: base interface of view layer, there are some common methods to be called by presenter
 */
public interface IView {
    // there can define some common methods  or fields  to be called by presenter
}
