/*
 * Keeps the user's access token in a private preferences file and builds clients from it.
 * storeAccessToken writes the token and loadAccessToken reads it back; getTwitterInstance and
 * hasAccessToken both go through loadAccessToken.
 */
package jp.co.Share.Twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Builds the twitter4j client with the app's consumer key and the access token kept in the app's
 * SharedPreferences.
 */
public class TwitterUtils {
    private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    private static final String PREF_NAME = "twitter_access_token";
    private static final String TOKEN = "token";
    private static final String TOKEN_SECRET = "token_secret";

    public static Twitter getTwitterInstance(Context context) {
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
        AccessToken accessToken = loadAccessToken(context);
        // Without a stored token the client carries only the consumer key, which is what the
        // request-token leg of TwitterOAuthActivity starts from.
        if (accessToken != null) {
            twitter.setOAuthAccessToken(accessToken);
        }
        return twitter;
    }

    public static void storeAccessToken(Context context, AccessToken accessToken) {
        // commit writes synchronously, so a loadAccessToken that follows, for example from a
        // freshly built client, sees both fields.
        preferences(context).edit()
                .putString(TOKEN, accessToken.getToken())
                .putString(TOKEN_SECRET, accessToken.getTokenSecret())
                .commit();
    }

    public static AccessToken loadAccessToken(Context context) {
        SharedPreferences preferences = preferences(context);
        String token = preferences.getString(TOKEN, null);
        String tokenSecret = preferences.getString(TOKEN_SECRET, null);
        // Both fields must be present; a lone token or a lone secret counts as no token, so
        // hasAccessToken returns false.
        if (token == null || tokenSecret == null) {
            return null;
        }
        return new AccessToken(token, tokenSecret);
    }

    public static boolean hasAccessToken(Context context) {
        return loadAccessToken(context) != null;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
