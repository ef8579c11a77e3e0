package com.daltalix.base.function;

/**
 * 函数接口
 * IFunction ,
 */
public interface IFunction {

    // 函数名字
    String getName();
}
