/*
 * Logs in as a seeded doctor, opens the reviews screen through the driver, and checks the summary
 * counts and the first reviews against the stub server's fixed data.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import cn.com.daltalix.angeldoctor.hosptial.activity.PatientReviewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The doctor's patient reviews (counts by mark, the list, newest first). */
@RunWith(RobolectricTestRunner.class)
public class PatientReviewsJobTest {

    @Test
    public void doctorReadsHisReviewsAndTheirCounts() throws Exception {
        // Uses the same seeded account and login helper as MainScreenJobTest, so the expected
        // reviews are that account's reviews.
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.open("activity.PatientReviewsActivity_", "{}");
        assertTrue(app.current() instanceof PatientReviewsActivity);
        // The reviews arrive from the server after the screen opens, so the test polls for one
        // review text. On timeout the failure message prints every text on screen.
        assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().contains("非常专业"), 5000));
        // 3 reviews: 2 marked professional, 1 help, 0 no help
        assertEquals(Arrays.asList("3个点评", "2", "1", "0", "刘芳", "2024-02-21 11:00:00", "回复及时，讲解清楚", "赵静"),
                app.texts().subList(1, 9));
    }
}
