/*
 * Holds the name passed to the constructor and returns it from getName for FunctionManager.
 */
package com.daltalix.base.function;

/**
 * 自定义函数基类
 * Function ,
 */
public abstract class Function implements IFunction {
    private String name;

    public Function(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
