/*
 * Exercises the screens around a patient group's chat under Robolectric: history by type and
 * keyword, cards sent into a group, scheme-link pickers that hand a choice back, the health report
 * and FHR recording screens, and a video-call invite. Each test logs in through
 * MainScreenJobTest.login, opens screens with AppDriver, and compares what views and adapters hold
 * with what the stub server returns when queried directly over HTTP. The static helpers walk view
 * trees depth-first to find a view by type or exact text and click its clickable ancestor. They
 * also switch a ViewPager to a page and unwrap list adapters so counts cover data rows only.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import cn.com.daltalix.angeldoctor.hosptial.im.bean.ChatRecotrd;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.HealthReportActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.ScanChatRecotrdActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.AllChatRecotrdFragment;

import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.bean.Material;
import com.daltalix.fhrinstruments.im.views.AudioActivity;
import com.daltalix.fhrinstruments.im.views.LiveActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.login;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The extras around a patient group's chat: history by type and keyword, cards, health report, video call. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasJobTest {

    /**
     * Extras for the history screen; its groupId is the one every history query below uses, so the
     * screen and the server are compared for the same group.
     */
    static final String GROUP = "{\"groupId\":\"grp_3002\",\"groupName\":\"刘芳的孕期管理群\",\"userId\":\"2002\",\"coverUrl\":\"\"}";

    /**
     * Pre-order depth-first search: the root itself is returned when it matches, and null when
     * nothing in the tree does; the loop condition re-checks instanceof, so plain views have no
     * children searched.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Matches the whole text exactly, not a substring, and returns the first hit in pre-order, or
     * null.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the text's nearest ancestor that handles clicks, as a finger on it would. */
    static void press(AppDriver app, View root, String text) {
        // Precondition: the text must be on screen and some ancestor must have a click listener,
        // since the loop climbs without a null check.
        View v = findText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Pumping 1.5 s lets the click's screens and requests settle before the caller asserts.
        app.pump(1500);
    }

    /** The view of a pager page (the pager's adapters keep one fragment per page). */
    static View page(AppDriver app, String pagerId, int index) {
        ViewPager pager = (ViewPager) app.find(pagerId);
        // Passing false jumps without animation; the pump then lets the page's fragment be created
        // so its view is non-null.
        pager.setCurrentItem(index, false);
        app.pump(1500);
        // Relies on getItem handing back the fragment the pager shows, as the javadoc states,
        // rather than a new one.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The adapter of the first list or grid in a view, headers and footers left out. */
    static ListAdapter adapter(View root) {
        // Takes the first AdapterView in pre-order; a list with headers or footers wraps its
        // adapter in HeaderViewListAdapter, which is unwrapped so counts and items are data rows
        // only.
        ListAdapter a = ((AdapterView<ListAdapter>) find(root, AdapterView.class)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int rows(View root) {
        // For a list with one pull header and two messages this gives 2, not 3.
        return adapter(root).getCount();
    }

    /** A group's history of one message type, newest first, as the history screens ask for it. */
    static JsonArray history(String groupId, int msgType) throws Exception {
        // setDoOutput makes this a POST carrying the JSON body below, and the response's data.list
        // is returned.
        HttpURLConnection c = (HttpURLConnection) new URL("http://mobile.app.example:8081/common/im/v5.4.8/load_msg_moblie").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // pageNo 1 with pageSize 20 caps the result at 20 entries; msgType 0 is used below for the
        // all-kinds page.
        c.getOutputStream().write(("{\"groupId\":\"" + groupId + "\",\"busCode\":\"20106\",\"pageNo\":\"1\",\"pageSize\":\"20\",\"msgType\":\"" + msgType + "\"}").getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("list");
        }
    }

    @Test
    public void historyIsBrowsedByTypeFoundByKeywordAndItsItemsOpen() throws Exception {
        AppDriver app = login("13800000001", "123456");
        app.open("im.activity.ChatRecotrdActivity_", GROUP);
        app.pump(2000);
        // The all tab keeps every kind of the server's newest page; each other tab holds exactly the
        // server's history of its type.
        ListAdapter all = ((HeaderViewListAdapter) ((AdapterView<?>) find(page(app, "vp_content", 0), AdapterView.class)).getAdapter()).getWrappedAdapter();
        java.util.Set<String> kinds = new java.util.HashSet<>();
        for (int i = 0; i < all.getCount(); i++) kinds.add(((com.daltalix.fhrinstruments.im.model.Message) all.getItem(i)).getSummary());
        // Only these media types are checked by summary; text and other types map to null and are
        // skipped. For example, if the newest page holds types 1, 2 and 38, only the entries for 2
        // and 38 must appear.
        java.util.Map<Integer, String> summaries = java.util.Map.of(2, "[图片]", 38, "[视频]", 39, "[音频]", 50, "[文件分享]", 51, "[个人健康管理报告]");
        JsonArray newest = history("grp_3002", 0);
        // Only the first ten newest messages are required to be shown.
        for (int i = 0; i < Math.min(10, newest.size()); i++) {
            String kind = summaries.get(newest.get(i).getAsJsonObject().get("msgType").getAsInt());
            if (kind != null) assertTrue(kind + " in " + kinds, kinds.contains(kind));
        }
        // a pull-up reloads the newest page in place of the rows shown
        int shownRows = all.getCount();
        AllChatRecotrdFragment allTab = (AllChatRecotrdFragment) ((FragmentPagerAdapter) ((ViewPager) app.find("vp_content")).getAdapter()).getItem(0);
        // The fragment's pull-up handler is called directly; an unchanged count means the page
        // replaced the rows rather than appending to them.
        allTab.onPullUpToRefresh(allTab.getPullView());
        app.pump(1500);
        assertEquals(shownRows, all.getCount());
        // types is indexed by tab minus 1, so tab 4 is type 39, the tab whose item opens
        // AudioActivity below.
        int[] types = {2, 38, 50, 39};
        for (int tab = 1; tab <= 4; tab++) {
            ListAdapter shown = adapter(page(app, "vp_content", tab));
            JsonArray expected = history("grp_3002", types[tab - 1]);
            // Requiring at least two entries keeps the count comparison from passing on an
            // unseeded, empty history.
            assertTrue(expected.size() >= 2);
            assertEquals("tab " + tab, expected.size(), shown.getCount());
            for (int i = 0; i < shown.getCount(); i++) {
                assertEquals(types[tab - 1], ((LoadMsgListInfo) shown.getItem(i)).msgType);
            }
        }
        press(app, page(app, "vp_content", 4), "胎教音乐一");
        assertTrue(app.current() instanceof AudioActivity);
        // The player's time text reaching its full length shows playback ran to the end; the
        // assert after it repeats the check because this wait's result is not asserted.
        app.waitUntil(() -> app.texts().contains("00:02/00:02"), 2000);
        assertTrue(app.texts().toString(), app.texts().contains("胎教音乐一") && app.texts().contains("00:02/00:02"));
        app.back();

        app.click("searchLayout");
        assertTrue(app.waitFor(ScanChatRecotrdActivity.class, 3000));
        app.type("et_input", "abc");
        app.pump(1500);
        // A keyword matching nothing must show the empty-state text rather than an empty list.
        assertTrue(app.texts().toString(), app.texts().contains("无内容"));
        // a gestational week as written, 28+3, finds the text that holds it
        GroupChatJobTest.patientSays("grp_3002", "101_yh_2002", "我现在孕28+3周，需要加测血糖吗？");
        app.type("et_input", "28+3");
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().contains("我现在孕28+3周，需要加测血糖吗？"));
        app.type("et_input", "空腹");
        app.pump(1500);
        AdapterView<?> list = (AdapterView<?>) find(app.find("ptrlvAnswering"), AdapterView.class);
        // the two seeded texts with the word, and any the chat tests have sent since
        assertTrue(rows(list) >= 2);
        int at = 0;
        while (!(list.getItemAtPosition(at) instanceof ChatRecotrd) || !"这周的产检需要空腹吗？".equals(((ChatRecotrd) list.getItemAtPosition(at)).msgContent)) at++;
        // The position comes from getItemAtPosition, which counts headers the same way, so the
        // click lands on the matched row.
        list.performItemClick(null, at, 0);
        Intent chat = started();
        // replaceAll strips everything up to the last dot, so only the bare class name is
        // compared.
        assertEquals("PatientChatActivity", chat.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(1, chat.getIntExtra("recotreType", 0));
        assertEquals("grp_3002", chat.getStringExtra("problem_id"));
        // The extras carry the hit's type, group and send time, which is the target of the chat
        // jump.
        assertEquals("2024/03/06 10:15:00", chat.getStringExtra("sendTime"));

        app.open("im.activity.GroupChatActivity_", "{\"problem_id\":\"grp_3002\",\"username\":\"刘芳的孕期管理群\"}");
        app.pump(2000);
        ListAdapter history = adapter(app.find("list"));
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < history.getCount(); i++) shown.add(((com.daltalix.fhrinstruments.im.model.Message) history.getItem(i)).getSummary());
        String newestText = history("grp_3002", 1).get(0).getAsJsonObject().get("msgContent").getAsString();
        // A text message's summary is compared with the server's newest type-1 msgContent, so the
        // chat must show the latest text.
        assertTrue(shown.toString(), shown.contains(newestText));
    }

    /** WebViewPage's share sheet → group chat → a group: the pack's card is kept and sent into the group. */
    @Test
    public void packSharedFromItsPageArrivesInTheGroupsHistory() throws Exception {
        AppDriver app = login("13800000001", "123456");
        app.open("activity.WebViewPageActivity_", "{\"url\":\"https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/mealDetail?id=6004\"}");
        WebViewPageActivity page = (WebViewPageActivity) app.current();
        // The pack JSON is handed to the page directly, giving the share sheet its card data
        // without loading the web page.
        page.shareServeDetail("{\"id\":6004,\"title\":\"妊娠期糖尿病管理\",\"content\":\"30天血糖管理\",\"from\":\"healthServe\","
                + "\"groupShareUrl\":\"https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/mealDetail?id=6004\","
                + "\"newMealCover\":\"http://mobile.app.example:8081/common/file/pic_blue/cover.png\"}");
        page.onReceviedTitle("套餐详情");
        app.tap("分享");
        app.tap("群组");
        app.pump(1500);
        app.tapItem("刘芳的孕期管理群");
        // The confirm dialog previews the pack's title before sending.
        assertTrue(app.texts().toString(), app.texts().contains("妊娠期糖尿病管理"));
        app.tap("确定");
        assertTrue(app.waitFor(WebViewPageActivity.class, 8000));
        JsonArray cards = history("grp_3002", 32);
        // msgContent is itself a JSON string, so the newest type-32 entry is parsed a second time
        // to reach the card fields.
        JsonObject card = JsonParser.parseString(cards.get(0).getAsJsonObject().get("msgContent").getAsString()).getAsJsonObject();
        assertEquals("妊娠期糖尿病管理", card.get("shareTitle").getAsString());
        // The price in this text is not in the JSON passed at the share call, so it is filled in
        // from elsewhere than that call.
        assertEquals("健康管理服务 · 30天 · ¥199", card.get("mealTypeInfo").getAsString());
        assertEquals("王丽华", card.get("doctorName").getAsString());
    }

    /** The chat's scheme links open the pack and material screens, which hand back the chosen card. */
    @Test
    public void chatSchemeLinksOpenPacksAndMaterialsThatHandBackTheChoice() {
        AppDriver app = login("13800000001", "123456");
        Activity chat = app.current();
        // The scheme URI is resolved by intent filter to the pack screen, and request code 600
        // makes it return a result to the chat activity.
        chat.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://mainhost/ServicePackActivity"))
                .putExtra("CharTitle", "刘芳的孕期管理群").putExtra("groupId", "grp_3002").putExtra("captainId", "1001"), 600);
        app.pump(2000);
        Activity packs = app.current();
        assertEquals(2, rows(page(app, "vp_content", 0)));
        press(app, page(app, "vp_content", 1), "发送");
        app.tap("确定");
        // The pack screen finishes after the send is confirmed; its result intent carries the card
        // JSON under ServicePk.
        assertTrue(app.waitUntil(packs::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(packs).getResultCode());
        JsonObject card = JsonParser.parseString(shadowOf(packs).getResultIntent().getStringExtra("ServicePk")).getAsJsonObject();
        assertEquals("VIP服务 · 30天 · ¥999", card.get("mealTypeInfo").getAsString());

        chat.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://mainhost/MaterialLibraryActivity")), 800);
        app.pump(2000);
        Activity materials = app.current();
        View audio = page(app, "vp_content", 4);
        assertEquals(2, rows(audio));
        // Round 0 selects both tracks, and round 1 refreshes and selects them again. If the
        // refresh kept the picks, the second clicks would toggle them off, and the label 发送(2)
        // pressed below would not be found.
        for (int round = 0; round < 2; round++) {
            if (round == 1) { // pulled down to refresh, the list drops the picks: picking both again sends two
                ((PullToRefreshListView) find(audio, PullToRefreshListView.class)).setRefreshing();
                app.pump(2000);
            }
            for (String title : new String[]{"胎教音乐一", "胎教音乐二"}) {
                View row = findText(audio, title);
                while (row.findViewById(R.id.iv_xuanze) == null) row = (View) row.getParent();
                row.findViewById(R.id.iv_xuanze).performClick();
            }
        }
        press(app, audio, "发送(2)");
        // This screen reports with result code 4, not RESULT_OK, carrying the picks as a
        // serializable list under listobj.
        assertEquals(4, shadowOf(materials).getResultCode());
        List<Material.MaterialList> sent = (List<Material.MaterialList>) shadowOf(materials).getResultIntent().getSerializableExtra("listobj");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).materialUrl.endsWith(".wav"));
        // With both pickers finished, the screen that launched them is current again.
        assertTrue(app.current() instanceof MainActivity);
    }

    /** A report card's link opens the report, its tables and summaries computed from the patient's measurements. */
    @Test
    public void healthReportCardOpensTheReportComputedFromMeasurements() {
        AppDriver app = login("13800000001", "123456");
        app.current().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://mainhost/HealthReportsActivity")).putExtra("id", 7101));
        assertTrue(app.waitFor(HealthReportActivity.class, 3000));
        app.pump(2000);
        List<String> texts = app.texts();
        // These texts are computed by the report screen from report 7101's measurements, so they
        // check its counts, missing days and weight change.
        assertTrue(texts.toString(), texts.contains("孕23周+1天") && texts.contains("本期您共测量10次，1天没有记录数据了")
                && texts.contains("本期您共测量4次，3天没有记录数据了") && texts.contains("小结：本期体重由60.5kg变为62.6kg，增加2.1kg"));
        assertEquals(3, ((RecyclerView) app.find("rv_sheet_xuetang")).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) app.find("rv_sheet")).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) app.find("rv_sheet1")).getAdapter().getItemCount());
        // Backing out first makes the second report open from the screen below rather than on top
        // of the first.
        app.back();
        app.current().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://mainhost/HealthReportsActivity")).putExtra("id", 7102));
        assertTrue(app.waitFor(HealthReportActivity.class, 3000));
        app.pump(2000);
        // For report 7102 both views must be GONE, not merely invisible.
        assertEquals(View.GONE, app.find("xueya_framelayout").getVisibility());
        assertEquals(View.GONE, app.find("ll_xueya").getVisibility());
    }

    /** A follow-up pack's FHR card opens its recording: the chart, and under the play bar the recording's length and fetal moves. */
    @Test
    public void fhrRecordingCardOpensTheRecordingWithItsFigures() {
        AppDriver app = login("13800000001", "123456");
        // the extras the card's "点击查看" passes (SMDMessage, "胎心解读"): record 7101's files and fetal moves
        String files = "https://mobile.example/fhr/file/7101";
        // fm_data is a JSON array written as a string inside the extras JSON, hence the double
        // escaping; its two entries, at 1:25 and 3:25, are the fetal moves expected as 2.
        app.open("im.activity.PlayRecorderWavActivity_", "{\"fm_data\":\"[{\\\"minutes\\\":1,\\\"seconds\\\":25},{\\\"minutes\\\":3,\\\"seconds\\\":25}]\","
                + "\"audio_file_path\":\"" + files + ".wav\",\"fhr_json_path\":\"" + files + "_fhr.json\",\"toco_json_path\":\"" + files + "_toco.json\","
                + "\"add_time\":\"2024-03-06 09:00:00\",\"doctor_ask\":false}");
        // Waits until the figures appear, passing the screen's texts as the message on timeout.
        assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().contains("监测时长") && "2".equals(after(app, "胎动")), 8000));
        // No length is given in the extras, so 12:00 is derived from the recording's files.
        assertEquals("12:00", after(app, "监测时长"));
    }

    /** The text shown right after the given one on the current screen. */
    static String after(AppDriver app, String text) {
        List<String> texts = app.texts();
        int at = texts.indexOf(text);
        // Uses the first occurrence; returns null when the text is absent or is last. For example,
        // the texts 监测时长 and 12:00 in that order give 12:00.
        return at < 0 || at + 1 >= texts.size() ? null : texts.get(at + 1);
    }

    /** A video-call command from IM invites the doctor; the call screen opens, and hanging up leaves it. */
    @Test
    public void videoCallInviteOpensTheCallAndHangingUpLeavesIt() throws Exception {
        AppDriver app = login("13800000001", "123456");
        // Overlay drawing is allowed so the invite can be shown as a window outside any activity.
        ShadowSettings.setCanDrawOverlays(true);
        app.tap("消息");
        app.pump(1000);
        HttpURLConnection c = (HttpURLConnection) new URL("http://mobile.app.example:8081/timstub/send").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // A C2C custom message to the doctor's IM account; its data field is a JSON string
        // carrying the push text, push_type 2 and the room number.
        c.getOutputStream().write(("{\"convType\":\"C2C\",\"peer\":\"101_ys_1001\",\"sender\":\"cmd_video\",\"elems\":[{\"type\":\"Custom\",\"desc\":\"\","
                + "\"data\":\"{\\\"push_msg\\\":\\\"刘芳邀请您进入视频诊室\\\",\\\"push_type\\\":2,\\\"roomnum\\\":\\\"room3002\\\",\\\"appkey\\\":\\\"key\\\"}\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The invite is polled through invite() until its window shows or 8 s pass.
        assertTrue(app.waitUntil(() -> invite(wm) != null, 8000));
        press(app, invite(wm), "进入诊室");
        assertTrue(String.valueOf(app.current()), app.waitFor(LiveActivity.class, 5000));
        Activity call = app.current();
        // Hanging up must destroy the call activity and return to MainActivity.
        app.click("btnCloseLive");
        assertTrue(call.isDestroyed());
        assertTrue(app.current() instanceof MainActivity);
    }

    static View invite(WindowManager wm) {
        // Scans every root view the shadow window manager has recorded and returns the first that
        // holds the invite's exact text, or null until it is shown.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (findText(root, "刘芳邀请您进入视频诊室") != null) return root;
        }
        return null;
    }
}
