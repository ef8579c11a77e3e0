/*
 * Grades one FHR reading as 2, 1 or 0 under either the Krebs or the Fischer table, chosen by a
 * boolean in getScore. Each table method starts from grade 0 and lets the switch on the score type
 * raise it. Any value or type that no branch matches keeps 0. The two tables use different bounds,
 * and only the Krebs table has a TAIDONG case: TAIDONG with 5 gives 2 under Krebs and 0 under
 * Fischer.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.util;

import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.FhrScoreInfo;

public class ScoreUtil {
    /**
     * Dispatches on the mode flag only; the type and reading pass through unchanged to the chosen
     * table.
     */
    public static int getScore(boolean isKrebs, FhrScoreInfo.FhrScoreType type, int param) {
        if (isKrebs) {
            return calcKrebsFhrGrade(type, param);
        } else {
            return calcFischerFhrGrade(type, param);
        }
    }

    /**
     * 获取Krebs模式FHR分级
     */
    public static int calcKrebsFhrGrade(FhrScoreInfo.FhrScoreType type, int param) {
        // Stays 0 for readings outside every listed range and for types without a case.
        int grade = 0;
        switch (type) {
            // 120–160 gives 2, 100–119 or 161–180 gives 1, and anything below 100 or above 180
            // keeps 0. For example, 170 gives 1 and 95 gives 0.
            case TAIXINLVJIXIAN:
                if (param >= 120 && param <= 160) {
                    grade = 2;
                } else if ((param >= 100 && param <= 119) || (param >= 161 && param <= 180)) {
                    grade = 1;
                } else if (param >= 100 && param <= 180) {
                    grade = 0;
                }
                break;
            case ZHENFUBIANYI:
                // 10–25 gives 2, while 5–9 or anything above 25 gives 1, so 30 gives 1. Readings
                // below 5 give 0.
                if (param >= 10 && param <= 25) {
                    grade = 2;
                } else if ((param >= 5 && param <= 9) || param > 25) {
                    grade = 1;
                } else if (param < 5) {
                    grade = 0;
                }
                break;
            case ZHOUQIBIANYI:
                if (param > 6) {
                    grade = 2;
                } else if (param >= 3 && param <= 6) {
                    grade = 1;
                } else if (param < 3) {
                    grade = 0;
                }
                break;
            case JIASU:
                // Counts of 5 or more give 2 and 1–4 give 1. Zero and negative values leave 0.
                if (param >= 5) {
                    grade = 2;
                } else if (param >= 1 && param <= 4) {
                    grade = 1;
                } else if (param == 0) {
                    grade = 0;
                }
                break;
            case JIANSU:
                // The scale runs backwards here: no events gives 2, one gives 1, two or more give
                // 0. Negative values also leave 0.
                if (param == 0) {
                    grade = 2;
                } else if (param == 1) {
                    grade = 1;
                } else if (param >= 2) {
                    grade = 0;
                }
                break;
            case TAIDONG:
                if (param >= 5) {
                    grade = 2;
                } else if (param >= 1 && param <= 4) {
                    grade = 1;
                } else if (param == 0) {
                    grade = 0;
                }
                break;
            default:
                break;
        }
        return grade;
    }

    /**
     * 获取Fischer模式FHR分级
     */
    public static int calcFischerFhrGrade(FhrScoreInfo.FhrScoreType type, int param) {
        // Fischer has no TAIDONG case, so that type always grades 0 here.
        int grade = 0;
        switch (type) {
            case TAIXINLVJIXIAN:
                // The normal band is wider than in Krebs (110–160), so 115 gives 2 here but 1
                // under Krebs.
                if (param >= 110 && param <= 160) {
                    grade = 2;
                } else if ((param >= 100 && param <= 109) || (param >= 161 && param <= 180)) {
                    grade = 1;
                } else if (param >= 100 && param <= 180) {
                    grade = 0;
                }
                break;
            case ZHENFUBIANYI:
                if (param >= 6 && param <= 25) {
                    grade = 2;
                } else if ((param >= 3 && param <= 5) || param > 25) {
                    grade = 1;
                } else if (param < 3) {
                    grade = 0;
                }
                break;
            case ZHOUQIBIANYI:
                if (param > 5) {
                    grade = 2;
                } else if (param >= 2 && param <= 5) {
                    grade = 1;
                } else if (param < 2) {
                    grade = 0;
                }
                break;
            case JIASU:
                // The top grade starts at 3 rather than 5 as in Krebs, so 3 gives 2 and 1–2 give
                // 1.
                if (param > 2) {
                    grade = 2;
                } else if (param >= 1 && param <= 2) {
                    grade = 1;
                } else if (param == 0) {
                    grade = 0;
                }
                break;
            case JIANSU:
                if (param == 0) {
                    grade = 2;
                } else if (param == 1) {
                    grade = 1;
                } else if (param >= 2) {
                    grade = 0;
                }
                break;
            default:
                break;
        }
        return grade;
    }
}
