// Stand-in for Firebase Remote Config: setDefaultsAsync() reads the defaults XML, getLong(key)
// answers its long (0 when absent), fetchAndActivate() fetches later on the main looper,
// succeeding online with no new values and failing offline.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.common.Online;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;

    private final Context mContext;
    private final Map<String, String> mValues = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        mContext = context;
    }

    /** The instance of the default app. */
    public static FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    /** Sets the defaults from an XML resource of entry/key/value elements. */
    public void setDefaultsAsync(int resourceId) {
        XmlResourceParser parser = mContext.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    mValues.put(key, parser.getText().trim());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("bad remote config defaults", e);
        } finally {
            parser.close();
        }
    }

    /** Fetches and activates; completes with whether new values were activated. */
    public Task<Boolean> fetchAndActivate() {
        return Task.later(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                if (!Online.is(mContext)) {
                    throw new IOException("fetch failed: no network");
                }
                return false;
            }
        });
    }

    /** The value as a long, 0 when absent or not a number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(mValues.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
