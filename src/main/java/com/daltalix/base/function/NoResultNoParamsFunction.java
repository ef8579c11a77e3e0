/*
 * Base for named functions with no argument and no result, run through
 * invokeNoResultNoParamsFunction.
 */
package com.daltalix.base.function;

/**
 * 没有返回值也没有接收参数的函数
 * NoResultNoParamsFunction ,
 */
public abstract class NoResultNoParamsFunction extends Function {

    public NoResultNoParamsFunction(String name) {
        super(name);
    }

    // 函数执行
    public abstract void invoke();
}
