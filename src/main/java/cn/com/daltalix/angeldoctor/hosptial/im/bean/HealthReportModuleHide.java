package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * recommendRecipe of a health report: the recommendation for each of the six meals.
 */
public class HealthReportModuleHide {
    private Meal breakfast;
    private Meal brunch;//早加餐
    private Meal lunch;
    private Meal dunch;//午加餐
    private Meal dinner;
    private Meal midnightSnack;//晚加餐

    public Meal getBreakfast() {
        return breakfast;
    }

    public Meal getBrunch() {
        return brunch;
    }

    public Meal getLunch() {
        return lunch;
    }

    public Meal getDunch() {
        return dunch;
    }

    public Meal getDinner() {
        return dinner;
    }

    public Meal getMidnightSnack() {
        return midnightSnack;
    }

    /**
     * One meal: calories (kcal), recommended and alternative food.
     */
    public static class Meal {
        private int calorie;
        private String recommendFood;
        private String alternativeFood;

        public int getCalorie() {
            return calorie;
        }

        public String getRecommendFood() {
            return recommendFood;
        }

        public String getAlternativeFood() {
            return alternativeFood;
        }
    }
}
