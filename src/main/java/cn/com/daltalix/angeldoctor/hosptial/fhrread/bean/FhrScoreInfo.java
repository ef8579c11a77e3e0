/*
 * Holds one editable score row: a named measurement with its unit, raw value and derived score,
 * tagged with a FhrScoreType so the adapters can find and map it.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

public class FhrScoreInfo {

    public String name, unit;
    public int score, value;
    public boolean hidden;
    public FhrScoreType scoreType;

    /**
     * In FhrScoreAdapter.getVOFhrScore, each of the first six types fills one value and score pair
     * of VOFhrScore.
     */
    public enum FhrScoreType {
        TAIXINLVJIXIAN, ZHENFUBIANYI, ZHOUQIBIANYI, JIASU, JIANSU, TAIDONG,
        /**
         * 整个评分
         **/
        KREBS_PINGFEN
    }

    /**
     * Leaves scoreType null, so the row matches no type in setValue and fills no pair in
     * getVOFhrScore.
     */
    public FhrScoreInfo(String name, String unit, int score, int value) {
        super();
        this.name = name;
        this.unit = unit;
        this.score = score;
        this.value = value;
    }

    public FhrScoreInfo(String name, String unit, int score, int value, FhrScoreType scoreType) {
        super();
        this.name = name;
        this.unit = unit;
        this.score = score;
        this.value = value;
        this.scoreType = scoreType;
    }

}
