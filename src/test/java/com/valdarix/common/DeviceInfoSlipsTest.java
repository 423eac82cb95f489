/*
 * Checks device facts from UserApp and FolderScreenUtils on Robolectric: the CPU ABI list, the
 * fold state from the manufacturer, device and screen size, the revenue amount sent to
 * DBTToutiaoManager, and the toast when an app can't be opened. Each test changes the Build values
 * and qualifiers it needs on its own.
 */
package com.valdarix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTToutiaoManager;
import com.valdarix.common.utils.FolderScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Device facts UserApp and FolderScreenUtils report, and a resource looked up by name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoSlipsTest {

    @Before
    public void initSdk() {
        // Runs before each test, so the UserApp and manager calls below act on an SDK set up with
        // the Robolectric application.
        VALDARIXConfigure.initSDK(RuntimeEnvironment.getApplication(), "h1-test-key");
    }

    @Test
    public void phoneInfoCarriesTheCpuAbis() {
        String abis = UserApp.getCpuAbi();
        assertFalse(abis.isEmpty());
        // The first entry of the comma-joined list is the first 64-bit ABI, or "" when the device
        // reports none.
        assertEquals(Build.SUPPORTED_64_BIT_ABIS.length > 0 ? Build.SUPPORTED_64_BIT_ABIS[0] : "",
                abis.split(",")[0]);
        // The phone info embeds the whole ABI list between ",CPU_ABI:" and ",DEVICE:".
        assertTrue(UserApp.getPhoneInfo2().contains(",CPU_ABI:" + abis + ",DEVICE:"));
    }

    @Test
    public void folderStateTellsLargeFromFolded() {
        // The default Robolectric device gives no fold state, so the method returns null.
        assertNull(FolderScreenUtils.getFolderState(RuntimeEnvironment.getApplication()));
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setDevice("HWTAH");
        // With HUAWEI and HWTAH set, the "large" size qualifier gives the large state and "normal"
        // gives the folded one.
        RuntimeEnvironment.setQualifiers("large");
        String large = FolderScreenUtils.getFolderState(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.setQualifiers("normal");
        String folded = FolderScreenUtils.getFolderState(RuntimeEnvironment.getApplication());
        assertEquals(FolderScreenUtils.FOLDER_LARGE_SIZE, large);
        assertEquals(FolderScreenUtils.FOLDER_FOLDER_SIZE, folded);
        assertFalse(large.equals(folded));
    }

    @Test
    public void revenueReachesToutiaoRoundedToWholeUnits() {
        DBTClient.getManager(DBTToutiaoManager.class).initToutiao(RuntimeEnvironment.getApplication(), "game", "googleplay", 1);
        float[] amounts = {1f, 0.3f, 2.5f, 6.2f};
        // The amounts map to whole numbers: 2.5 becomes 3 and 6.2 becomes 6, while 0.3 becomes 1,
        // not 0.
        String[] rounded = {"1", "1", "3", "6"};
        for (int i = 0; i < amounts.length; i++) {
            UserApp.onEventRevenue(amounts[i], "gem", "gem1", "CNY");
            // The amount is checked through the last log line under the DBTToutiaoManagerImp tag
            // after each event.
            java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DBTToutiaoManagerImp");
            String last = logs.get(logs.size() - 1).msg;
            assertTrue(last, last.endsWith(" currency_amount:" + rounded[i]));
        }
    }

    @Test
    public void missingAppToastIsTheAppsNoAppString() {
        // doOpenApp returns false for a package that isn't installed and shows this toast text.
        assertFalse(UserApp.doOpenApp("com.example.not.installed"));
        assertEquals("没有找到可以打开的应用", ShadowToast.getTextOfLatestToast());
    }
}
