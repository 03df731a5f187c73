package com.evsavel.duprivacylock.themes;

import static com.evsavel.duprivacylock.AppStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.evsavel.duprivacylock.AppServerProcess;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockAttemptState;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.util.ApiEndpoints;
import com.takwolf.android.lock9.Lock9View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThemesTest.ShadowSandboxAuthority.class)
public class ThemesTest {
    static final String THEME = "com.example.theme.blue";
    Application app;

    /** ActivityGroup children start through ActivityThread, which asks a service Robolectric lacks. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class ShadowSandboxAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LockBaseActivity.needsPasswordCheck = false;
    }

    /**
     * An installed theme: an activity answering the theme action, its name in the meta-data, and
     * its drawables in a small package built from src/test/theme.
     */
    void installTheme(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = getClass().getResource("/theme.apk").getPath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("theme_name", "Blue");
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".Theme");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity,
                new IntentFilter(AppPreferences.getThemeAction(app)));
    }

    static void clickItem(GridView grid, int position) {
        grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
    }

    static int color(View image) {
        return ((GradientDrawable) ((ImageView) image).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void localTabListsAndAppliesThemesAndUninstallingTheCurrentOneRestoresTheDefault() {
        installTheme(THEME);
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ThemeLocalActivity local = (ThemeLocalActivity) themes.getLocalActivityManager().getActivity("view2");
        GridView grid = (GridView) local.findViewById(R.id.grid_view_local);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) names.add(((ThemeInfo) grid.getItemAtPosition(i)).name);
        assertEquals("Default", names.get(0));
        int blue = names.indexOf("Blue");
        assertTrue(blue > 0);
        // The theme's own thumbnail and preview come from its package.
        assertEquals(0xff0000ff, color(grid.getAdapter().getView(blue, null, grid).findViewById(R.id.imageView)));
        clickItem(grid, blue);
        Activity detail = Robolectric.buildActivity(ThemesDetailLocalActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(0xff00ff00, color(detail.findViewById(R.id.theme_image_detail)));
        detail.findViewById(R.id.button).performClick();
        assertEquals(THEME, AppPreferences.getCurThemePkgName(app));

        themes.findViewById(R.id.local_title).performClick();
        View edit = themes.findViewById(R.id.edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        clickItem(grid, blue);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + THEME), uninstall.getData());

        shadowOf(app.getPackageManager()).deletePackage(THEME);
        local.onActivityResult(0, Activity.RESULT_OK, null);
        assertNull(AppPreferences.getCurThemePkgName(app));
        assertTrue(LockAttemptState.getInstance(app).themeList.isEmpty());
    }

    @Test
    public void defaultThemeIsAppliedFromTheLocalDetail() {
        AppPreferences.setCurThemePkgName(app, THEME);
        ThemeLocalActivity local = Robolectric.buildActivity(ThemeLocalActivity.class).setup().get();
        clickItem((GridView) local.findViewById(R.id.grid_view_local), 0);
        Intent intent = shadowOf(local).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ThemesDetailLocalActivity.class, intent).setup().get();
        detail.findViewById(R.id.button).performClick();
        assertNull(AppPreferences.getCurThemePkgName(app));
        assertTrue(detail.isFinishing());
    }

    /**
     * The online tab shows the no-network page while the server can't be reached and, on retry,
     * lists the server's themes page by page, asking again for a page that failed; a theme's
     * detail downloads its preview, opens the store while it is missing, applies it once it is
     * installed, and the "Set" button applies an installed one, which the lock screens then read.
     * Home's update check reaches the server.
     */
    @Test
    public void onlineThemesComeFromTheServerAndTheDetailAppliesThem() throws Exception {
        AppServerProcess server = new AppServerProcess();
        try {
            server.write("themes/version", "7");
            for (int i = 1; i <= 4; i++) server.write("themes/com.example.theme.a" + i + "/theme.properties", "name=A" + i);
            server.write("themes/" + THEME + "/theme.properties", "name=Blue\nflag=?");
            server.write("themes/" + THEME + "/preview.png", "png");
            ThemeOnlineActivity.onlineAdapter = null;
            ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
            final ThemeOnlineActivity online = (ThemeOnlineActivity) themes.getLocalActivityManager().getActivity("view1");
            runUntil(() -> online.findViewById(R.id.no_network).getVisibility() == View.VISIBLE);
            ApiEndpoints.server = server.url;
            online.findViewById(R.id.retry).performClick();
            final GridView grid = (GridView) online.findViewById(R.id.gridView);
            runUntil(() -> server.log().contains("POST /theme/list 500"));
            server.write("themes/" + THEME + "/theme.properties", "name=Blue\nflag=1");
            grid.requestLayout();
            runUntil(() -> grid.getCount() == 5);
            assertEquals(7, AppPreferences.getThemeVersion(app));
            for (int i = 0; i < 5; i++) assertEquals(i < 4 ? "A" + (i + 1) : "Blue", ((JSONObject) grid.getItemAtPosition(i)).getString("name"));

            clickItem(grid, 4);
            Intent open = shadowOf(app).getNextStartedActivity();
            final ThemesDetailActivity detail = Robolectric.buildActivity(ThemesDetailActivity.class, open).setup().get();
            runUntil(() -> detail.bottomLayout.getVisibility() == View.VISIBLE);
            detail.findViewById(R.id.button).performClick();
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals("market://details?id=" + THEME, store.getDataString());
            assertEquals("com.android.vending", store.getPackage());

            installTheme(THEME);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + THEME)));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(THEME, AppPreferences.getCurThemePkgName(app));
            assertTrue(detail.isFinishing());

            AppPreferences.setCurThemePkgName(app, null);
            Activity installed = Robolectric.buildActivity(ThemesDetailActivity.class, open).setup().get();
            installed.findViewById(R.id.button).performClick();
            assertEquals(THEME, AppPreferences.getCurThemePkgName(app));
            assertEquals(THEME, LockAttemptState.getInstance(app).themeList.get(0));
            assertTrue(installed.isFinishing());

            Robolectric.buildActivity(HomeActivity.class).setup();
            runUntil(() -> server.log().contains("POST /theme/update 200"));
        } finally {
            ApiEndpoints.initEndpoints();
            server.stop();
        }
    }

    @Test
    public void numberLockThemeIsAppliedOnlyAfterConfirming() {
        installTheme(Lock9View.b_3);
        AppPreferences.setLockType(app, 1);
        AppPreferences.setCurThemePkgName(app, null);
        Intent open = new Intent().putExtra("preview_url", "").putExtra("pkgname", Lock9View.b_3);
        Activity detail = Robolectric.buildActivity(ThemesDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.button).performClick();
        assertNull(AppPreferences.getCurThemePkgName(app));
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_yes).performClick();
        assertEquals(Lock9View.b_3, AppPreferences.getCurThemePkgName(app));
        assertTrue(detail.isFinishing());
    }
}
