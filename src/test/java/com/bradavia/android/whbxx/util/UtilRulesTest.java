/*
 * These tests pin down the rules the util helpers keep, running under Robolectric so that Android
 * classes, preferences and the main looper work in a plain JVM. Each test stands alone. Tests that
 * read or write ConfigManager, SignUtil or AsyncImageLoader call TestSupport.install() first. The
 * cases cover StringUtils emptiness, equality and quote escaping; the encoded parameter format of
 * HttpClientUtil and UrlParamUtil; named and default configuration; clock-based ids; SignUtil
 * device-info caching; DataListAdapter change notifications; and the oldest-first trimming shared
 * by two drawable caches.
 */
package com.bradavia.android.whbxx.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.bradavia.android.whbxx.TestSupport;
import com.bradavia.android.whbxx.adapter.DataListAdapter;
import com.bradavia.android.whbxx.imageloader.AsyncImageLoader;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.*;

/** util 中各任务依赖的规则 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void isEmptyByType() throws Exception {
        // Only null and "" count as empty among strings, so whitespace and the literal "null" are
        // real values.
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        assertFalse(StringUtils.isEmpty("null"));
        // Sentinel values count as empty: the epoch Date, Long.MIN_VALUE and Integer.MIN_VALUE.
        // Zero is a real value.
        assertTrue(StringUtils.isEmpty(new Date(0)));
        assertFalse(StringUtils.isEmpty(new Date(1)));
        assertTrue(StringUtils.isEmpty(Long.MIN_VALUE));
        assertFalse(StringUtils.isEmpty(0L));
        assertTrue(StringUtils.isEmpty(Integer.MIN_VALUE));
        assertFalse(StringUtils.isEmpty(0));
        // Empty lists, maps and JSON objects count as empty, while a JSON object with one key does
        // not.
        assertTrue(StringUtils.isEmpty(new ArrayList<String>()));
        assertFalse(StringUtils.isEmpty(Arrays.asList("a")));
        assertTrue(StringUtils.isEmpty(new HashMap<String, String>()));
        assertTrue(StringUtils.isEmpty(new JSONObject()));
        assertFalse(StringUtils.isEmpty(new JSONObject("{\"k\":0}")));
        // 其他类型看 toString()
        assertTrue(StringUtils.isEmpty(new StringBuilder()));
    }

    @Test
    public void stringEqualsTrimAndCase() {
        // Null equals only null. The third argument trims both sides and the fourth ignores case,
        // so " A" and "a " match only when both are true.
        assertTrue(StringUtils.stringEquals(null, null, false));
        assertFalse(StringUtils.stringEquals(null, "a", false));
        assertFalse(StringUtils.stringEquals("a", null, false));
        assertTrue(StringUtils.stringEquals(" a ", "a", true));
        assertFalse(StringUtils.stringEquals(" a ", "a", false));
        assertTrue(StringUtils.stringEquals(" A", "a ", true, true));
        assertTrue(StringUtils.stringEquals("A", "a", false, true));
    }

    @Test
    public void escapeQuotesRoundTrip() {
        // 单引号和中文引号前各加两个反斜杠
        String s = "it's \u2018a\u2019 \u201cb\u201d";
        String e = StringUtils.escapeQuotes(s);
        // Each "\\\\" in the Java literal is two backslash characters in the actual string.
        assertEquals("it\\\\'s \\\\\u2018a\\\\\u2019 \\\\\u201cb\\\\\u201d", e);
        assertEquals(s, StringUtils.unescapeQuotes(e));
        // A plain double quote is not escaped.
        assertEquals("a\"b", StringUtils.escapeQuotes("a\"b"));
    }

    @Test
    public void paramEncodeAndDecode() throws Exception {
        // p = 版本号 + page 个随机字符 + JSON 的 base64
        List<NameValuePair> form = HttpClientUtil.buildParams(new JSONObject("{\"id\":1,\"q\":\"a b\"}"), "2", 3, "p");
        assertEquals(1, form.size());
        assertEquals("p", form.get(0).getName());
        String p = form.get(0).getValue();
        // The value is version "2", then exactly 3 random alphanumerics, then a fixed base64 tail,
        // so the JSON is serialized with its keys in the same order each time.
        assertTrue(p, p.matches("2[a-zA-Z0-9]{3}eyJpZCI6MSwicSI6ImEgYiJ9"));
        assertEquals("{\"id\":1,\"q\":\"a b\"}", HttpClientUtil.decodeIfNeeded(p, true, "2", 3));
        // An empty JSON object yields no form pair at all, and formatParam with empty content
        // yields null.
        assertTrue(HttpClientUtil.buildParams(new JSONObject(), "2", 3, "p").isEmpty());
        assertNull(UrlParamUtil.formatParam("2", 3, ""));
        // MoreGroupActivity 的用法：无版本号，一个随机字符
        assertEquals("{}x", HttpClientUtil.decodeIfNeeded(UrlParamUtil.formatParam("", 1, "{}x"), true, "", 1));
        // 不需解析时原样返回；前缀不符或太短时为 null
        assertEquals(p, HttpClientUtil.decodeIfNeeded(p, false, "9", 3));
        assertNull(HttpClientUtil.decodeIfNeeded(p, true, "9", 3));
        // "2ab" is shorter than version plus 3 random characters (1 + 3 = 4), so the result is
        // null rather than an exception.
        assertNull(HttpClientUtil.decodeIfNeeded("2ab", true, "2", 3));
        try {
            // "2abcA" passes the prefix and length checks, but its tail "A" is not valid base64,
            // so the decoder throws.
            HttpClientUtil.decodeIfNeeded("2abcA", true, "2", 3);
            fail("undecodable");
        } catch (IllegalArgumentException expected) {
            // RequestThread 把它交给回调的错误分支
        }
    }

    @Test
    public void configNamedAndDefault() throws Exception {
        TestSupport.install();
        ConfigManager.getNamedInstance("rules_a").putString("k", "v");
        ConfigManager.getNamedInstance("rules_a").putLong("n", 5L);
        // Named instances are separate stores: a missing string reads as "", and getLong returns
        // the caller's default, 7.
        assertEquals("", ConfigManager.getNamedInstance("rules_b").getString("k"));
        assertEquals(7L, ConfigManager.getNamedInstance("rules_b").getLong("n", 7L));
        assertEquals("v", ConfigManager.getNamedInstance("rules_a").getString("k"));
        assertEquals(5L, ConfigManager.getNamedInstance("rules_a").getLong("n", 7L));
        // 默认实例即默认的 SharedPreferences，名字为空也是它
        ConfigManager.getInstance().putBoolean("b", true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("b", false));
        // getBooleanOrFalse gives false for a key the named store never received.
        assertFalse(ConfigManager.getNamedInstance("rules_a").getBooleanOrFalse("b"));
        assertTrue(ConfigManager.getNamedInstance("").getBooleanOrFalse("b"));
        assertEquals("", ConfigManager.getInstance().getString("k"));
        // 先取得的默认实例，在别处取了命名实例之后仍写默认配置
        ConfigManager kept = ConfigManager.getInstance();
        ConfigManager.getNamedInstance("rules_a");
        kept.putString("kept", "v");
        assertEquals("v", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("kept", ""));
        // Fetching a named instance does not re-point an instance obtained earlier, so "kept"
        // reaches only the default store.
        assertEquals("", ConfigManager.getNamedInstance("rules_a").getString("kept"));
    }

    @Test
    public void generatedIdsFollowTheClock() throws Exception {
        int first = StringUtils.generateId();
        // The sleep is what makes the two ids differ here. Two back-to-back calls are not asserted
        // to differ.
        Thread.sleep(20);
        assertNotEquals(first, StringUtils.generateId());
    }

    @Test
    public void deviceInfoCached() throws Exception {
        TestSupport.install();
        // Per the later cases, the second argument controls whether the built string is also saved
        // under KEY_DEVICE_INFO in weixin_preferences.
        String info = SignUtil.buildDeviceInfo(true, true);
        assertTrue(info, info.startsWith("pid=123&pt=11&dt=51&sid="));
        assertEquals(info, ConfigManager.getNamedInstance("weixin_preferences").getString("KEY_DEVICE_INFO"));
        ConfigManager.getNamedInstance("weixin_preferences").putString("KEY_DEVICE_INFO", "stored");
        // 已缓存：不再读配置
        assertEquals(info, SignUtil.getDeviceInfo());
        // 强制刷新但不同步：配置不变
        assertEquals(info, SignUtil.buildDeviceInfo(true, false));
        assertEquals("stored", ConfigManager.getNamedInstance("weixin_preferences").getString("KEY_DEVICE_INFO"));
        // 缓存为空：取配置中保存的
        Field cached = SignUtil.class.getDeclaredField("cachedDeviceInfo");
        // Clearing the private static cache through reflection forces getDeviceInfo to fall back
        // to the saved configuration value.
        cached.setAccessible(true);
        cached.set(null, null);
        assertEquals("stored", SignUtil.getDeviceInfo());
        SignUtil.buildDeviceInfo(true, false); // 恢复
        // 会话信息每次重算："0" + 明文的 base64
        String session = HttpClientUtil.decodeIfNeeded(SignUtil.getSessionInfo(), true, "0", 0);
        assertTrue(session, session.startsWith("sid=") && session.contains("&pid=123&mac="));
    }

    @Test
    public void adapterAppendAndPrepend() {
        // Only getView must be supplied. It returns null because nothing is rendered in this test.
        DataListAdapter<String> adapter = new DataListAdapter<String>(RuntimeEnvironment.getApplication()) {
            public View getView(int position, View view, ViewGroup parent) {
                return null;
            }
        };
        // A one-element array lets the anonymous observer change the count.
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        assertTrue(adapter.appendAll(Arrays.asList("a", "b")));
        assertTrue(adapter.prependAll(Arrays.asList("y", "z")));
        assertTrue(adapter.appendAll(Arrays.asList("c")));
        // An empty list and a null list both return false and leave the items untouched.
        assertFalse(adapter.appendAll(new ArrayList<String>()));
        assertFalse(adapter.prependAll(null));
        assertEquals(Arrays.asList("y", "z", "a", "b", "c"), adapter.getItems());
        assertEquals(5, adapter.getCount());
        // Idling the main looper runs anything the adapter posted. The three calls that returned
        // true give 3 changes, and the two that returned false give none.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, changes[0]);
    }

    /**
     * Put and Get let checkTrim drive both caches. Put throws Exception because one caller goes
     * through Method.invoke.
     */
    interface Put {
        void put(String url) throws Exception;
    }

    interface Get {
        Drawable get(String url);
    }

    // 放满 max 个后重新缓存 u0，再放一个：丢弃最早的 u1，u0 保留
    private static void checkTrim(int max, Put put, Get get) throws Exception {
        // Tracing max = 50: u0 to u49 fill the cache, re-putting u0 makes it most recent, and
        // adding u50 evicts u1, the oldest left.
        for (int i = 0; i < max; i++) {
            put.put("u" + i);
        }
        put.put("u0");
        put.put("u" + max);
        assertNull(get.get("u1"));
        assertNotNull(get.get("u0"));
        assertNotNull(get.get("u2"));
        assertNotNull(get.get("u" + max));
    }

    @Test
    public void imageCachesTrimOldest() throws Exception {
        TestSupport.install();
        final Drawable d = new ColorDrawable();
        final DrawableCache cache = new DrawableCache();
        // DrawableCache holds 50 entries.
        checkTrim(50, url -> cache.cacheDrawable(url, d), cache::getDrawable);
        final AsyncImageLoader loader = new AsyncImageLoader();
        // The loader's cacheDrawable is private and takes a boolean, so it is reached by
        // reflection; this cache holds 30 entries.
        final Method put = AsyncImageLoader.class.getDeclaredMethod("cacheDrawable", String.class, Drawable.class, boolean.class);
        put.setAccessible(true);
        checkTrim(30, url -> put.invoke(loader, url, d, false), loader::getCachedDrawable);
    }
}
