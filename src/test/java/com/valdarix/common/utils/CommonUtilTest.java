/*
 * Checks CommonUtil, BaseActivityHelper and ChannelUtil under Robolectric. It covers inclusive
 * random ranges, calendar-day gaps across daylight-saving switches, launch days counted from a
 * stored first-play time, picking one channel from a multi-channel manifest entry, and IMEI
 * validation. Tests that change the default time zone depend on restoreZone to put it back after
 * each test.
 */
package com.valdarix.common.utils;

import android.app.Application;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    /**
     * Captured when the instance is built, before a test sets its own zone. JUnit builds one
     * instance per test method, so each test restores the zone it started with.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void getRandomIncludesBothEnds() {
        boolean low = false, high = false;
        // With 5000 draws over 100 values, the chance of never drawing a given end is about
        // 0.99^5000, so seeing both 1 and 100 shows both bounds are inclusive.
        for (int i = 0; i < 5000; i++) {
            int r = CommonUtil.getRandom(1, 100);
            assertTrue(r >= 1 && r <= 100);
            low |= r == 1;
            high |= r == 100;
        }
        assertTrue(low && high);
        assertEquals(0, CommonUtil.getRandom(0, 0)); // a one-entry channel list
    }

    /**
     * Turns a wall-clock time into epoch millis in the current default zone. clear() zeroes every
     * field, so seconds and millis are 0, and m - 1 turns the 1-based month into Calendar's
     * 0-based one.
     */
    private static long at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c.getTimeInMillis();
    }

    @Test
    public void getIntervalDayCountsCalendarDays() {
        // New York has both daylight-saving switches, so the count must follow calendar days
        // rather than divide by 24 hours. Noon to noon across the spring switch is 23 hours and
        // gives 1, while almost 25 hours on the autumn switch day gives 0. A year apart across a
        // leap year gives 366, and a reversed pair gives -1.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals(0, CommonUtil.getIntervalDay(at(2024, 5, 1, 0, 1), at(2024, 5, 1, 23, 59)));
        assertEquals(1, CommonUtil.getIntervalDay(at(2024, 5, 1, 23, 59), at(2024, 5, 2, 0, 1)));
        assertEquals(1, CommonUtil.getIntervalDay(at(2024, 3, 9, 12, 0), at(2024, 3, 10, 12, 0))); // 23 h (DST)
        assertEquals(0, CommonUtil.getIntervalDay(at(2024, 11, 3, 0, 10), at(2024, 11, 3, 23, 50))); // 24 h 40 min (DST)
        assertEquals(366, CommonUtil.getIntervalDay(at(2024, 1, 1, 8, 0), at(2025, 1, 1, 8, 0)));
        assertEquals(-1, CommonUtil.getIntervalDay(at(2024, 5, 2, 0, 1), at(2024, 5, 1, 23, 59)));
    }

    /** BaseActivityHelper.getLauncherDays: first launch is day 1, the next calendar day is day 2. */
    @Test
    public void launcherDaysCountFromTheFirstPlayDay() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field appField = UserApp.class.getDeclaredField("app");
        appField.setAccessible(true);
        appField.set(UserApp.getInstance(), app);

        assertEquals(1, BaseActivityHelper.getLauncherDays(app));
        // The first-play time is stored in seconds; moving it 24 hours back moves the count from
        // day 1 to day 2.
        SharedPreferencesUtil.setInt(app, "user_firstPlayTime", (int) (System.currentTimeMillis() / 1000L - 24 * 3600));
        assertEquals(2, BaseActivityHelper.getLauncherDays(app));
    }

    /** ChannelUtil: a manifest listing several channels, whose Umeng channel is read before initSDK. */
    @Test
    public void appChannelPicksOneOfTheListedChannelsAfterAnEarlyUmengRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DBT_CHANNEL", "apk|changsui");
        java.lang.reflect.Field appField = UserApp.class.getDeclaredField("app");
        appField.setAccessible(true);
        appField.set(UserApp.getInstance(), null);
        // The channel is read once while UserApp's app field is null, and only then is the app
        // set, so getAppChannel below runs after that early read.
        ChannelUtil.instance().getUmengChannel(app);
        appField.set(UserApp.getInstance(), app);

        String channel = ChannelUtil.instance().getAppChannel();
        assertTrue(channel, channel.startsWith("apk") || channel.startsWith("changsui"));
        assertFalse(channel, channel.contains("|"));
        assertTrue(ChannelUtil.instance().getAppChannelId() >= 0);
    }

    @Test
    public void checkIMEIWantsFifteenDigitsWithLuhnCheck() {
        assertTrue(CommonUtil.checkIMEI("490154203237518"));
        assertFalse(CommonUtil.checkIMEI("490154203237517"));
        assertFalse(CommonUtil.checkIMEI("49015420323751"));
        assertFalse(CommonUtil.checkIMEI("000000000000000"));
        assertFalse(CommonUtil.checkIMEI("A0000012345678"));
        assertFalse(CommonUtil.checkIMEI(null));
        assertFalse(CommonUtil.checkIMEI(""));
    }
}
