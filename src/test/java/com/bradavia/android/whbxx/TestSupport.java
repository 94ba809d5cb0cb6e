/*
 * Sets up the Robolectric environment that the tests share. install grants every permission the
 * manifest requests, initialises AppContextHolder with the application and returns it.
 * startStubServer starts the StubServer class. waitFor polls a condition while letting the main
 * looper run. Tests call install before building activities or services.
 */
package com.bradavia.android.whbxx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bradavia.android.whbxx.util.AppContextHolder;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;

/** 测试共用：像安装器那样授予权限，启动 stubs/server 的替身服务器，让后台线程与主线程跑完 */
public final class TestSupport {

    private TestSupport() {
    }

    /** 授予清单中的全部权限，并像启动界面那样初始化 AppContextHolder */
    public static Application install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        AppContextHolder.init(app);
        return app;
    }

    /** 启动替身服务器（默认包中的 StubServer）；已在本进程运行时什么也不做 */
    public static void startStubServer() throws Exception {
        try {
            // StubServer sits in the default package, so it can only be reached by name through
            // reflection. A BindException cause means its port is already taken, and that is
            // treated as a server started earlier in this process.
            Class.forName("StubServer").getMethod("start").invoke(null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
        }
    }

    /** 每 50 毫秒推进一次主线程，直到条件成立或超时 */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Each round runs the main-looper tasks due within 50 ms of simulated time, then
            // sleeps 50 ms of real time so background threads can progress. Every round takes at
            // least 50 ms, so a 10000 ms timeout allows at most 200 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
