/*
 * Event posted on the app bus, with optional loadText, for example "获取数据中..."; the empty
 * constructor leaves it null.
 */
package cn.com.daltalix.angeldoctor.hosptial.eventtype;

public class ShowLoading {

    public String loadText;
    public ShowLoading(String str){
        this.loadText = str;
    }

    public  ShowLoading(){}
}
