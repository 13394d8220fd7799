package cn.obmelix.jzzh;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AboutActivity about;
    private SupportActivity activity;
    private File feedback;

    @Before
    public void setUp() throws Exception {
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found, "意见反馈", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        activity = Robolectric.buildActivity(SupportActivity.class, next).setup().get();
        feedback = new File(folder.getRoot(), "feedback.txt");
    }

    @After
    public void tearDown() throws Exception {
        Stub.stop();
    }

    private void send(String mail, String content) {
        field(R.id.etMail).setText(mail);
        field(R.id.etContent).setText(content);
        activity.findViewById(R.id.btSend).performClick();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aboutShowsTheNameAndUpCloses() {
        ArrayList<View> found = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found, "任意进制转换", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void badFormIsFlaggedAndNotSent() throws Exception {
        Stub.start(new File("stubs/versions.properties"), feedback);
        send("ab.cn", "0123456789");
        assertEquals("邮件格式不正确.", field(R.id.etMail).getError().toString());
        send("a@b.cn", "1234");
        assertEquals("长度不能小于5.", field(R.id.etContent).getError().toString());
        send("a@b.cn", new String(new char[201]).replace('\0', 'x'));
        assertEquals("长度不能大于200.", field(R.id.etContent).getError().toString());
        assertTrue(((Button) activity.findViewById(R.id.btSend)).isEnabled());
        assertFalse(feedback.exists());
    }

    @Test
    public void formIsKeptByTheServer() throws Exception {
        Stub.start(new File("stubs/versions.properties"), feedback);
        send("a@b.cn", "0123456789");
        Button button = (Button) activity.findViewById(R.id.btSend);
        assertEquals("正在提交...", button.getText().toString());
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功！", button.getText().toString());
        assertEquals("提交成功,感谢您的反馈^_^", ShadowToast.getTextOfLatestToast());
        String kept = new String(Files.readAllBytes(feedback.toPath()), "UTF-8");
        assertTrue(kept, kept.contains("userMail=a%40b.cn") && kept.contains("userContent=0123456789"));
    }

    @Test
    public void otherReplyLetsTheUserRetry() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Stub.PORT), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("error".getBytes());
            exchange.close();
        });
        server.start();
        try {
            send("a@b.cn", "0123456789");
            Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            server.stop(0);
        }
        Button button = (Button) activity.findViewById(R.id.btSend);
        assertTrue(button.isEnabled());
        assertEquals("提交", button.getText().toString());
        assertEquals("网络超时，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowCloses() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
