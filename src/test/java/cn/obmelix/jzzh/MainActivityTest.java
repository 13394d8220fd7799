package cn.obmelix.jzzh;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /** Starts the activity that the manifest's LAUNCHER entry names, as Android does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        return Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        activity = (MainActivity) launch();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    /** The button beside a field, whose android:onClick names its copy method. */
    private View copyButton(int id) {
        return ((ViewGroup) field(id).getParent()).getChildAt(2);
    }

    private String text(int id) {
        return field(id).getText().toString();
    }

    @Test
    public void launcherOpensTheConverter() {
        for (int id : new int[]{R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6, R.id.etrgb, R.id.iv}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        Spinner spinner = activity.findViewById(R.id.spinner2);
        assertEquals(35, spinner.getCount());
        assertEquals("2", spinner.getItemAtPosition(0));
        assertEquals("36", spinner.getItemAtPosition(34));
    }

    @Test
    public void decimalFillsEveryOtherField() {
        type(field(R.id.et3), "255");
        assertEquals("11111111", text(R.id.et1));
        assertEquals("377", text(R.id.et2));
        assertEquals("FF", text(R.id.et4));
        assertEquals("11111111", text(R.id.et5));
        assertEquals("#0000FF", text(R.id.etrgb));
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.iv).getBackground()).getColor());
    }

    @Test
    public void badDigitIsFlaggedAndPartialInputSkipped() {
        type(field(R.id.et3), "12");
        type(field(R.id.et1), "102");
        assertEquals("格式不正确", field(R.id.et1).getError().toString());
        assertEquals("12", text(R.id.et3));

        type(field(R.id.et2), "7.");
        assertNull(field(R.id.et2).getError());
        assertEquals("12", text(R.id.et3));
    }

    @Test
    public void fractionStopsAtTheDigitsSetting() {
        type(field(R.id.et3), "0.1");
        // 0.1 has no end in base 2: it is cut at 30 digits, then its trailing zero dropped.
        assertEquals("0.00011001100110011001100110011", text(R.id.et1));
    }

    @Test
    public void pickedBasesConvertAndRead() {
        Spinner spinner1 = activity.findViewById(R.id.spinner1);
        type(field(R.id.et5), "11");
        assertEquals("3", text(R.id.et3));
        spinner1.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(R.id.et5));

        type(field(R.id.et5), "8");
        assertEquals("1000", text(R.id.et1));
        assertEquals("8", text(R.id.et4));
        assertEquals("1000", text(R.id.et6));
        type(field(R.id.et5), "A");
        assertEquals("格式不正确", field(R.id.et5).getError().toString());
    }

    @Test
    public void swatchFollowsTypedColour() {
        type(field(R.id.et4), "1234567");
        assertEquals("", text(R.id.etrgb));
        assertEquals("格式错误", field(R.id.etrgb).getHint().toString());

        type(field(R.id.etrgb), "#FF0000");
        assertEquals(Color.RED, ((ColorDrawable) activity.findViewById(R.id.iv).getBackground()).getColor());
        type(field(R.id.etrgb), "#GG0000");
        assertEquals("格式错误", field(R.id.etrgb).getError().toString());
    }

    @Test
    public void copyPutsTheFieldOnTheClipboard() {
        type(field(R.id.et3), "10");
        copyButton(R.id.et1).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1010", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        copyButton(R.id.etrgb).performClick();
        assertEquals("#00000A", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The second press calls System.exit after finish(): it is stopped here so the run goes on.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.dispatchKeyEvent(back);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            activity.dispatchKeyEvent(back);
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(back);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuStartsAboutAndSettings() {
        shadowOf(activity).clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
