/*
 * Hosts the Cocos2d-x game view and offers static entry points for ads, sharing, saving images,
 * local notifications, dialogs, a text field and app restart. Every static entry point reaches the
 * single live activity through me. Results go back to the game through the native cbShare and
 * cbReview callbacks, and progress is shown through one shared loadingIndicator dialog. Facebook
 * sharing runs as a chain: onShareFacebook opens or restores a session, the session callback
 * reaches onSessionStateChange, executePublish asks for publish permission if it is missing, and
 * postFacebook uploads the photo. The lifecycle methods drive the ad flags isInstl and isBanner,
 * and onStop destroys the Fluct views so the runnables rebuild them later.
 */
package jp.co.dalrenex.breastcat;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad_stir.icon.IconView;
import com.ad_stir.webview.AdstirMraidView;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.kyview.AdViewStream;
import com.kyview.AdViewTargeting;
import com.kyview.interfaces.AdInstlInterface;
import com.kyview.interfaces.AdViewInterface;
import com.kyview.screen.interstitial.AdInstlManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.Share.Twitter.TwitterOAuthActivity;
import jp.co.Share.Twitter.TwitterUtils;
import jp.co.voyagegroup.android.fluct.jar.FluctInterstitial;
import jp.co.voyagegroup.android.fluct.jar.FluctView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class AppActivity extends Cocos2dxActivity implements AdInstlInterface, AdViewInterface{
    /**
     * Set in onCreate after the signature check. The static methods dereference it, so none of
     * them may run before the activity is created.
     */
    static AppActivity me = null;
    public static final String saveImage = "画像保存中...";//保存ダイアログ
    public static final String shareIndicator = "投稿処理中...";
    /**
     * The share text and image path are kept here between onShareFacebook and the later,
     * asynchronous postFacebook.
     */
    private static String mShareText = null;
    private static String mShareImagePath = null;
    /**
     * ShowIndicatorRunnable replaces this dialog, while onHideIndicator and onRemoveIndicator
     * dismiss it.
     */
    static ProgressDialog loadingIndicator;
    private AlertDialog.Builder mAlertDialogBuilder;
    
    private EditText mShareTextField = null;
    private RelativeLayout mLayout = null;
    
    /**
     * Kept from onCreate so that onShareFacebook can restore a saved Facebook session.
     */
    private static Bundle mSavedInstanceState;
    private UiLifecycleHelper mUiHelper; //Facebook
    private static FluctInterstitial interstitial;
    private final FluctInterstitial.FluctInterstitialCallback interstitialCallback = new InterstitialCallback();
    private Session.StatusCallback statusCallback = new SessionStatusCallback();//Facebook
    
    private static final String zucksProgramId = "YOUR_ZUCKS_PROGRAM_ID";
    private static final String zucksSecurityKey = "YOUR_ZUCKS_SECURITY_KEY";
    private static final String adstirMediaId = "YOUR_ADSTIR_MEDIA_ID";
    private static final String crittercismAppId = "YOUR_CRITTERCISM_APP_ID";
    private static AdstirMraidView adstirView = null; //Adstir
    private static IconView adstirIconView = null;
    
    static FluctView adViewBanner = null; //バナー広告
    static FluctView adViewIcon = null; //アイコン広告
    static FluctView footerAdViewIcon = null; //footer用
    /**
     * Created only by BannerRunnable. IconAdRunnable adds its views to it, so a banner must have
     * been started first.
     */
    static RelativeLayout adRelativeLayout = null;

    private static float iconAdX = 0;
    private static float iconAdY = 0;
    
    private AdInstlManager adInstlManager;
    /**
     * True once an interstitial has been requested. onAdDismiss clears it so that the next
     * onResume requests another.
     */
    private boolean isInstl = false;
    /**
     * True while an AdViewStream is attached. onClosedAd clears it.
     */
    private boolean isBanner = false;
    private AdViewStream adStream;
    
    /**
     * Set when a session is opened only so that a share can be published. onSessionStateChange
     * clears it and publishes once the session is open.
     */
    private static boolean mShareConFirst = false;
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

    public AppActivity(){
        super();
    }

    public void onRestart(){
        super.onRestart();
        
        // The Throwable is swallowed because mShareTextField stays null until initTextField has
        // run, and hiding the keyboard then fails.
        try{
            InputMethodManager inputManager = (InputMethodManager) me.getSystemService(Context.INPUT_METHOD_SERVICE); 
            inputManager.hideSoftInputFromWindow(me.mShareTextField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Throwable th){
            
        }
    }

    @Override
    public void onResume(){
      // Only one interstitial request is made until onAdDismiss resets isInstl.
      if(!isInstl){
        adInstlManager.requestAndshow();
        isInstl = true;
      }
      
      showBanner();
      MobclickAgent.onResume(this);
      super.onResume();
      mUiHelper.onResume();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mUiHelper.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onPause(){
        MobclickAgent.onPause(this);
        super.onPause();
        mUiHelper.onPause();
    }

    // コンテンツが画面から消え去った場合に呼び出されます。
    @Override
    public void onStop() {
        super.onStop();
        mUiHelper.onStop();
        // The Fluct views are destroyed and nulled so that BannerRunnable and IconAdRunnable
        // create new ones on the next start. The hide posted by onStopAdstir runs at once here,
        // because runOnUiThread on the UI thread executes immediately.
        onStopAdstir();
        onStopIconAdstir();
    
        if (adViewBanner != null) {
            adViewBanner.destroy();
            adViewBanner = null;
        }
        if (adViewIcon != null) {
            adViewIcon.destroy();
            adViewIcon = null;
        }
        if (footerAdViewIcon != null) {
            footerAdViewIcon.destroy();
            footerAdViewIcon = null;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        mUiHelper.onDestroy();
    }
    
    //Facebook
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(getClass().getSimpleName(), "onSaveInstanceState");
        Session session = Session.getActiveSession();
        // Stores the active Facebook session in the bundle so it can be restored from
        // mSavedInstanceState after the activity is recreated.
        Session.saveSession(session, outState);
        mUiHelper.onSaveInstanceState(outState);         
    }
    
    // Facebook
    private void onSessionStateChange(Session session, SessionState state, Exception exception){
        // A cancelled or refused login or permission request only logs and ends the chain. No
        // indicator has been shown yet at this point.
        if (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException) {
            Log.w(me.getClass().getSimpleName(), "error occured:" + exception.getMessage());
            return;
        }
    
        // OPENED_TOKEN_UPDATED follows a granted publish-permission request from executePublish,
        // so the post goes out directly. A plain open publishes only when the flag shows the
        // session was opened for a share.
        if(state == SessionState.OPENED_TOKEN_UPDATED){
            me.postFacebook();
        }else if(session.isOpened() && mShareConFirst){
            mShareConFirst = false;
            me.executePublish();
        }
    }
    
    // アプリ起動時に呼び出される
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      
      //Channel名はパッケージ名にする
      AnalyticsConfig.setAppkey("YOUR_UMENG_APP_KEY");
      // The analytics channel is the package name.
      AnalyticsConfig.setChannel(this.getPackageName());
      AnalyticsConfig.enableEncrypt(true);  //必要
      //Interstitialの種類を設定
      AdViewTargeting.setInstlSwitcherMode(AdViewTargeting.InstlSwitcher.CANCLOSED);
     adInstlManager = new AdInstlManager(this, "YOUR_ADVIEW_APP_ID");
     adInstlManager.setAdViewInterface(this);
     
     AdViewTargeting.setHtml5Switcher(this, AdViewTargeting.Html5Switcher.SUPPORT);//(SUPPORT or UNSUPPORT)
     
      AdViewTargeting.setAdMobSize(AdViewTargeting.AdMobSize.BANNER); //AdMobのバナーサイズを320X50に設定

      //バナーの種類
      AdViewTargeting.setBannerSwitcherMode(AdViewTargeting.BannerSwitcher.CANCLOSED);
    
        // 署名が一致しなければ終了する
        try {
            // Exits the process unless the hash of the first signing certificate's text form
            // equals the one accepted value; a failed package lookup also exits. This runs before
            // super.onCreate, so nothing of the game has started when it exits.
            Signature[] sigs = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            String hashKey = sigs[0].toCharsString();

            switch (hashKey.hashCode()) {
            case -773051704:
                break;
            default:
                System.exit(0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            System.exit(0);
        }
    
        // me and mSavedInstanceState are set only after the signature check has passed.
        super.onCreate(savedInstanceState);
        me = this;
        mSavedInstanceState = savedInstanceState;
        
        mUiHelper = new UiLifecycleHelper(this, statusCallback);
        mUiHelper.onCreate(savedInstanceState);
    }
    
    public Cocos2dxGLSurfaceView onCreateView() {
        // The EGL config asks for 5-6-5 RGB bits, no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);                
        return glSurfaceView;
    }
 
    public static void onStartAdstir() {
        // The first call creates the bottom banner; later calls make it visible again.
        me.runOnUiThread(new BannerRunnable());
    }

    public static void onStopAdstir() {
        // Only hides the banner; onStop is where it is destroyed.
        me.runOnUiThread(new Runnable() {
            public void run() {
                if(adViewBanner != null){
                   adViewBanner.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public static void onStartIconAdstir(int pos, float scale) {
        me.runOnUiThread(new IconAdRunnable(pos));
    }
    
    public static void onStopIconAdstir() {
        me.runOnUiThread(new HideIconAdRunnable());
    }

    public static void onStartInterstitial() {
        me.runOnUiThread(new Runnable() {
            public void run() {
                // One interstitial object is created lazily and reused by later calls.
                if (interstitial == null) {
                    interstitial = new FluctInterstitial(me, "YOUR_FLUCT_INTERSTITIAL_MEDIA_ID");
                    interstitial.setCallback(me.interstitialCallback);
                }
                interstitial.show();
            }
        });
    }

    public static void onStartApplipromotion() {
    }
    
    public static String onTest() {
        return "接続中...";
    }
    
    public static void onShowIndicator(String message) {
        // The dialog is built on the UI thread, so this may be called from any thread.
        me.runOnUiThread(new ShowIndicatorRunnable(message));
    }
    
    public static void onHideIndicator() {
        // Dismisses the dialog on the UI thread but keeps the reference, unlike onRemoveIndicator.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (loadingIndicator != null) {
                    loadingIndicator.dismiss();
                }
            }
        });
    }
    
    public static void onShareFacebook(String shareText, String shareImagePath) {
            // Any earlier pending publish flag is cleared before a new share starts.
            mShareConFirst = false;
            mShareText = shareText;
            mShareImagePath = shareImagePath;
            // ここでログイン判定を行う
            // Facebook: ログインしてない場合はダイアログを表示し、ログインしてた場合は投稿を行う
            Session session = Session.getActiveSession();
            // Without an active session, one is restored from the saved state or newly created. A
            // cached token opens it for reading, and the callback then publishes because
            // mShareConFirst is set.
            if(session == null){
                // 1度もログインされていない
                if(mSavedInstanceState != null){
                    session = Session.restoreSession(me, null, me.statusCallback, mSavedInstanceState);
                }
                if(session == null){
                    session = new Session(me);
                }
                Session.setActiveSession(session);
                if(session.getState().equals(SessionState.CREATED_TOKEN_LOADED)){
                    mShareConFirst = true;
                    session.openForRead(new Session.OpenRequest(me).setCallback(me.statusCallback));
                    return;
                }
            }
        // With an existing or fresh session, a session that is not open logs in first and an open
        // one publishes now.
        if(!session.isOpened()){
            me.doFacebookLogin();
        }else{
            me.executePublish();
        }
    }
    
    // Facebook
    private void doFacebookLogin(){
        Session session = Session.getActiveSession();
        Log.d(getClass().getSimpleName(), "doFacebookLogin: session state is " + session.getState() + ", isOpend:" + session.isOpened() + ", isClosed:" + session.isClosed());
        if(!session.isOpened()){
            // ログインしていない場合
            if(session.isClosed()){
                // 1度ログインしてログアウトした場合
                session = new Session(me);
                Session.setActiveSession(session);
            }
            // This flag makes onSessionStateChange publish once the login completes.
            mShareConFirst = true;
            session.openForRead(new Session.OpenRequest(me).setCallback(statusCallback));
        }else{
            Session.openActiveSession(me, true, statusCallback);
        }
    }
    
    private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        // True only if publish_actions is among the session's granted permissions.
        return session != null && session.getPermissions().contains("publish_actions");
    }

    private void executePublish() {
        Session session = Session.getActiveSession();
        if (session != null) {
            // A missing permission is requested. The grant arrives in onSessionStateChange as
            // OPENED_TOKEN_UPDATED, which then calls postFacebook.
            if (me.hasPublishPermission()) {
                // We can do the action perform it immediately
                me.postFacebook();
            } else {
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(me, PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);
            }
        }
    }

    private void postFacebook() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onShowIndicator(shareIndicator);
            
                Log.d(getClass().getSimpleName(), "postFacebook");
                // Uses the path stored by onShareFacebook.
                File file = new File(mShareImagePath);
                Request request = null;
                try {
                    request = Request.newUploadPhotoRequest(
                            Session.getActiveSession(), file, new Request.Callback() { 
                            @Override
                            public void onCompleted(Response response) {
                                showPublishResult(response.getError());
                            }
                        }
                    );
                } catch (FileNotFoundException e) {
                    Log.e(getClass().getSimpleName(), e.getMessage());
                }
                // A missing image file leaves request null. The indicator is then hidden and
                // failure is reported without calling cbShare.
                if (request == null) {
                    onHideIndicator();
                    showToast("Facebook投稿失敗");
                    return;
                }
                Bundle params = request.getParameters();
                // Adds the share text as the message parameter of the photo upload. executeAsync
                // then returns at once, and the callback above hands the error to
                // showPublishResult.
                params.putString("message", mShareText);

                // Starts the request.
                request.executeAsync();
        }});
    }

    //Facebook
    private void showPublishResult(FacebookRequestError error) {
        Log.d(getClass().getSimpleName(), "showPublishResult");
        onHideIndicator();
        // シェアの結果をよっこらせする
        if (error == null) {        
            // Tells the game the share succeeded, with option 0, only when there was no error.
            cbShare(0);
            //成功すれば
            showToast("Facebook投稿完了");
        } else {
            showToast("Facebook投稿失敗");
        }
    }

    public static void onShareTwitter(String shareText, String shareImagePath) {
            // Without a stored token, the OAuth screen is started and given the share data to post
            // after authorizing. This call posts nothing itself.
            if (!TwitterUtils.hasAccessToken(me)) {
                // 認証ダイアログ表示
                Intent intent = new Intent(me, TwitterOAuthActivity.class);
                TwitterOAuthActivity.setShareData(shareText, shareImagePath);
                me.startActivity(intent);
            } else { // シェア処理をここにかく
                onShowIndicator(shareIndicator);
                AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean> () {
                    @Override
                    protected Boolean doInBackground(String... params) {
                        try {
                            // The text arrives as params[0] from task.execute(shareText).
                            StatusUpdate status = new StatusUpdate(params[0]);
                            // 画像をつける
                            File file = new File(shareImagePath);
                            // If the image file is missing, the text is posted alone.
                            if (file.exists()) {
                                status.media(file);
                            } else {                            
                                status.media(null);
                            }
                            Twitter twitter = TwitterUtils.getTwitterInstance(me);
                            twitter.updateStatus(status);
                            
                        } catch (TwitterException e) {
                            // Any Twitter failure becomes false, so that onPostExecute reports it.
                            e.printStackTrace();
                            //抜ける
                            return false;
                        }
                        // うまくいった
                        return true;
                    }
        
                    // この辺はUIスレッドなのでメインスレッドから重い処理をするのはやめる
                    // やらないとcocosが止まる
                    @Override
                    protected void onPostExecute(Boolean succeeded) {
                        // onPostExecute runs on the UI thread, so it only hides the indicator,
                        // calls back and shows a toast.
                        onHideIndicator();
                        // シェアの結果をよっこらせする
                        if (succeeded) {
                            //成功
                            cbShare(0);
                            showToast("ツイート完了");
                        } else {
                            showToast("ツイート失敗");
                        }
                    }
                };
                task.execute(shareText);
            }
        }

    // 画像をカメラ  【MediaStoreで登録】ロールに保存する  
    public static void onSaveImageToPhotos(String shareImagePath) {
        // Both streams are declared outside the try so that the catch block can close whatever was
        // opened.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // 保存しています
            onShowIndicator(saveImage);
        
            // Cocosのpngファイルを指定
            in = new FileInputStream(shareImagePath);
            // The file is first copied byte for byte, and the copy is then re-encoded in place.
            FileChannel srcChannel = in.getChannel();

            // 保存先ディレクトリを取ってくる
            File saveDir = new File(
                    Environment.getExternalStorageDirectory().getPath()
                            + "/breastcat/");
            // ディレクトリが無い場合は作る
            if (!saveDir.exists()) { saveDir.mkdir(); }
            Date date = new Date();
            // The file is named from the current time with the pattern yyyyMMdd_HHmmss, which
            // gives eight date digits, an underscore and six time digits. Two saves in the same
            // second share a name, and the later one overwrites the earlier.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");          
            // 画像のパスと名前
            String savePath = saveDir.getAbsolutePath() + "/" + dateFormat.format(date)+ ".png";
            out = new FileOutputStream(savePath);
            FileChannel destChannel = out.getChannel();
            //取得
            try {
                // The source channel is closed even if the copy fails, and the exception still
                // reaches the outer catch.
                srcChannel.transferTo(0, srcChannel.size(), destChannel);
            } finally {
                srcChannel.close();
            }
            //保存
            Bitmap bitmap = BitmapFactory.decodeFile(savePath);//既に作ってれば読みこむ
            // Truncating to 0 also moves the channel position back to 0, because the position was
            // past the new size. The PNG written through out therefore starts at the beginning of
            // the file, not after the copied bytes.
            destChannel.truncate(0); // the re-encoded image replaces the copy
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
             
            // リソースの開放
            destChannel.close();
            out.close();
            in.close();
            // Registers the saved path in the media store so that gallery apps list it.
            registAndroidDB(savePath);
            onHideIndicator();
            showToast("保存成功");
            
        } catch (Exception e) {
            try {
                // Close failures here are ignored so that the failure toast is still shown.
                if (out != null) { out.close(); }
                if (in != null) { in.close(); }
            } catch (IOException ignored) {
            }
            onHideIndicator();
            showToast("保存失敗");
        }
    }

    public static void onInitNotification() {
    }
    
    // Alarmを使ってローカル通知を登録
    public static void onRegisterNotificationOnce(float intervalTillNext, String notiText, int tag){
        // The tag is the PendingIntent request code, so each tag is one alarm slot.
        PendingIntent sender = getPendingIntent(notiText, tag);
        
        Calendar calendar =  Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The interval is cut to whole seconds: 90.7 gives 90.
        calendar.add(Calendar.SECOND, (int)intervalTillNext);
        
        AlarmManager am = (AlarmManager) me.getSystemService(ALARM_SERVICE);
        // Setting an alarm with an equal PendingIntent replaces the earlier alarm for that tag.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }
    
    public static void onCancelAll(int tagMax){
        // Cancels tags 1 to tagMax-1: tagMax 5 cancels 1, 2, 3 and 4. Tag 0 and tagMax itself are
        // left alone.
        for(int i=1; i<tagMax; ++i){
            // The null message does not matter, because PendingIntent matching ignores extras, so
            // this finds the intent made with any text.
            PendingIntent sender = getPendingIntent(null, i);
        
            AlarmManager am = (AlarmManager) me.getSystemService(ALARM_SERVICE);
            am.cancel(sender);
        }
    }
    
    private static PendingIntent getPendingIntent(String message, int tag){
        Intent intent = new Intent(me.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("notification_id", tag);
        intent.putExtra("message", message);
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent for the tag but replaces its extras
        // with this message.
        return PendingIntent.getBroadcast(me, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    public static void onRemoveIndicator(){
        // Runs on the calling thread and clears the reference, so a later onHideIndicator does
        // nothing until a new indicator is shown.
        if (loadingIndicator != null) {
            loadingIndicator.dismiss();
        }
        loadingIndicator = null;
        //小窓を消す
    }
    
    public static void onLaunchBrowser(final String url){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        me.startActivity(i);
    }
    
    public static void showMsgReview(String title, String text, String btnC, String btnR, String btnN){
        me.mAlertDialogBuilder = new AlertDialog.Builder(me);
    
        // Ok ボタンの設定
        me.mAlertDialogBuilder.setTitle(title);
        me.mAlertDialogBuilder.setMessage(text);
        // The positive button reports 0 to the game.
        me.mAlertDialogBuilder.setPositiveButton(btnC, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //処理
                cbReview(0);
            }});  
        
        //btnNがあればRemindBtn！
        if(btnN != null && btnN.length() > 0){
              // A non-empty btnN gives three buttons: btnR as neutral reporting 1, and btnN as
              // negative reporting 2. Otherwise btnR becomes the negative button and still reports
              // 1.
              me.mAlertDialogBuilder.setNeutralButton(btnR, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //処理
                  cbReview(1);
                }});  
             me.mAlertDialogBuilder.setNegativeButton(btnN, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                      //処理
                    cbReview(2);
                  }});    
        }else{
          //btnNがなければnoBTN
            me.mAlertDialogBuilder.setNegativeButton(btnR, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                   //処理
                 cbReview(1);
               }});  
        }
        
        // alert が表示されている最中に Android の Back ボタンが押下されても Alert
        // をキャンセルしない ( alert を閉じない )。
        me.mAlertDialogBuilder.setCancelable(false);
        
        // The builder is set up on the calling thread and captured here. A later call that
        // replaces mAlertDialogBuilder therefore cannot change this dialog before it is shown on
        // the UI thread.
        final AlertDialog.Builder builder = me.mAlertDialogBuilder;
        me.runOnUiThread(new Runnable() {
            public void run() {
                // 上記のAlertDialog.Builderクラスのインスタンスを使用してAlertDialogクラスのインスタンスを作成
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }
    
    private static native void cbReview(int clickType);
    private static native void cbShare(int option);
        
    // ＯＫボタンのみのダイアログ
    public static void showMsg(String text) {
        me.mAlertDialogBuilder = new AlertDialog.Builder(me);
    
        // Ok ボタンの設定
        me.mAlertDialogBuilder.setMessage(text);
        // A null listener makes OK simply close the dialog.
        me.mAlertDialogBuilder.setPositiveButton("OK", null);
        
        final AlertDialog.Builder builder = me.mAlertDialogBuilder;
        me.runOnUiThread(new Runnable() {
            public void run() {
                // 上記のAlertDialog.Builderクラスのインスタンスを使用してAlertDialogクラスのインスタンスを作成
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }
    
    //url開く
    public static void openURL(String url){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        me.startActivity(i);
    }
    
    public static void showToast(final String text){
        me.runOnUiThread(new Runnable() {
            
            public void run() {
                Toast.makeText(me, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    //アンドロイドのDBに保存
    public static void registAndroidDB(final String path){
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = me.getContentResolver();

        //ここでアルバムに表示
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The raw file path goes in the _data column, and the MIME type marks the entry as a PNG
        // image.
        values.put("_data", path);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    
    public static void onShareApp() {
    	// Reports a share to the game at once with option 0, the same success value the Facebook
    	// and Twitter paths use.
    	cbShare(0);
    }
    
    //テキストフィールドを作成する
    public static void initTextField(float x, float y, float w, float h, String hint) {
        // Only the first call builds the field; the hint and position passed by later calls are
        // ignored.
        if(me.mShareTextField == null){
            me.runOnUiThread(new Runnable() {
                public void run() {
                    me.mLayout = new RelativeLayout(me);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The layout wraps its content and is added over the game view, and
                    // setupTxtBox places the field inside it by margins.
                    me.addContentView(me.mLayout, param);
                    me.mShareTextField = new EditText(me);
                    me.mShareTextField.setTextSize(14);
                    setupTxtBox(me.mShareTextField, x, y, w, h);
                    me.mShareTextField.setHint(hint);
            
                    // 領域外タッチでkeyboardを検知できるようにするためのリスナ
                    me.mLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent e) {
                            // Returning false lets the touch continue to other views.
                            if ((me.mLayout != null) && (e.getAction() == MotionEvent.ACTION_DOWN)) {
                                //keyboardを消す
                                InputMethodManager inputManager = (InputMethodManager) me.getSystemService(Context.INPUT_METHOD_SERVICE); 
                                inputManager.hideSoftInputFromWindow(me.mShareTextField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            return false;
                        }
                    });
                    me.mLayout.setVisibility(View.INVISIBLE);   //初期には消す
                }
            });
        }
    }

   public static void setTextFieldVisible(final boolean visible) {
       // Requires initTextField to have run, since mLayout is set only there.
       me.runOnUiThread(new Runnable() {
           public void run() {
               if(visible){
                    me.mLayout.setVisibility(View.VISIBLE);
               }else{
                    me.mLayout.setVisibility(View.INVISIBLE);
               }
           }
       });
      
    }
   
   public static String getTextFieldString() {
        // Reads the field on the calling thread. The field must exist, so initTextField has to
        // have run first.
        return me.mShareTextField.getText().toString();
    }

    public static void setTextFieldString(final String text) {
       me.runOnUiThread(new Runnable() {
           public void run() {
               me.mShareTextField.setText(text);
           }
       });
    }

    private static void setupTxtBox(EditText textBox, float dx, float dy, float w, float h) {
        // If the layout is missing, nothing happens and the field is never added.
        if (me.mLayout != null) {
            // Size and margins are raw pixels truncated from the floats: an x of 12.9 gives a left
            // margin of 12.
            RelativeLayout.LayoutParams editParam = new RelativeLayout.LayoutParams((int)w, (int)h);
            editParam.setMargins((int)dx, (int)dy, 0, 0);
            me.mLayout.addView(textBox, editParam);
            textBox.setBackgroundColor(Color.TRANSPARENT);//背景色を透明にする
            textBox.setGravity(Gravity.LEFT | Gravity.TOP);

            // Return ボタンの動作
            textBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Masking keeps only the action bits of the IME options value.
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_NEXT:
                        case EditorInfo.IME_ACTION_DONE:
                            //keyboardと一緒に消す
                            me.mLayout.setVisibility(View.INVISIBLE);                        
                            break;
                    }
                    // Returning false lets the default handling, such as closing the keyboard,
                    // still run after the layout is hidden.
                    return false;
                }
            });
        }
    }
    
    private static String getVerString() {
        PackageManager pm = me.getPackageManager();
        // Stays empty if the package lookup fails.
        String versionName = "";
 
        try {
            PackageInfo packageInfo = pm.getPackageInfo(me.getPackageName(), 0);
            versionName = packageInfo.versionName;        
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return versionName;
    }
    
    private final class InterstitialCallback implements FluctInterstitial.FluctInterstitialCallback {
        @Override
        public void onReceiveAdInfo(int status) {
            switch (status) {
            default:
                break;
            }
        }
    }
    
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            // Every Facebook session change is passed on to onSessionStateChange.
            onSessionStateChange(session, state, exception);
        }
    }

    private void showBanner(){
      if(!isBanner){
        // One stream is added at the bottom centre. isBanner stops onResume from adding another
        // until onClosedAd clears it.
        adStream = new AdViewStream(this, "YOUR_ADVIEW_APP_ID");
        adStream.setAdViewInterface(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        addContentView(adStream,layoutParams);
        isBanner = true;
      }
    }
    
   public static void onSetIconAdstirPos(float x, float y) {
        iconAdX = 0;
        iconAdY = 0;
   }
   /**
    * Scans the installed applications in order for an exact package-name match.
    */
   public static boolean isInstalledApp(String packageName){
       boolean result = false;
       PackageManager pm = me.getPackageManager();
       List<ApplicationInfo> list = pm.getInstalledApplications(0);
       for(ApplicationInfo ai : list){
           if(packageName.equals(ai.packageName)){
               result = true;
               break;
           }
       }
       return result;
   }
   
   public static void deleteKeyboard(){
       //keyboardを消す
       InputMethodManager inputManager = (InputMethodManager) me.getSystemService(Context.INPUT_METHOD_SERVICE); 
       // Needs mShareTextField to exist, since its window token identifies the window whose
       // keyboard is hidden.
       inputManager.hideSoftInputFromWindow(me.mShareTextField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
   }
   
   public void executeRestartApp() {
    	Intent intent = getIntent();
    	// Restarts by finishing and relaunching with the same intent. The zero transitions and the
    	// NO_ANIMATION flag keep the restart from animating.
    	overridePendingTransition(0, 0);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	finish();
    	overridePendingTransition(0, 0);
    	startActivity(intent);
	}
   
   public static void restartApp() {
        // Restarts only below LOLLIPOP; on newer versions this call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            me.executeRestartApp();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
       if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
          // Only the key press, not the release, opens the confirmation. OK finishes the activity
          // and Cancel just closes the dialog.
          if(event.getAction() == KeyEvent.ACTION_DOWN) {
             /*この中にBackKeyが押されて時の処理*/
             new AlertDialog.Builder(this)
             .setTitle("Exit")
             .setMessage("Do you want to close the app?")
             .setPositiveButton("OK",new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog,int which){
               	   	me.finish();
               }})
             .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog,int which){
               }}).show();
          }
       }
       // Every key event, back included, is still passed on to the parent class.
       return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClickAd() {
    }

    @Override
    public void onClosedAd() {
      // The closed stream is marked and the flag cleared. After 300000 ms, or five minutes,
      // showBanner adds a fresh stream; the one-second ticks do nothing.
      adStream.setClosed(true);
      isBanner = false;
      new CountDownTimer(300000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
          showBanner();
        }
      }.start();
    }

    @Override
    public void onDisplayAd() {
    }

    @Override
    public void onReceivedAd(int arg0, View arg1) {
    }

    @Override
    public void onReceivedAdFailed(String arg0) {
    }

    @Override
    public void onAdDismiss() {
      // Lets the next onResume request another interstitial.
      isInstl = false;
    }

}
