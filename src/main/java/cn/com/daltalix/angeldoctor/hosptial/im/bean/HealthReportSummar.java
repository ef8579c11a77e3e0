package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * monitorSummary of a health report: reading counts of sugar and pressure, and the meal, sport and
 * weight summaries.
 */
public class HealthReportSummar {
    private Stastic sugarStastic;
    private Stastic pressureStastic;
    private String meal;
    private String sport;
    private String weight;

    public Stastic getSugarStastic() {
        return sugarStastic;
    }

    public Stastic getPressureStastic() {
        return pressureStastic;
    }

    public String getMeal() {
        return meal;
    }

    public String getSport() {
        return sport;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Counts of one kind of reading in the report period.
     */
    public static class Stastic {
        private int total;
        private int normal;
        private int high;
        private int low;
        private int noRecordDays;

        public int getTotal() {
            return total;
        }

        public int getNormal() {
            return normal;
        }

        public int getHigh() {
            return high;
        }

        public int getLow() {
            return low;
        }

        public int getNoRecordDays() {
            return noRecordDays;
        }
    }
}
