/*
 * Application entry point that stores itself as a globally reachable instance and sets up the
 * app-wide default Realm database on startup. Its public static fields hold process-wide login and
 * connection state.
 */
package com.cynevex.refereepro;

import androidx.multidex.MultiDexApplication;

import com.cynevex.refereepro.camera.DataConnector;
import com.cynevex.refereepro.models.Migration;
import com.cynevex.refereepro.responses.LoginResponse;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RefereePROApplication extends MultiDexApplication {

    private static RefereePROApplication instance;
    public static String appToken;
    public static boolean isCredit;
    public static DataConnector connector;
    public static LoginResponse appResponse;

    public static RefereePROApplication getInstance() {

        return instance;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        instance = this;

        Realm.init(getApplicationContext());
        // With schema version 1 and the Migration hook, Realm runs Migration when it opens an
        // existing database stored at a lower version.
        RealmConfiguration config = new RealmConfiguration.Builder().schemaVersion(1).migration(new Migration()).name("REF").build();
        Realm.setDefaultConfiguration(config);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
