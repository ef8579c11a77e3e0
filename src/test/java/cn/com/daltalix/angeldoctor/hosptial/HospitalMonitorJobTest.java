/*
 * Drives the monitoring-report screens end to end through an AppDriver, after logging in with
 * MainScreenJobTest.login. The first test works through three lists in order. It opens the
 * pending-report list, shows that a signature is required, and reviews one report with review. It
 * then finds that report in the reviewed list, opens its PDF and rechecks it with the same review
 * helper. The second test runs the combined search and its two full searches, then repeats a
 * search with an unknown admin id. Every expected name, time and score comes from the data the
 * backend returns.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.activity.ChatFetalSearchActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.ChatGroupSearchActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.FhrReadReportNotActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.FhrReadReportedDoctorActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.MuPDF_Activity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.ReportDetailsDocterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A feldsher account reviews, rechecks and searches the hospital's monitoring reports. */
@RunWith(RobolectricTestRunner.class)
public class HospitalMonitorJobTest {

    /** The view of the given id in the list row that shows the mother's name. */
    static View inRow(AppDriver app, String mother, String id) {
        // The view found by name is a pull-to-refresh wrapper whose first child is the ListView.
        // Only rows currently laid out as children are searched, so a row scrolled off screen is
        // not found.
        ListView list = (ListView) ((ViewGroup) app.find("mPullToRefreshListView")).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_Name);
            if (name != null && mother.equals(name.getText().toString())) {
                // The id is resolved by name at run time with Resources.getIdentifier against the
                // current activity's package, so callers can pass ids such as "tv_review" as plain
                // strings.
                return list.getChildAt(i).findViewById(app.current().getResources().getIdentifier(id, "id", app.current().getPackageName()));
            }
        }
        // The failure message lists every text on screen, to show what the list held instead.
        throw new AssertionError("no row " + mother + " in " + app.texts());
    }

    /** Scores automatically, ticks a result, signs as the first doctor and creates the report. */
    static void review(AppDriver app) {
        // Waits up to 10 seconds for the details screen, then pumps one second so its data request
        // can fill the fields before anything is tapped.
        assertTrue(app.waitFor(ReportDetailsDocterActivity.class, 10000));
        app.pump(1000);
        app.tap("自动评分");
        // Automatic scoring of this report gives a total of 11. waitUntil polls the score field
        // for up to 5 seconds.
        assertTrue(app.waitUntil(() -> "11".equals(FhrReadJobTest.text(app, "score_tv")), 5000));
        app.tap("有反应");
        ((Spinner) app.find("sp_autograph")).setSelection(1); // the doctor picks 王丽华
        // A short pump lets the spinner's selection callback run before the report is generated.
        app.pump(100);
        app.tap("生成报告");
        // If the confirmation text never shows, the assertion message carries the screen texts and
        // the last toast.
        boolean made = app.waitUntil(() -> app.texts().contains("报告信息已生成!"), 5000);
        assertTrue(app.texts() + " " + app.toast(), made);
        app.tap("确定");
    }

    @Test
    public void reviewsAndRechecksAMonitoringReport() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        // storage access, which the report screens ask for, was allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Opens the generated activity directly, with its extras given as JSON: the admin id 9001
        // and state 0. Here that state lists the reports still waiting for review.
        app.open("im.activity.FhrReadReportNotActivity_", "{\"doctorAdminId\":9001,\"state\":0}");
        assertTrue(app.waitUntil(() -> app.texts().contains("陈晓") && app.texts().contains("刘芳"), 8000));
        app.tapItem("陈晓");
        assertTrue(app.waitFor(ReportDetailsDocterActivity.class, 10000));
        app.pump(1000);
        // The total monitoring time shown on the details screen, as given by the report the
        // backend returns.
        assertEquals("12:00", FhrReadJobTest.text(app, "tvTotalTime"));
        // the hospital wants a signature from its list
        app.tap("生成报告");
        // Generating before a signature is picked is refused with a toast, which is why review
        // selects one first.
        assertEquals("请选择医生签名!", app.toast());
        review(app);
        assertTrue(app.waitFor(FhrReadReportNotActivity.class, 3000));
        // Once reviewed, the report no longer appears in the pending list.
        assertTrue(!app.texts().contains("陈晓"));

        // the reviewed report, its PDF and its recheck
        app.open("im.activity.FhrReadReportedDoctorActivity_", "{\"doctorAdminId\":9001}");
        assertTrue(app.waitFor(FhrReadReportedDoctorActivity.class, 3000));
        assertTrue(app.waitUntil(() -> app.texts().contains("陈晓"), 8000));
        // A reviewed report that has not been rechecked offers the recheck label in its row.
        assertEquals("报告复审", ((TextView) inRow(app, "陈晓", "tv_review")).getText().toString());
        inRow(app, "陈晓", "rl_viewreport").performClick();
        assertTrue(app.waitFor(MuPDF_Activity.class, 5000));
        // The PDF viewer shows the file name followed by its page count, here one page.
        assertTrue(app.texts().toString(), app.texts().contains("monitor_7301.pdf（1页）"));
        // Going back returns to the reviewed list, so its row views can be looked up again.
        app.back();
        inRow(app, "陈晓", "rl_review").performClick();
        review(app);
        assertTrue(app.waitFor(FhrReadReportedDoctorActivity.class, 3000));
        // inRow runs on every poll, so the row views of a refreshed list are read rather than
        // stale ones. The label switches to view the recheck report once the recheck is saved.
        assertTrue(app.waitUntil(() -> "查看复审报告".equals(((TextView) inRow(app, "陈晓", "tv_review")).getText().toString()), 5000));
    }

    /**
     * The combined search finds chats and groups and monitoring reports by the
     * mother's name, and each opens its full search; an unknown feldsher account finds nothing.
     */
    @Test
    public void searchesChatsAndMonitoringReports() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        // Opens the combined search with admin id 9001 and fetal status 0. Results appear from
        // typing alone; no search button is tapped.
        app.open("activity.ChatFetalHeartRateSearchActivity_", "{\"doctorAdminId\":9001,\"fetalStatus\":0}");
        app.type("et_input", "刘芳");
        // Both a group named after the mother and a report duration of six minutes must appear. On
        // timeout the message shows the texts and the toast.
        boolean found = app.waitUntil(() -> app.texts().contains("刘芳的孕期管理群") && app.texts().contains("6分0秒"), 8000);
        assertTrue(app.texts() + " " + app.toast(), found);
        // The input is cleared before following the link to the full report search.
        app.type("et_input", "");
        app.tap("搜索胎心报告");
        assertTrue(app.waitFor(ChatFetalSearchActivity.class, 3000));
        // A single character matches by part of the name.
        app.type("et_input", "刘");
        assertTrue(app.waitUntil(() -> app.texts().contains("刘芳"), 5000));
        app.back();
        app.tap("搜索聊天和群组");
        assertTrue(app.waitFor(ChatGroupSearchActivity.class, 3000));
        app.type("et_input", "陈晓");
        assertTrue(app.waitUntil(() -> app.texts().contains("陈晓的孕期管理群"), 5000));
        app.back();

        // Admin id 9999 is unknown to the backend. The screen shows the account-does-not-exist
        // toast and lists no results.
        app.open("activity.ChatFetalSearchActivity_", "{\"doctorAdminId\":9999,\"groupName\":\"刘\"}");
        assertTrue(app.waitUntil(() -> "账号不存在".equals(app.toast()), 5000));
        assertTrue(!app.texts().contains("刘芳"));
    }
}
