package example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tradplus.common.LaunchActivity;
import com.tradplus.common.UnityPlayerActivity;
import com.tradplus.common.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BackendServer;
import standin.CalendarProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does around the game's calls: starts the stand-in servers, launches the game as
 * Android does, collects the replies sent to Unity, and runs the main looper until the activity,
 * the ad stand-ins and the background threads have nothing left to do.
 */
public final class Host {
    /** InitSDK's TestServer URL, test.backend.example:39698, reaches it (example/hosts). */
    public static final int BACKEND_PORT = 39698;

    /** Every UnitySendMessage since launch(), as "method message". */
    public static final List<String> unity = new CopyOnWriteArrayList<>();

    /**
     * Kept for the whole process: launch() resets this one server rather than binding the same
     * port again.
     */
    private static BackendServer backend;

    /** Started once, with no requests and no refusals. */
    public static BackendServer backend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(BACKEND_PORT);
        }
        return backend;
    }

    /** LaunchActivity starts UnityPlayerActivity, which is then created as Android would. */
    public static UnityPlayerActivity launch() throws IOException {
        // Each launch begins from the backend's reset state and an empty reply list, so replies()
        // sees only this launch.
        backend().reset();
        unity.clear();
        UnityPlayer.receiver = (gameObject, method, msg) -> unity.add(method + " " + msg);
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        // Cleared so that answer() never hands a permission result to an activity left over from a
        // previous launch.
        UnityPlayerActivity.instance = null;
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Robolectric only records the intent LaunchActivity starts; building the activity from
        // that intent gives UnityPlayerActivity the extras LaunchActivity put.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UnityPlayerActivity.class, started).setup().get();
    }

    /** The replies sent under this method name, in order. */
    public static List<String> replies(String method) {
        List<String> found = new ArrayList<>();
        for (String line : unity) {
            // The trailing space keeps "Login" from matching "LoginFailed x"; "Login ok" yields
            // "ok".
            if (line.startsWith(method + " ")) {
                found.add(line.substring(method.length() + 1));
            }
        }
        return found;
    }

    /** Runs what is due on the main looper until nothing new arrives for half a second. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // quiet counts consecutive idle checks and drops back to 0 whenever work ran, so settling
        // ends after about 25 × 20 ms = 500 ms with nothing due.
        for (int quiet = 0; quiet < 25; quiet++) {
            if (!main.isIdle()) {
                main.idle();
                quiet = 0;
            }
            try {
                // The sleep gives background threads time to post to the main looper before the
                // next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Installs WeChat's package with the signature the WeChat SDK checks. */
    public static void installWeChat() throws ReflectiveOperationException {
        // The signature is read from the SDK itself, so the installed package passes its check
        // whatever value it holds.
        java.lang.reflect.Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) sign.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * WeChat answers the auth request with this code, as WeChat would; the code exchange goes to
     * the backend stand-in.
     */
    public static void weChatReply(String code) {
        // Set before WXEntryActivity handles the reply, so the code exchange goes to the local
        // backend.
        System.setProperty("wechat.api.url", "http://localhost:" + BACKEND_PORT + "/");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The token, version, package and checksum extras are the ones the SDK checks; the
        // checksum comes from the SDK's own routine over the same version and package.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /**
     * The request that already has its result; Android delivers a result once, so further grant or
     * deny calls do not send it again.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /** The user grants these permissions; a pending request gets its result. */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        answer();
    }

    /** The user denies these permissions; a pending request gets its result. */
    public static void deny(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        answer();
    }

    /** Android hands the running activity's last request its result once, as the permission page's result. */
    private static void answer() {
        UnityPlayerActivity activity = UnityPlayerActivity.instance;
        ShadowActivity.PermissionsRequest request = activity == null ? null
                : shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Each result reflects the grant or deny just applied, in the order of the request's
            // permissions.
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // This "who" marks the result as a permission result, so Activity routes it to
        // onRequestPermissionsResult instead of onActivityResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, result);
    }
}
