/*
 * Formats elapsed time as zero-padded minutes and seconds, stored in protected fields that
 * subclasses also advance.
 */
package cn.com.zallevia.audiorecorder;

public class Mp3TimeCreater {
    protected int rightNum;
    protected int leftNum;

    public String getTimeString(int currenttime) {
        // The input counts half-seconds, so 250 becomes 125 seconds, stored as 2 and 5, giving
        // "02:05".
        currenttime = currenttime / 2;

        rightNum = currenttime % 60;
        leftNum = currenttime / 60;
        return getTimeString();
    }

    public boolean isMoreThan2Miniter() {
        return leftNum >= 2;
    }

    public String getTimeString() {
        return formatNumber(leftNum) + ":" + formatNumber(rightNum);
    }

    public static String formatNumber(int value) {
        String str = "";
        if (value >= 10) {
            str = value + "";
        } else {
            str = 0 + "" + value;
        }
        return str;
    }
    public  void clear(){
        rightNum=0;
        leftNum=0;
    }
}
