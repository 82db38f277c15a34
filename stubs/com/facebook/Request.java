// Stand-in for Facebook's Graph API request. Facebook's server can't be had: a photo upload reads
// the file and answers its callback on the main thread, with an error when no session is open.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final File file;
    private final Callback callback;
    private final Bundle parameters = new Bundle();

    private Request(Session session, File file, Callback callback) {
        this.session = session;
        this.file = file;
        this.callback = callback;
    }

    public static Request newUploadPhotoRequest(Session session, File file, Callback callback) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        return new Request(session, file, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void executeAsync() {
        final FacebookRequestError error = session != null && session.isOpened() && file.canRead()
                ? null : new FacebookRequestError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(new Response(error));
            }
        });
    }
}
