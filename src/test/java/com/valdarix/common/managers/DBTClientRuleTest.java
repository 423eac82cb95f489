package com.valdarix.common.managers;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdarix.common.VALDARIXConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The managers UserApp registers, as DBTClient hands them out. */
@RunWith(RobolectricTestRunner.class)
public class DBTClientRuleTest {

    @Before
    public void initSdk() {
        // getManager hands out what initSDK registered, so this runs before every test.
        VALDARIXConfigure.initSDK(RuntimeEnvironment.getApplication(), "h1-test-key");
    }

    @Test
    public void impWhereItExistsTestOtherwiseAndOneInstanceKept() {
        // Imp classes in the build
        assertTrue(DBTClient.getManager(DBTUMManager.class) instanceof DBTUMManagerImp);
        assertTrue(DBTClient.getManager(DBTBuglyManager.class) instanceof DBTBuglyManagerImp);
        assertTrue(DBTClient.getManager(DBTAFManager.class) instanceof DBTAFManagerImp);
        // registered Imp absent: the Test class
        assertTrue(DBTClient.getManager(GDPRManager.class) instanceof GDPRManagerTest);
        // never registered: the Test class too
        assertTrue(DBTClient.getManager(ActivityLifecycleManager.class) instanceof ActivityLifecycleManagerTest);

        // Registered and never-registered managers alike are created once and then reused.
        assertSame(DBTClient.getManager(DBTAFManager.class), DBTClient.getManager(DBTAFManager.class));
        assertSame(DBTClient.getManager(ActivityLifecycleManager.class),
                DBTClient.getManager(ActivityLifecycleManager.class));
        // registering again after creation keeps the instance callers already hold
        DBTToutiaoManager toutiao = DBTClient.getManager(DBTToutiaoManager.class);
        VALDARIXConfigure.initSDK(RuntimeEnvironment.getApplication(), "h1-test-key");
        assertSame(toutiao, DBTClient.getManager(DBTToutiaoManager.class));
    }
}
