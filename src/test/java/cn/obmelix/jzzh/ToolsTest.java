package cn.obmelix.jzzh;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @After
    public void upperCase() {
        Tools.setDigths(false);
    }

    @Test
    public void lowerCaseSettingReadsAndWritesLetters() {
        Tools.setDigths(true);
        assertEquals("255", Tools.cal("ff", 16, 10, 30));
        assertEquals("255", Tools.cal("FF", 16, 10, 30));
        assertEquals("ff.8", Tools.cal("255.5", 10, 16, 30));
    }

    @Test
    public void minusSignIsKept() {
        assertEquals("-10", Tools.cal("-1010", 2, 10, 30));
        assertEquals("-101", Tools.cal("-5", 10, 2, 30));
        assertEquals("-1.5", Tools.cal("-1.1", 2, 10, 30));
    }

    @Test
    public void fractionsFromOtherBasesAreExact() {
        assertEquals("1.", Tools.cal("1.0", 2, 10, 30));
        assertEquals("0.00000095367431640625", Tools.cal("0.00000000000000000001", 2, 10, 30));
        assertEquals("0.333333333333333333333333333333", Tools.cal("0.1", 3, 10, 30));
    }

    @Test
    public void longIntegersAreExact() {
        assertEquals("12157665459056928801", Tools.cal("10000000000000000000000000000000000000000", 3, 10, 30));
    }
}
