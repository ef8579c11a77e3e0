package cn.com.daltalix.angeldoctor.hosptial;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * README's start command: launches the app under Robolectric as Android would (DoctorApplication,
 * then SplashActivity), carries out the steps given in the system property start.steps
 * (separated by ';': type:id=text, click:id, hold:id=ms (pressed for ms, then let go), enter:id (the keyboard's action key in that field),
 * tap:text, item:text (a list item), holditem:text (a long press on a list item), sms:id=mobile
 * (types the last SMS code the stub server sent to the mobile), photo:file (answers the camera,
 * album or crop screen the app asked for), album:file (a picture is put into the device's album), allow (the permissions asked for), back, wait:ms,
 * push:json / openpush:json (a JPush notification with that payload arrives / is tapped),
 * notification:text (taps the shown notification with that title or text),
 * open:Class json (starts a screen as Android would, with those extras), drag:id=dx (drags a
 * scrolling view sideways by dx pixels)),
 * then prints the screen reached with its texts and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppDriver app = AppDriver.start();
        app.pump(4000);
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("type:")) app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            else if (step.startsWith("click:")) app.click(arg);
            else if (step.startsWith("enter:")) app.enter(arg);
            else if (step.startsWith("tap:")) app.tap(arg);
            else if (step.startsWith("sms:")) app.type(arg.substring(0, arg.indexOf('=')), Outside.smsCode(arg.substring(arg.indexOf('=') + 1)));
            else if (step.startsWith("item:")) app.tapItem(arg);
            else if (step.startsWith("holditem:")) app.holdItem(arg);
            else if (step.startsWith("photo:")) app.photo(new File(arg));
            else if (step.startsWith("album:")) app.album(new File(arg));
            else if (step.startsWith("hold:")) app.hold(arg.substring(0, arg.indexOf('=')), Long.parseLong(arg.substring(arg.indexOf('=') + 1)));
            else if (step.equals("allow")) app.allow();
            else if (step.startsWith("push:")) app.push("NOTIFICATION_RECEIVED", arg);
            else if (step.startsWith("openpush:")) app.push("NOTIFICATION_OPENED", arg);
            else if (step.startsWith("notification:")) app.tapNotification(arg);
            else if (step.startsWith("open:")) app.open(arg.split(" ", 2)[0], arg.contains(" ") ? arg.split(" ", 2)[1] : null);
            else if (step.startsWith("drag:")) app.drag(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
            else if (step.equals("back")) app.back();
            else if (step.startsWith("wait:")) app.pump(Long.parseLong(arg));
            else throw new IllegalArgumentException("unknown step " + step);
            app.pump(1500);
        }
        System.out.println("SCREEN: " + app.current().getClass().getName());
        System.out.println("TEXTS: " + String.join(" | ", app.texts()));
        if (app.toast() != null) System.out.println("TOAST: " + app.toast());
        File png = new File("target/screen.png");
        app.screenshot(png);
        System.out.println("SCREENSHOT: " + png.getAbsolutePath());
    }
}
