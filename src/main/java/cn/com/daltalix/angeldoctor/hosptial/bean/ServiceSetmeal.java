/*
 * Wraps a list of service packages; toString prints each package through its own toString.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.List;

public class ServiceSetmeal {

    public List<ServiceSetmealList> list;

    @Override
    public String toString() {
        return "ServiceSetmeal{" +
                "list=" + list +
                '}';
    }
}
