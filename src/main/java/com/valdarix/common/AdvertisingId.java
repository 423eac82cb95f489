/*
 * Gets the GAID by binding straight to the Play services identifier service and sending a raw
 * Binder transaction, without any Play services client classes. The lookup runs on the UserApp
 * pool, and its delegate caches a non-empty id both in the field and in SharedPreferences. getGAID
 * reads the field first and falls back to the stored preference, so an id saved by an earlier run
 * is returned before this run's lookup has finished.
 */
package com.valdarix.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.valdarix.common.utils.SharedPreferencesUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Google advertising id (GAID). initGAID asks Google Play services for it on the SDK thread pool
 * and answers through AdvertisingIdDelegate; getGAID returns the last id found, kept in
 * SharedPreferences, or "" while none is known.
 */
public class AdvertisingId {
    private static final String TAG = "DBT-AdvertisingId";
    private static final String SP_KEY_GAID = "DBT_GAID";
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String GAID_SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String GAID_SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * This is the longest wait for onServiceConnected; once it passes, the lookup reports failure
     * with an empty id.
     */
    private static final long BIND_TIMEOUT_SECONDS = 10;

    private static AdvertisingId instance = null;
    private Context ctx;
    /**
     * Null until getGAID reads the preference or a lookup succeeds; it is written from the pool
     * thread.
     */
    private String gaid = null;

    private AdvertisingId(Context context) {
        ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Lazy creation with a second check under the lock; the context from the first call is kept
     * and later ones are ignored.
     */
    public static AdvertisingId getIntance(Context context) {
        if (instance == null) {
            synchronized (AdvertisingId.class) {
                if (instance == null) {
                    instance = new AdvertisingId(context);
                }
            }
        }
        return instance;
    }

    public void initGAID() {
        UserApp.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                requestGAID(new AdvertisingIdDelegate() {
                    @Override
                    public void complate(String result, boolean isSuc) {
                        UserApp.LogD(TAG, "GAID:" + result + ", isSuc:" + isSuc);
                        // A failed or empty lookup leaves the previous id untouched, both in
                        // memory and in storage.
                        if (isSuc && !TextUtils.isEmpty(result)) {
                            gaid = result;
                            SharedPreferencesUtil.setString(ctx, SP_KEY_GAID, result);
                        }
                    }
                });
            }
        });
    }

    public String getGAID() {
        // While the field is null or empty, the preference is read again on every call, so an id
        // saved by a later lookup is picked up.
        if (TextUtils.isEmpty(gaid)) {
            gaid = SharedPreferencesUtil.getString(ctx, SP_KEY_GAID, "");
        }
        return gaid;
    }

    /**
     * Binds to the advertising id service of Google Play services and reads the id from it; blocks,
     * so it runs off the main thread.
     */
    private void requestGAID(AdvertisingIdDelegate delegate) {
        // Capacity one: onServiceConnected runs on the main thread and hands the binder to the
        // worker blocked in poll below. offer drops any extra binder from a reconnect instead of
        // blocking.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(GAID_SERVICE_ACTION);
        intent.setPackage(GMS_PACKAGE);
        boolean bound = false;
        try {
            bound = ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // If bindService returns false, no callback will come, so the wait is skipped; a null
            // from poll means the 10-second limit passed.
            IBinder binder = bound ? binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS) : null;
            if (binder == null) {
                delegate.complate("", false);
                return;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(GAID_SERVICE_DESCRIPTOR);
                // FIRST_CALL_TRANSACTION selects the service's first interface method; the reply
                // is read as an exception header followed by a string.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // If the service wrote an exception into the reply, it is rethrown here and
                // handled by the outer catch as a failure.
                reply.readException();
                String id = reply.readString();
                delegate.complate(id, !TextUtils.isEmpty(id));
            } finally {
                // The parcels come from a pool and are returned to it on every path, including
                // when transact throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Exception e) {
            UserApp.LogE(TAG, "GAID lookup failed: " + e);
            delegate.complate("", false);
        } finally {
            // Unbinds only after a bind that succeeded, which also covers timeouts and errors, so
            // the connection is not left open.
            if (bound) {
                try {
                    ctx.unbindService(connection);
                } catch (Exception e) {
                    UserApp.LogE(TAG, "unbind failed: " + e);
                }
            }
        }
    }
}
