package cn.obmelix.jzzh;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(android.R.id.list);
    }

    @After
    public void tearDown() throws Exception {
        Stub.stop();
    }

    /** Taps the row of the given title, as a user does. */
    private void tap(String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((Preference) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError(title);
    }

    private void checkForUpdate(File versions) throws Exception {
        Stub.start(versions, folder.newFile());
        tap("检查更新");
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void settingsReachTheConverterOnReturn() {
        assertEquals(4, list.getAdapter().getCount());
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("1.0", fragment.findPreference("app_version").getSummary());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause();

        tap("小写字母");
        assertTrue(((CheckBoxPreference) fragment.findPreference("isXiaoxie")).isChecked());
        ((ListPreference) fragment.findPreference("blWeishu")).setValue("10");
        main.resume();

        EditText et3 = main.get().findViewById(R.id.et3);
        MainActivityTest.type(et3, "255");
        assertEquals("#0000ff", ((EditText) main.get().findViewById(R.id.etrgb)).getText().toString());
        MainActivityTest.type(et3, "0.1");
        assertEquals("0.1999999999", ((EditText) main.get().findViewById(R.id.et4)).getText().toString());
    }

    @Test
    public void newerVersionOffersTheStore() throws Exception {
        checkForUpdate(new File("stubs/versions.properties"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检查到更新（版本：1.1）", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("修复小数转换的精度问题。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=cn.obmelix.jzzh", market.getDataString());
    }

    @Test
    public void sameVersionOrNoServerToasts() throws Exception {
        File versions = folder.newFile();
        Files.write(versions.toPath(), "cn.obmelix.jzzh.versionCode=1\ncn.obmelix.jzzh.versionName=1.0\n".getBytes());
        checkForUpdate(versions);
        assertEquals("已是最新版本^_^", ShadowToast.getTextOfLatestToast());

        Stub.stop();
        ShadowToast.reset();
        tap("检查更新");
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络超时，请稍后重试", ShadowToast.getTextOfLatestToast());

        // Leaving the screen before the reply comes shows nothing and does not crash.
        ShadowToast.reset();
        tap("检查更新");
        controller.pause().stop().destroy();
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowCloses() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
