/*
 * Lazy singleton that checks a username and password by handing them to its own RemoteManager,
 * which is created along with the instance and reused for every check. The constructor is public,
 * so other instances, each with its own RemoteManager, can also be made.
 */
package com.cynevex.refereepro.manager;

import com.taldebex.common.exceptions.CommunicationException;
import com.taldebex.common.exceptions.RefereeException;
import com.cynevex.refereepro.service.HttpManagerException;
import com.cynevex.refereepro.service.RemoteManager;

public class LoginManager {

    private static LoginManager sInstance;

    private final RemoteManager mRemoteManager = new RemoteManager();

    public static LoginManager getInstance() throws CommunicationException, RefereeException {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public LoginManager() throws CommunicationException, RefereeException {
    }

    /**
     * Validate user login.
     *
     * @param username
     * @param password
     * @return
     * @throws HttpManagerException
     */
    public boolean isLoginValid(String username, String password) throws HttpManagerException {
        // Returns the remote result directly; an HttpManagerException from RemoteManager reaches
        // the caller.
        return mRemoteManager.isLoginValid(username, password);
    }

}
