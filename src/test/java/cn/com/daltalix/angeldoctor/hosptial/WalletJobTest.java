/*
 * Tests the wallet, bank card, refund and income screens of two accounts: 13800000001 starts with
 * a bound card and 13800000003 with none. The wallet is entered through
 * SecurityPasswordJobTest.walletGate, and the card screen is opened by calling the wallet page's
 * bridge object from WebPagesJobTest.bridge. Card state is read from the backend with server() on
 * CARDS plus a doctor id, so every bind and unbind is confirmed where it is stored. Income screens
 * that no button opens are started with app.open.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import cn.com.daltalix.angeldoctor.hosptial.activity.BackMoneyActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.BankSelectActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.BillActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.BingBankCardActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.IncomeMaskActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MyIncomeActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MyIncomeDetailActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MyIncomeNewActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_new;

import com.google.gson.JsonArray;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.loadedUrl;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.more;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.server;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.text;
import static cn.com.daltalix.angeldoctor.hosptial.SecurityPasswordJobTest.walletGate;
import static cn.com.daltalix.angeldoctor.hosptial.WebPagesJobTest.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet behind the security password, the bank card, refunds
 * and the income screens nothing in the app opens.
 * 13800000001 has a card (ID …0028, 中国工商银行 …0123); 13800000003 has none.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    /**
     * Appending 1001 or 1003 selects the doctor; the data array holds no card or one card in these
     * tests.
     */
    private static final String CARDS = "https://backend.example/clinic/bankcard/selectDoctorBankCard?doctorId=";

    /** The bank card's top-right menu: 解除绑定, then the login password. */
    private static void unbind(AppDriver app, String loginPassword) {
        // btnRight opens the card's menu. The unbind is confirmed with the login password, not the
        // security one, and a wrong one leaves the card bound.
        app.click("btnRight");
        app.tap("解除绑定");
        app.type("passwordEdittext", loginPassword);
        app.tap("确定");
    }

    @Test
    public void walletOpensItsBankCardWhichIsUnboundAndBoundAgain() throws Exception {
        AppDriver app = more("13800000001", "123456");
        // 135790 is this account's security password; the wallet page URL then carries doctorId
        // 1001.
        walletGate(app, "135790");
        assertTrue(app.waitFor(WebViewPageActivity_new.class, 3000));
        assertTrue(loadedUrl((WebView) app.find("webView")).endsWith("#/myWallet?doctorId=1001"));
        ((WebViewPageActivity_new) bridge(app)).BingBankCard();
        // Calling BingBankCard on the bridge, as the page would, opens the card screen.
        assertTrue(app.waitFor(BingBankCardActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("王丽华", "尾号 0028", "中国工商银行", "尾号 0123")));
        // Unbinding returns to the wallet page with a toast and leaves the backend's card list
        // empty.
        unbind(app, "123456");
        assertTrue(app.waitFor(WebViewPageActivity_new.class, 3000));
        assertEquals("解绑银行卡成功", app.toast());
        assertEquals(0, server(CARDS + 1001).getAsJsonArray("data").size());

        ((WebViewPageActivity_new) bridge(app)).BingBankCard();
        assertTrue(app.waitFor(BingBankCardActivity.class, 3000));
        app.pump(1000);
        // Binding again takes an ID number, a card number and a bank chosen in BankSelectActivity;
        // the backend then lists that number and bank as its first card.
        app.type("et_id_card", "440106198003150028");
        app.type("et_bank", "6222021234567890123");
        app.click("rl_select_bank");
        assertTrue(app.waitFor(BankSelectActivity.class, 3000));
        app.tapItem("中国工商银行");
        assertTrue(app.waitFor(BingBankCardActivity.class, 3000));
        assertEquals("中国工商银行", text(app, "tv_bank_name"));
        app.tap("确定");
        assertTrue(app.waitFor(WebViewPageActivity_new.class, 3000));
        assertEquals("绑定成功", app.toast());
        JsonArray cards = server(CARDS + 1001).getAsJsonArray("data");
        assertEquals("6222021234567890123", cards.get(0).getAsJsonObject().get("bankCardNumber").getAsString());
        assertEquals("中国工商银行", cards.get(0).getAsJsonObject().get("bankInfo").getAsString());
    }

    /** The bound card is changed through 修改, the login password and 保存. */
    @Test
    public void boundCardIsEditedAfterTheLoginPassword() throws Exception {
        AppDriver app = more("13800000001", "123456");
        app.tap("我的银行卡");
        assertTrue(app.waitFor(BingBankCardActivity.class, 3000));
        app.pump(1000);
        // 修改 asks for the login password; after btn_sure the form shows the stored card number for
        // editing.
        app.tap("修改");
        app.type("ui_bank_pwd_input", "123456");
        app.click("btn_sure");
        app.pump(1000);
        assertEquals("6222021234567890123", text(app, "et_bank"));
        app.tap("保存");
        assertTrue(app.waitFor(MainActivity.class, 3000));
        assertEquals("修改成功", app.toast());
    }

    /** A wrong login password shows the retry prompt and leaves the card bound. */
    @Test
    public void wrongLoginPasswordKeepsTheCardBound() throws Exception {
        AppDriver app = more("13800000001", "123456");
        app.tap("我的银行卡");
        assertTrue(app.waitFor(BingBankCardActivity.class, 3000));
        app.pump(1000);
        // 654321 is not the login password, so the retry dialog shows on the card screen and the
        // backend still holds one card.
        unbind(app, "654321");
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("登录密码错误，请重试", "重新输入", "忘记密码")));
        assertTrue(app.current() instanceof BingBankCardActivity);
        assertEquals(1, server(CARDS + 1001).getAsJsonArray("data").size());
    }

    /** Without a card: the bind form checks its fields in order; the income page asks once to bind one. */
    @Test
    public void withoutACardTheFormChecksItsFieldsAndIncomeAsksForOne() throws Exception {
        AppDriver app = more("13800000003", "111111");
        app.tap("我的银行卡");
        assertTrue(app.waitFor(BingBankCardActivity.class, 3000));
        app.pump(1000);
        // The form checks its fields in order: a 10-digit ID is refused, then a 12-digit card
        // number is under 16 digits, then a 16-digit number passes and the missing bank is
        // reported. Nothing is stored for 1003.
        app.type("et_id_card", "4401061990");
        app.tap("确定");
        assertEquals("请输入正确的身份证号码", app.toast());
        app.type("et_id_card", "440106199001010022");
        app.type("et_bank", "622202123456");
        app.tap("确定");
        assertEquals("银行卡号码不能少于16位", app.toast());
        app.type("et_bank", "6222021234567890");
        app.tap("确定");
        assertEquals("请选择开户银行", app.toast());
        assertEquals(0, server(CARDS + 1003).getAsJsonArray("data").size());
        app.back();
        assertTrue(app.waitFor(MainActivity.class, 3000));

        // The first open of MyIncomeActivity shows IncomeMaskActivity; after ivIKnow and back, a
        // second open goes straight to the income screen.
        app.open("activity.MyIncomeActivity_", "{}");
        assertTrue(app.waitFor(IncomeMaskActivity.class, 4000));
        app.click("ivIKnow");
        assertTrue(app.waitFor(MyIncomeActivity.class, 3000));
        app.back();
        app.open("activity.MyIncomeActivity_", "{}");
        app.pump(2000);
        assertTrue(app.current() instanceof MyIncomeActivity);
    }

    /** Refunds, and the income screens started as Android would, show the server's records. */
    @Test
    public void refundsAndIncomeScreensShowTheServersRecords() throws Exception {
        AppDriver app = more("13800000001", "123456");
        app.tap("我的退费");
        assertTrue(app.waitFor(BackMoneyActivity.class, 3000));
        app.pump(1000);
        // Both refunds must show, with amount, order number and service type.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList(
                "退款金额：299.0", "订单编号：R202403010002", "服务类型：私人医生", "退款金额：20.0", "订单编号：R202402210001")));

        app.open("activity.MyIncomeNewActivity_", "{}");
        app.pump(1500);
        assertTrue(app.current() instanceof MyIncomeNewActivity);
        // The total is the settled 1069.00 plus the unsettled 50.00, giving 1119.00.
        assertEquals("1119.00", text(app, "tvTotoalIncome"));
        assertEquals("1069.00", text(app, "tvPayedMoney"));
        assertEquals("50.00", text(app, "tvUnPayedMoney"));

        app.open("activity.MyIncomeActivity_", "{}");
        app.pump(2000);
        assertTrue(app.current() instanceof MyIncomeActivity);
        // settled: FHR readings 15 + 15 and the rest 20 + 999 + 20; unsettled 15 + 15 and 20
        assertEquals("¥1069.0", text(app, "tv_payed"));
        assertEquals("¥50.0", text(app, "tv_notpayed"));
        // The month row opens the detail screen, whose ¥1019.00 equals 20 + 999.
        app.tapItem("3月");
        assertTrue(app.waitFor(MyIncomeDetailActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("2024-02", "¥1019.00", "私人医生", "+¥999.00", "图文咨询")));
        app.back();
        assertTrue(app.waitFor(MyIncomeActivity.class, 3000));
        app.tap("未结算");
        app.pump(2000);
        // The unsettled tab must list the FHR reading at ¥15.0 and a ¥20.00 entry.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("胎心解读", "+¥15.0", "2024-03-05 20:10:00", "+¥20.00")));

        app.open("activity.BillActivity_", "{}");
        app.pump(2000);
        assertTrue(app.current() instanceof BillActivity);
        // The bill's two months, 1034.00 and 35.00, add up to the settled 1069.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("2024-03", "+¥1034.00", "2024-02", "+¥35.00")));
    }
}
