package cn.com.daltalix.angeldoctor.hosptial;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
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
    /** The intent each screen was started with as its caller sent it (an implicit one, resolved). */
    private final Map<Activity, Intent> sent = new HashMap<>();
    private MediaStoreProvider media;

    /** Starts the launcher screen (the application, DoctorApplication, is already created). */
    public static AppDriver start() {
        AndroidUrls.install();
        AppDriver driver = new AppDriver();
        // A new start is a new process on Android: requests and the IM session that an earlier
        // start left running in this JVM's singletons must not answer into this one, and the IM
        // module and its call invitation are made anew for this start's application. It has its
        // own request queue too: Volley holds a request back while an identical one is in flight,
        // and one whose answer the earlier start never took would hold it back for good.
        MyApp.getInstance().removeReqesut();
        VolleyReqest queue = ReflectionHelpers.getStaticField(VolleyReqest.class, "instance");
        if (queue != null) ((RequestQueue) ReflectionHelpers.getField(queue, "requestQueue")).stop();
        ReflectionHelpers.setStaticField(VolleyReqest.class, "instance", null);
        TIMManager.getInstance().logout(null);
        ReflectionHelpers.setStaticField(cn.com.daltalix.angeldoctor.hosptial.im.service.IMServiceimp.class, "imService", null);
        cn.com.daltalix.angeldoctor.hosptial.im.weiget.InviteDialog.inviteDialog = null;
        // nor the screens of an earlier start, still subscribed to the process-wide event bus
        try {
            java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
            for (Object subscriber : new ArrayList<>(((java.util.Map<?, ?>) f.get(bus)).keySet())) {
                if (subscriber instanceof Activity || subscriber instanceof android.support.v4.app.Fragment) bus.unregister(subscriber);
            }
            // nor the functions its screens registered by name (e.g. a chat's CHAT_ON_ACTIVITY_RESULT)
            java.lang.reflect.Field functions = com.daltalix.base.function.FunctionManager.class.getDeclaredField("functionMap");
            functions.setAccessible(true);
            ((java.util.Map<?, ?>) functions.get(com.daltalix.base.function.FunctionManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Android grants an app at install the signature permission it declares for itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.JPUSH_MESSAGE);
        driver.media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MediaFiles.install();
        // A device's shared storage is mounted; Robolectric's is not until told.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric shows no soft keyboard, so the chat input could never measure one: it gets the
        // height it measures on a device (200dp), which sizes its voice / more / face panel.
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("im_screen", 0).edit()
                .putInt("soft_input_height", (int) (200 * app.getResources().getDisplayMetrics().density)).commit();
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

    /** Taps the shown notification whose title or text is the given text, as in the notification shade. */
    public void tapNotification(String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                n.contentIntent.send();
                step();
                return;
            }
        }
        throw new IllegalArgumentException("no notification \"" + text + "\"");
    }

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
            for (int j = stack.size() - 1, top = j; j > i; j--) {
                ActivityController<? extends Activity> above = stack.remove(j);
                if (j == top) above.pause().stop();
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Intent target = next;
            if (next.getComponent() == null) { // an implicit intent goes to the activity whose filter matches
                ResolveInfo match = app.getPackageManager().resolveActivity(next, 0);
                if (match == null) continue;
                target = new Intent(next).setClassName(match.activityInfo.packageName, match.activityInfo.name);
            }
            if (!target.getComponent().getPackageName().equals(app.getPackageName())) continue;
            Activity caller = current();
            launch(target);
            if (current() != caller) sent.put(current(), next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                if (i == stack.size()) c.pause().stop(); // the others are stopped already
                c.destroy();
                if (i == stack.size() && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    below.restart();
                    result(c.get(), below.get());
                    below.resume();
                }
            }
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Hands a finished screen's result to the screen below it if that one started it for a result
     * (a request code of 0 or more), as Android does before the caller resumes.
     */
    private void result(Activity finished, Activity caller) {
        Intent request = sent.remove(finished);
        Object started;
        try {
            started = ReflectionHelpers.callInstanceMethod(shadowOf(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                    "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, request == null ? finished.getIntent() : request));
        } catch (RuntimeException notStartedByTheApp) {
            return;
        }
        int requestCode = ReflectionHelpers.getField(started, "requestCode");
        if (requestCode < 0) return;
        shadowOf(caller).internalCallDispatchActivityResult(ReflectionHelpers.getField(started, "target"), requestCode,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private View root() {
        View popup = popup();
        if (popup != null) return popup;
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    /** The newest dialog showing over the current screen (one of a screen below stays behind it). */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner instanceof Activity && owner != current() ? null : dialog;
    }

    /** The newest popup window shown over the current screen (a PopupWindow is no dialog). */
    private View popup() {
        try {
            java.lang.reflect.Field f = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            List<?> views = (List<?>) f.get(android.view.WindowManagerGlobal.getInstance());
            for (int i = views.size() - 1; i >= 0; i--) {
                View v = (View) views.get(i);
                if (v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                        && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                        && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).token == current().getWindow().getDecorView().getWindowToken()) return v;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    public View find(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = root().findViewById(id);
        if (v == null) v = a.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
        return v;
    }

    /** Clears the field and types the text at its cursor, as a keyboard does. */
    public void type(String idName, String text) {
        EditText field = (EditText) find(idName);
        field.setText("");
        field.append(text);
    }

    /** Presses the keyboard's action key (search, send, done: the field's imeOptions) in a text field. */
    public void enter(String idName) {
        EditText field = (EditText) find(idName);
        // The keyboard types into the field the user tapped, which has the focus (Robolectric's
        // Activity.getCurrentFocus answers only what it is told).
        field.requestFocus();
        shadowOf(current()).setCurrentFocus(field);
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        step();
    }

    public void click(String idName) {
        find(idName).performClick();
        step();
    }

    /** Presses the view, holds it for about ms and lets go, as a finger does (e.g. hold to talk). */
    public void hold(String idName, long ms) {
        View v = find(idName);
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        pump(ms);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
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

    /** Drags a scrolling view (also in a dialog) by dx pixels sideways, as a finger does: down, move, up. */
    public void drag(String idName, int dx) {
        View v = find(idName);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.scrollBy(dx, 0);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        step();
    }

    /** The back key: it goes to a dialog that is showing (which a cancelable one closes), else to the screen. */
    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else current().onBackPressed();
        step();
    }

    /** The texts shown on the current screen (and its dialog or popup window), in view order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) collect(dialog.getWindow().getDecorView(), out);
        if (popup() != null) collect(popup(), out);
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
        Dialog dialog = dialog();
        if (dialog != null) dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
        View popup = popup();
        if (popup != null) popup.draw(new Canvas(bitmap));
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
        if (v == null) v = scrollTo(root(), text);
        if (v == null) throw new IllegalArgumentException("no item \"" + text + "\" on " + current().getClass().getSimpleName());
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        if (hold) list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        else list.performItemClick(v, position, list.getItemIdAtPosition(position));
        step();
    }

    /** Scrolls the shown lists row by row until one with the text shows, as a user looks for it. */
    private View scrollTo(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) v;
            for (int p = 0; p < list.getCount(); p++) {
                list.setSelection(p);
                step();
                View found = findText(list, text);
                if (found != null) return found;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = scrollTo(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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

    /** Puts a picture into the device's album, as a camera or a download leaves it there. */
    public Uri album(File image) throws Exception {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        album.mkdirs();
        File copy = new File(album, System.currentTimeMillis() + "_" + image.getName());
        Files.copy(image.toPath(), copy.toPath());
        return media.scan(copy);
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
            data = new Intent().setData(album(image));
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
