/*
 * Keeps one process-wide map from function names to IFunction objects, reached through
 * getInstance. addFunction registers under getName() and keeps the first live entry for a name.
 * removeFunction leaves the key mapped to null, which every lookup here treats as absent. Each
 * invoke method looks the name up, checks that the object is the matching subtype and calls its
 * invoke. When the name is missing or the subtype differs, it logs an error instead of running
 * anything.
 */
package com.daltalix.base.function;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义函数统一管理
 * FunctionManager ,
 */

@SuppressWarnings("unchecked")
public class FunctionManager {

    private String TAG = getClass().getSimpleName();

    /**
     * Created eagerly when the class is initialised; the private constructor means this is the
     * only instance.
     */
    private static final FunctionManager ourInstance = new FunctionManager();
    private Map<String, IFunction> functionMap;

    public static FunctionManager getInstance() {
        return ourInstance;
    }

    private FunctionManager() {
        functionMap = new HashMap<>();
    }

    /**
     * 通过 名称添加函数
     * <->
     */
    public void addFunction(@NonNull IFunction function) {
        String name = function.getName();
        // A null value left by removeFunction counts as absent here, so a removed name can be
        // registered again.
        IFunction f = functionMap.get(name);
        if (f != null) {
            Log.e(TAG, name + " is already added");
            return;
        }
        this.functionMap.put(name, function);
    }

    /**
     * 删除回调函数
     * <->
     *
     * @param name 函数名字
     */
    public void removeFunction(String name) {
        if (functionMap.containsKey(name)) {
            // The key stays in the map with a null value, so addFunction and both invoke methods
            // see the name as missing.
            functionMap.put(name, null);
        }
    }

    /**
     * 接收参数的无返回值的函数执行
     * <->
     *
     * @param name      函数名字
     * @param param 参数
     */
    public void invokeNoResultParamsOnlyFunction(String name, Object param) {
        IFunction func = functionMap.get(name);
        if (func == null) {
            Log.e(TAG, name + "function is not exists");
        } else {
            IFunction function = functionMap.get(name);
            // A function of another subtype under this name is not run, only logged. param is
            // passed unchecked, so a value of the wrong type fails with ClassCastException inside
            // the subclass's invoke.
            if (function instanceof NoResultParamsOnlyFunction) {
                NoResultParamsOnlyFunction noResultParamsOnlyFunction = (NoResultParamsOnlyFunction) function;
                noResultParamsOnlyFunction.invoke(param);
            } else {
                Log.e(TAG, "function is not instance of NoResultParamsOnlyFunction");
            }
        }
    }

    /**
     * 既不接受参数也没有返回值的函数执行
     * <->
     *
     * @param name 函数名字
     */
    public void invokeNoResultNoParamsFunction(String name) {
        // Same lookup as the one-argument version, but only a NoResultNoParamsFunction is run. A
        // NoResultParamsOnlyFunction under this name is logged, not invoked.
        IFunction func = functionMap.get(name);
        if (func == null) {
            Log.e(TAG, name + "function is not exists");
        } else {
            IFunction function = functionMap.get(name);
            if (function instanceof NoResultNoParamsFunction) {
                NoResultNoParamsFunction noResultNoParamsFunction = (NoResultNoParamsFunction) function;
                noResultNoParamsFunction.invoke();
            } else {
                Log.e(TAG, "function is not instance of NoResultNoParamsFunction");
            }
        }
    }

}
