/*
 * Formats a half-second count as zero-padded minutes:seconds and keeps the last parts in fields
 * that subclasses advance.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

/**
 *
 *  获取Mp3时间的
 *
 */
public class Mp3TimeCreater{
    protected int leftNum;
    protected int rightNum;
    protected Integer mCount;

    /**
     *
     * @param count  2为1秒
     * @return
     */
    public String getTimeString(int count){
        // A count of 245 gives 122 seconds, so leftNum is 2, rightNum is 2 and the text is 02:02.
        // isMoreThan2Miniter becomes true from a count of 240 on.
        int second = count / 2;
        leftNum = second/60;
        rightNum = (second % 60);
        mCount = count;
        return getTimeString();
    }
    public boolean isMoreThan2Miniter(){
        return leftNum >= 2;
    }
    public String getTimeString(){
        return formatNumber(leftNum) + ":" + formatNumber(rightNum);
    }

    public static String formatNumber(int number){
        // A value of 7 becomes 07, while 10 and above are left as they are.
        return number >= 10 ? (number + "") : ( "0" + number ) ;
    }

    public int getCount(){
        return mCount == null ? 0 : mCount;
    }

    public void setCount(Integer tempCount) {
        mCount = tempCount;
    }

    public void clear() {
        leftNum = 0 ;
        rightNum = 0;
    }
}
