package cn.com.daltalix.angeldoctor.hosptial;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.TIMManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric the way Android would: starts the launcher activity, creates
 * each activity that the current one starts, and lets the main looper and the network run.
 * README's start command and the tests use it.
 */
public class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Screens started for a result, with the screen that asked for it. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private MediaStoreProvider media;

    /** Starts the launcher screen (the application, DoctorApplication, is already created). */
    public static AppDriver start() {
        AppDriver driver = new AppDriver();
        // A new start is a new process on Android: requests and the IM session that an earlier
        // start left running in this JVM's singletons must not answer into this one.
        MyApp.getInstance().removeReqesut();
        TIMManager.getInstance().logout(null);
        driver.media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        driver.launch(new Intent(RuntimeEnvironment.getApplication(),
                cn.com.daltalix.angeldoctor.hosptial.activity.SplashActivity_.class));
        return driver;
    }

    /**
     * Starts a screen as Android would from outside the app (another app, a link, the launcher):
     * the class is named in full or from the app's package (e.g. "activity.BillActivity_"); the
     * extras are a JSON object whose strings, whole numbers (int, or long when larger) and
     * booleans are put as such.
     */
    public void open(String screen, String extrasJson) {
        Application app = RuntimeEnvironment.getApplication();
        String cls = screen;
        try {
            Class.forName(screen);
        } catch (ClassNotFoundException e) {
            cls = app.getPackageName() + "." + screen;
        }
        Intent intent = new Intent().setClassName(app.getPackageName(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extrasJson != null && !extrasJson.trim().isEmpty()) {
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(extrasJson).getAsJsonObject().entrySet()) {
                com.google.gson.JsonPrimitive v = e.getValue().getAsJsonPrimitive();
                if (v.isBoolean()) intent.putExtra(e.getKey(), v.getAsBoolean());
                else if (v.isString()) intent.putExtra(e.getKey(), v.getAsString());
                else if (v.getAsLong() == v.getAsInt()) intent.putExtra(e.getKey(), v.getAsInt());
                else intent.putExtra(e.getKey(), v.getAsLong());
            }
        }
        launch(intent);
        step();
    }

    /**
     * Delivers a JPush notification to the app's receiver as JPush does: "NOTIFICATION_RECEIVED"
     * when it arrives, "NOTIFICATION_OPENED" when the doctor taps it; extra is its JSON payload
     * (e.g. {"type":5,"id":"12","content":"…"}).
     */
    public void push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", ++notificationId));
        step();
    }

    private static int notificationId;

    private void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (singleTask(cls, intent)) return;
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) if (!c.get().isFinishing()) c.get().finish();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A singleTask activity already on the stack is brought back instead of made again, as Android
     * does: the activities above it finish, it gets the intent through onNewIntent and resumes.
     */
    private boolean singleTask(Class<? extends Activity> cls, Intent intent) {
        try {
            int mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode;
            if (mode != ActivityInfo.LAUNCH_SINGLE_TASK) return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().getClass() != cls || c.get().isFinishing()) continue;
            for (int j = stack.size() - 1; j > i; j--) {
                ActivityController<? extends Activity> above = stack.remove(j);
                if (j == stack.size()) above.pause().stop();
                above.destroy();
            }
            c.newIntent(intent).restart().resume();
            return true;
        }
        return false;
    }

    /** Lets the app run for about ms milliseconds (clock and real time), following started activities. */
    public void pump(long ms) {
        // Counted in steps of 10 ms of real time: inside Robolectric System.currentTimeMillis()
        // reads the paused looper's clock, which step() itself moves on.
        for (long t = 0; t < ms; t += 10) step();
    }

    /** Runs until the current screen is of the given class, or ms pass; true if reached. */
    public boolean waitFor(Class<?> screen, long ms) {
        for (long t = 0; t < ms; t += 10) {
            step();
            if (screen.isInstance(current())) return true;
        }
        return screen.isInstance(current());
    }

    /** Runs until the condition holds, or ms pass; true if it holds. */
    public boolean waitUntil(java.util.function.BooleanSupplier condition, long ms) {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 10) step();
        return condition.getAsBoolean();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) continue;
            Activity caller = current();
            launch(next);
            if (caller != null && current() != caller && requestCode(next) >= 0) callers.put(current(), caller);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                if (i == stack.size()) c.pause().stop(); // the others are stopped already
                Activity caller = callers.remove(c.get());
                if (caller != null && !caller.isFinishing()) { // its result goes back, as Android does
                    shadowOf(caller).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                c.destroy();
                if (i == stack.size() && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            }
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The request code a screen was started with, -1 when it was started for no result. */
    private static int requestCode(Intent intent) {
        Object asked = ReflectionHelpers.callInstanceMethod(shadowOf(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        return ReflectionHelpers.getField(asked, "requestCode");
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    public View find(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = root().findViewById(id);
        if (v == null) v = a.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
        return v;
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
    }

    public void click(String idName) {
        find(idName).performClick();
        step();
    }

    /** Clicks the first shown view whose text is the given text. */
    public void tap(String text) {
        View v = findText(root(), text);
        if (v == null) throw new IllegalArgumentException("no \"" + text + "\" on " + current().getClass().getSimpleName());
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        step();
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void back() {
        current().onBackPressed();
        step();
    }

    /** The texts shown on the current screen (and its dialog), in view order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0) out.add(t.toString());
            else if (v instanceof EditText && ((EditText) v).getHint() != null) out.add("[" + ((EditText) v).getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the current screen into a PNG file. */
    public void screenshot(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks the shown list item (of a ListView or GridView, also in a dialog) whose text is the given text. */
    public void tapItem(String text) {
        item(text, false);
    }

    /** Long-presses the shown list item whose text is the given text, as a finger held on it does. */
    public void holdItem(String text) {
        item(text, true);
    }

    private void item(String text, boolean hold) {
        View v = findText(root(), text);
        if (v == null) throw new IllegalArgumentException("no item \"" + text + "\" on " + current().getClass().getSimpleName());
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        if (hold) list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        else list.performItemClick(v, position, list.getItemIdAtPosition(position));
        step();
    }

    /** Allows the permissions the current screen last asked for, as a user taps "allow". */
    public void allow() {
        ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
        if (asked == null) throw new IllegalStateException("no permission asked for on " + current().getClass().getSimpleName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        step();
    }

    /**
     * Answers the current screen's pending request for a picture as the system would: the camera
     * writes the image to its EXTRA_OUTPUT, the crop screen to its "output" and returns that Uri,
     * the album (ACTION_PICK) returns the image's content Uri, the image being put into the album.
     */
    public void photo(File image) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(current()).getNextStartedActivityForResult();
        if (asked == null) throw new IllegalStateException("no picture asked for on " + current().getClass().getSimpleName());
        Intent request = asked.intent;
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = null;
        if (out != null) {
            Files.copy(image.toPath(), file(out).toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) data = new Intent().setData(out);
        } else {
            File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            album.mkdirs();
            File copy = new File(album, System.currentTimeMillis() + "_" + image.getName());
            Files.copy(image.toPath(), copy.toPath());
            data = new Intent().setData(media.scan(copy));
        }
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, data);
        step();
    }

    private File file(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return new File(uri.getPath());
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return new File(c.getString(0));
        }
    }
}
