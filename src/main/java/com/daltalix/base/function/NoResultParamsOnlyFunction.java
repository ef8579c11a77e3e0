/*
 * Base for named functions that take one T argument and return nothing, run through
 * invokeNoResultParamsOnlyFunction.
 */
package com.daltalix.base.function;

/**
 * 接收参数的没有返回值的函数
 * NoResultParamsOnlyFunction ,
 */
public abstract class NoResultParamsOnlyFunction<T> extends Function {

    public NoResultParamsOnlyFunction(String name) {
        super(name);
    }

    // 函数执行
    public abstract void invoke(T t);
}
