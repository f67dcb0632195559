/*
 * Drives the launched UnityPlayerActivity from standard input under Robolectric: a tab-separated
 * line becomes a reflective call on the activity, and a line starting with "#" becomes a device,
 * user or other-app action through host(). After each line, Host.settle() runs the main looper,
 * and then the queued events, new toasts, started activities, watched state changes and new
 * backend requests are printed. The Unity receiver, the player's hierarchy listener and printer()
 * proxies all append to the shared events list, which TradPlusHost also drains. fronts keeps FAds
 * objects between lines so later lines act on the same object.
 */
package example;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.quanefen.bi.wz.FAdsView;
import com.quanefen.bi.wz.WindowCallback;
import com.quanefen.did.FAdsAllListener;
import com.quanefen.did.FAdsBaseListener;
import com.quanefen.did.FAdsHomeActivity;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.common.LaunchActivity;
import com.tradplus.common.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the game's Android side, as Unity and Android are: reads calls from standard
 * input, one a line ("Method<TAB>arg..." calls the running UnityPlayerActivity, "#..." plays the
 * device or another app), and after each line prints what the program did.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Runs the test through JUnitCore so the host works as a plain program; the exit code is 0
     * only when the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** What happened since the last line, in order; printed after the line settled. */
    static final List<String> events = new CopyOnWriteArrayList<>();

    private UnityPlayerActivity activity;
    private UnityPlayer player;
    /**
     * FAds objects keyed by "name ids", so the same name with other ids gets its own object.
     */
    private final Map<String, Object> fronts = new HashMap<>();
    /**
     * The last value seen per watched item; changed() compares against it so only changes are
     * printed.
     */
    private final Map<String, String> seen = new HashMap<>();
    /**
     * The permission request already reported, compared by identity.
     */
    private ShadowActivity.PermissionsRequest request;

    @Test
    public void host() throws Exception {
        activity = Host.launch();
        // One clock, as on a device: Android's (Robolectric's, near 1970) is set to the real time
        // the program's own classes read.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Replaces the receiver Host.launch installed; it still adds to Host.unity so Host.replies
        // keeps working, and also reports each message as an event.
        UnityPlayer.receiver = (gameObject, method, msg) -> {
            Host.unity.add(method + " " + msg);
            events.add("unity " + gameObject + "." + method + ": " + msg);
        };
        // The Unity player is taken to be the first child of the content view; the cast fails if
        // anything else is there.
        player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        player.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                events.add("view added to the Unity player: " + child.getClass().getSimpleName());
            }

            public void onChildViewRemoved(View parent, View child) {
                events.add("view removed from the Unity player: " + child.getClass().getSimpleName());
            }
        });
        // Taps on the game's window are reported as the FAds library does it.
        activity.getWindow().setCallback(new WindowCallback(activity));
        // The toast's text is read from the shadow's field reflectively, since it is printed for
        // each toast shown.
        Field toastText = ShadowToast.class.getDeclaredField("text");
        toastText.setAccessible(true);
        // Counts of toasts and backend requests already printed, so each line prints only the new
        // ones.
        int toasts = 0;
        int requests = 0;
        // Records the starting clipboard, player, calendar and permission state without printing,
        // so the first line reports only what it changed.
        watch(false);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Runs until standard input ends; blank lines are neither echoed nor settled.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (line.startsWith("#")) {
                    host(line.substring(1).trim().split("[ \t]+"));
                } else {
                    // The -1 limit keeps trailing empty fields, so "Foo<TAB>" calls a one-argument
                    // Foo with "" rather than a no-argument Foo.
                    call(activity.getClass(), activity, line.split("\t", -1));
                }
            } catch (Exception e) {
                // A failure inside the called method is unwrapped so the printed error is the
                // method's own exception.
                events.add("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            // Settling first lets callbacks posted by the call appear under this line rather than
            // the next.
            Host.settle();
            while (!events.isEmpty()) {
                System.out.println(events.remove(0));
            }
            List<Toast> shown = shadowOf(activity.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                System.out.println("toast: " + toastText.get(shadowOf(shown.get(toasts))));
            }
            // Each getNextStartedActivity takes the intent off the queue, so every start is
            // printed once.
            for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + i.toUri(0));
            }
            watch(true);
            List<String> received = Host.backend().requests();
            // The backend keeps all requests since launch; only those past the counter are new.
            for (; requests < received.size(); requests++) {
                System.out.println("backend: " + received.get(requests));
            }
        }
    }

    /**
     * Calls the public method with this name and argument count, each argument converted; a bare
     * name with no such method reads the public field.
     */
    private void call(Class<?> type, Object target, String[] words) throws Exception {
        // Among overloads with the same argument count, the last one getMethods returns is taken.
        Method method = null;
        for (Method m : type.getMethods()) {
            if (m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1) {
                method = m;
            }
        }
        if (method == null) {
            // A field is read only for a bare name with no arguments; with the "#call" line the
            // target is null, so only static fields work there.
            boolean field = words.length == 1 && Arrays.stream(type.getFields()).anyMatch(f -> f.getName().equals(words[0]));
            events.add(field ? "= " + type.getField(words[0]).get(target)
                    : "error: no public method " + words[0] + " with " + (words.length - 1) + " arguments");
            return;
        }
        Object[] args = new Object[words.length - 1];
        for (int i = 0; i < args.length; i++) {
            // Each word is converted to the declared parameter type, e.g. "setLevel<TAB>3" with an
            // int parameter passes Integer 3.
            args[i] = convert(method.getParameterTypes()[i], words[i + 1]);
        }
        Object result = method.invoke(target, args);
        if (method.getReturnType() != void.class) {
            events.add("= " + result);
        }
    }

    /**
     * A malformed number or enum name throws here and is printed as the line's error; any
     * parameter type the activity is an instance of, Object included, gets the live activity and
     * the word is ignored; anything unmatched is passed as the string.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(Class<?> type, String word) throws Exception {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(word);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(word);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(word);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(word);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class) type, word);
        } else if (type == JSONObject.class) {
            return new JSONObject(word);
        } else if (type.isInstance(activity)) {
            return activity;
        } else if (type.isInstance(activity.getApplication())) {
            return activity.getApplication();
        }
        return word;
    }

    /** The host lines: what the device, the user or another app does. */
    private void host(String[] words) throws Exception {
        // Keys and touches go to the decor view so they pass through the window callback set in
        // host().
        View window = activity.getWindow().getDecorView();
        switch (words[0]) {
            case "grant" -> Host.grant(Arrays.copyOfRange(words, 1, words.length));
            case "deny" -> Host.deny(Arrays.copyOfRange(words, 1, words.length));
            case "wechat" -> Host.installWeChat();
            case "wxreply" -> Host.weChatReply(words[1]);
            // Four words after the verb, the last parsed as a double.
            case "fill" -> TradPlusSdk.setFill(words[1], words[2], words[3], Double.parseDouble(words[4]));
            case "refuse" -> Host.backend().refuse(words[1]);
            // Builds a fresh activity of that type, lets it run, and reports whether it finished
            // itself.
            case "launch", "home" -> {
                Class<? extends Activity> type = words[0].equals("home") ? FAdsHomeActivity.class : LaunchActivity.class;
                Activity started = Robolectric.buildActivity(type).setup().get();
                Host.settle();
                events.add(started.getClass().getSimpleName() + " finished: " + started.isFinishing());
            }
            case "pause" -> InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            case "resume" -> InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
            case "key" -> {
                // Takes a name such as "KEYCODE_BACK"; a down and an up are sent as one press.
                int code = KeyEvent.keyCodeFromString(words[1]);
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            }
            case "tap" -> {
                // "#tap x y" presses and releases at one point; "#tap x1 y1 x2 y2" releases at the
                // second point. Both events share time t.
                long t = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                        Float.parseFloat(words[1]), Float.parseFloat(words[2]), 0));
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                        Float.parseFloat(words[words.length > 3 ? 3 : 1]), Float.parseFloat(words[words.length > 3 ? 4 : 2]), 0));
            }
            // "#call class method args" calls a public static method, with a null target.
            case "call" -> call(Class.forName(words[1]), null, Arrays.copyOfRange(words, 2, words.length));
            case "fads" -> fads(words[1], words[2], words[3]);
            default -> events.add("error: unknown host line #" + words[0]);
        }
    }

    /**
     * An FAds front end (com.quanefen.did.<name>) for these unit ids (comma-separated, "-" for
     * none), kept by name and ids, with a listener printing every event; then its method, given
     * the activity or a new layout added to the Unity player.
     */
    private void fads(String name, String ids, String methodName) throws Exception {
        Class<?> type = Class.forName("com.quanefen.did." + name);
        Object front = fronts.get(name + " " + ids);
        if (front == null) {
            // Only the first public constructor is used; its second parameter type decides whether
            // ids go in as the raw string or as a list, e.g. "a,b" becomes [a, b] and "-" an empty
            // list.
            Constructor<?> make = type.getConstructors()[0];
            front = make.newInstance(activity, make.getParameterTypes()[1] == String.class ? ids
                    : ids.equals("-") ? List.of() : Arrays.asList(ids.split(",")));
            // The listener is a printer for FAdsAllListener, passed where setListener takes
            // FAdsBaseListener.
            type.getMethod("setListener", FAdsBaseListener.class).invoke(front, printer(FAdsAllListener.class, name));
            fronts.put(name + " " + ids, front);
        }
        // The first method with this name and zero or one parameter in getMethods order is
        // invoked.
        for (Method m : type.getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterCount() == 0) {
                m.invoke(front);
                return;
            } else if (m.getName().equals(methodName) && m.getParameterCount() == 1) {
                Class<?> where = m.getParameterTypes()[0];
                if (where == Activity.class) {
                    m.invoke(front, activity);
                } else {
                    // Any other parameter type is built as a view from the activity, placed on the
                    // Unity player and reported to FAdsView before the call receives it.
                    View layout = (View) where.getConstructor(Context.class).newInstance(activity);
                    player.addView(layout);
                    FAdsView.report(activity, layout, name);
                    m.invoke(front, layout);
                }
                return;
            }
        }
        events.add("error: no method " + methodName + " in " + name);
    }

    /** A listener of this interface that prints each call as "label method args". */
    static <T> T printer(Class<T> type, String label) {
        // A plain object answers equals, hashCode and toString, so the proxy behaves as an
        // ordinary object in maps and prints.
        Object self = new Object();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(self, args);
            }
            StringBuilder line = new StringBuilder(label + " " + m.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                line.append(' ').append(describe(arg));
            }
            events.add(line.toString());
            // Every listener call returns null, which suits void callback methods.
            return null;
        }));
    }

    /** Values as they are, the SDKs' own beans as JSON, any other object by its class. */
    static String describe(Object o) {
        // Maps print through their own toString.
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Map) {
            return String.valueOf(o);
        }
        String name = o.getClass().getName();
        // Classes under com.quanefen and those whose name ends in "Error" are serialized with
        // fastjson; other objects show only their simple class name.
        return name.startsWith("com.quanefen") || name.endsWith("Error") ? JSON.toJSONString(o) : o.getClass().getSimpleName();
    }

    /** Prints the clipboard, the Unity player's state and the calendar when they changed. */
    private void watch(boolean print) {
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first clip item's text is watched.
        changed("clipboard", clip == null ? "empty" : String.valueOf(clip.getItemAt(0).getText()), print);
        InputEvent e = player.lastEvent;
        // Describes the player's last input event, e.g. "key 4 up" or "touch ACTION_DOWN at
        // 10.0,20.0".
        String input = e instanceof KeyEvent k ? "key " + k.getKeyCode() + (k.getAction() == KeyEvent.ACTION_UP ? " up" : " down")
                : e instanceof MotionEvent m ? "touch " + MotionEvent.actionToString(m.getAction()) + " at " + m.getX() + "," + m.getY()
                : "none";
        changed("Unity player", "paused " + player.paused + ", focused " + player.focused + ", low memory "
                + player.lowMemoryCount + ", last input " + input, print);
        changed("calendar", rows("events") + ", " + rows("reminders"), print);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A request is printed once, when a new request object appears, and only when printing.
        if (request != null && request != this.request && print) {
            System.out.println("permissions requested: " + request.requestCode + " " + Arrays.toString(request.requestedPermissions));
        }
        this.request = request;
    }

    private void changed(String what, String value, boolean print) {
        // Map.put returns the previous value, null the first time, so a new item always counts as
        // changed; with print false it is only stored.
        if (!value.equals(seen.put(what, value)) && print) {
            System.out.println(what + ": " + value);
        }
    }

    /**
     * Each row becomes "[col|col|...]" with nulls as "null"; a null cursor leaves just "table:".
     */
    private String rows(String table) {
        StringBuilder b = new StringBuilder(table + ":");
        try (Cursor c = activity.getContentResolver().query(Uri.parse("content://com.android.calendar/" + table),
                null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                b.append(" [");
                for (int i = 0; i < c.getColumnCount(); i++) {
                    b.append(i > 0 ? "|" : "").append(c.getString(i));
                }
                b.append(']');
            }
        }
        return b.toString();
    }
}
