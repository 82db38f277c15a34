// Stand-in for Facebook's sign-in session. Facebook's sign-in service can't be had: opening a
// session signs in at once, and a publish-permission request is granted at once. saveSession and
// restoreSession keep the session's permissions in a Bundle, as a cached token.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static final String SAVED_PERMISSIONS = "com.facebook.Session.permissions";
    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();
    private StatusCallback callback;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * allowLoginUI is ignored, and the callback fires before this returns; Facebook's SDK, given
     * false with no cached token, leaves the session unopened.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null && session.state != SessionState.CLOSED) {
            bundle.putStringArrayList(SAVED_PERMISSIONS, new ArrayList<String>(session.permissions));
        }
    }

    /**
     * tokenCache is ignored, and the permissions come from the Bundle alone.
     */
    public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
        ArrayList<String> saved = bundle.getStringArrayList(SAVED_PERMISSIONS);
        if (saved == null) {
            return null;
        }
        Session session = new Session(context);
        session.permissions.addAll(saved);
        session.state = SessionState.CREATED_TOKEN_LOADED;
        session.callback = callback;
        return session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void openForRead(OpenRequest request) {
        if (request.callback != null) {
            callback = request.callback;
        }
        changeState(SessionState.OPENED);
    }

    /**
     * Permissions are added in any state, where Facebook's SDK throws
     * UnsupportedOperationException for a session that is not open.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        permissions.addAll(request.permissions);
        changeState(SessionState.OPENED_TOKEN_UPDATED);
    }

    private void changeState(SessionState newState) {
        state = newState;
        if (callback != null) {
            callback.call(this, newState, null);
        }
    }
}
