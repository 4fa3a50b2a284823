/*
 * Static bridge between the Cocos2d-x game layers and Android: it opens dialogs, reads the
 * clipboard, battery, volume and font scale, shares through DLShare, logs in through DLLogin and
 * DLAccount, and sends usage events over HTTPS. init must be called first, because almost every
 * method uses the stored activity. UI work is posted with runOnUiThread, and anything that calls
 * Lua or the native methods is posted with runOnGLThread. Web-page requests come in through
 * openPageCallback and are passed to native code with their call id; the on...Complete methods
 * hand each answer back to DLPage with that same id. Pending page shares are tracked in two static
 * fields and closed out by onShareResult.
 */
package com.nortator.chinachess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.bykv.vk.openvk.R;
import com.nortator.games.sdk.account.DLAccount;
import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.interfaces.share.OnShareCallback;
import com.nortator.games.sdk.customerservice.DLCustomerService;
import com.nortator.games.sdk.page.DLPage;
import com.nortator.games.sdk.page.bean.DLCallbackInfo;
import com.nortator.games.sdk.page.callback.DLPageCallback;
import com.nortator.games.sdk.share.core.DLShare;
import com.nortator.games.sdk.share.core.bean.ShareInfo;
import com.nortator.sdk.channel.ChannelSdkUtil;
import com.nortator.sdk.launcher.DLLauncherUtil;
import com.nortator.sdk.umeng.UMengUtil;
import com.nortator.sdk.utils.AnimatedGifEncoder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.CheckUpdate;
import org.cocos2dx.lua.LuajHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformFunction {

	/**
	 * Set by init and cleared by destroy. It is shared by every method and runnable here, so a
	 * call made before init or after destroy dereferences null.
	 */
	private static Cocos2dxActivity thisActivity;
	/**
	 * Non-null only between initReceiver and destroy; destroy checks it so that it never
	 * unregisters a receiver that was never registered.
	 */
	private static BroadcastReceiver batteryChangedReceiver = null;
	/**
	 * Battery charge as a fraction from 0 to 1. It stays 0 until the first battery broadcast
	 * arrives.
	 */
	private static float batteryLevel = 0f;

	
	//分享内容
	private static final int PAGEVIEW_SHARE_UNDEFINED = -1;
	/**
	 * Values stored in pageViewShareType; onShareResult uses them to pick shareLinkComplete or
	 * shareImageComplete.
	 */
	private static final int PAGEVIEW_SHARE_LINK = 0;
	private static final int PAGEVIEW_SHARE_IMAGE = 1;
	
	/**
	 * Holds the kind of the one share started from the web page that is still waiting for a
	 * result. Only one can be pending: a new request overwrites the kind and call id of the
	 * previous one.
	 */
	private static int pageViewShareType = PAGEVIEW_SHARE_UNDEFINED;
	/**
	 * Call id of the pending page share, returned to DLPage with the result and reset to empty
	 * once reported.
	 */
	private static String pageViewShareCallId = "";
	
	//行为上报使用
	private static String userId = "",nortatorId = "",lastPagename = "",prePagename = "";
	
	/**
	 * Values of the imageType argument of onPageViewShareImage, which choose between a local path
	 * and a URL.
	 */
	private static final int IMAGE_TYPE_LOCAL = 0;
	private static final int IMAGE_TYPE_URL = 1;
	
	/**
	 * Must run before any other method here, because nearly all of them reach the activity through
	 * this field.
	 */
	public static void init(Cocos2dxActivity context)
	{
		thisActivity = context;
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
	 * almost at once and batteryLevel is filled in soon after this call.
	 */
	public static void initReceiver() {
		batteryChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra reads as -1, which the guard below rejects so the last good
				// value is kept.
				int level = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				if (level >= 0 && scale > 0) {
					// The cast to float prevents integer division. For example, level 45 and scale
					// 100 give 0.45, where int division would give 0.
					batteryLevel = (float) level / scale;
				}
			}
		};
		// The receiver stays registered until destroy unregisters it on the same activity.
		thisActivity.registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Shows a retry prompt after resources fail to load. The Retry button asks Lua to repeat the
	 * unzip step.
	 */
	public static void createRepeateDialog() {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				// Not cancelable, so Back or an outside tap cannot close it; Retry is the only way
				// out, and an AlertDialog button dismisses the dialog when pressed.
				builder.setCancelable(false);
				builder.setTitle("提示");
				builder.setMessage("加载资源出错了，再试试。");
				builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button runs on the UI thread, but Lua must be called on the GL
						// thread, so the call is posted there.
						thisActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_repeat_unzip", "");
							}
						});
					}
				});
				builder.show();
			}
		});
	}

	/**
	 * Returns the cached fraction from the receiver; it does not query the system, and it reads 0
	 * before initReceiver has run.
	 */
	public static float getBatteryLevel() {
		return batteryLevel;
	}

	/**
	 * Unregisters first, while thisActivity is still set, and clears the field after; in the
	 * reverse order the unregister call would fail.
	 */
	public static void destroy() {
		if (batteryChangedReceiver != null) {
			thisActivity.unregisterReceiver(batteryChangedReceiver);
			batteryChangedReceiver = null;
		}
		thisActivity = null;
	}


	/**
	 * Thin forwards to ChannelSdkUtil, with no state of their own.
	 */
	public static void sdkExit(){
		ChannelSdkUtil.doSdkQuit();
	}
	
	public static void sdkSubmitUserInfo(){
		ChannelSdkUtil.doSdkSubmitUserInfo();
	}

	public static void sdkSwitchAccount(){
	}

	/**
	 * Passes fixed placeholder arguments, an amount of 1 and empty strings, rather than values
	 * from the caller.
	 */
	public static void sdkPay(){
		ChannelSdkUtil.doSdkPay("", "", 1, "", "", "");
	}

	public static void luaPrint(String sPrint)
	{
		Log.i("luaprint:",sPrint);
	}

	/**
	 * Shuts down through terminateProcess, which ends the whole process rather than only the
	 * activity.
	 */
	public static void exitGame()
	{
		terminateProcess();
	}

	/**
	 * userId and nortatorId are kept in statics and attached to every click and page event sent
	 * later, so they should be set before events are reported.
	 */
	public static void setUserId(String uid)
	{
		userId = uid;
	}

	public static void setNortatorId(String did)
	{
		nortatorId = did;
	}

	/**
	 * Sends one click event on a new background thread and returns at once. Empty appName, channel
	 * or version fall back to the built-in name or LuajHelper values. extra and currentLevelName
	 * are sent only when not empty. A null string argument throws inside the thread's try block,
	 * so that event is dropped and the stack trace printed. Failures never reach the caller.
	 */
	public static void reportClickEvent(final String clickname,final String currentLevelName,final String appName,final String channel,final String version, final String deviceId,final String extra)
	{

		// Network access cannot run on the main thread on Android, so each event gets its own
		// short-lived thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					String str = "https://event.gamestudio.example/__enc/event/click";

					HashMap<String, String> params = new HashMap<String, String>();
					params.put("sdkver", "2");
					// Fallback rule: for example, appName "" becomes "chinachess", while channel
					// "" takes LuajHelper.getChannel().
					params.put("game", appName.isEmpty()?"chinachess":appName);
					params.put("channel", channel.isEmpty()?LuajHelper.getChannel():channel);
					params.put("version", version.isEmpty()?LuajHelper.getVersion():version);
					params.put("userid", userId);
					params.put("duoleid", nortatorId);
					params.put("bid", deviceId);
					params.put("model", LuajHelper.getModel());
					params.put("platform", "android");
					params.put("evtname", clickname);
					params.put("androidlevel", LuajHelper.getAndroidSDkInt());
					params.put("firstinstall", AppActivity.getFirstInstall());

					if(!"".equals(extra))
					{
						params.put("extra",extra);
					}
					if(!"".equals(currentLevelName))
					{
						params.put("currentLevelName",currentLevelName);
					}

					// The body is form-encoded and then scrambled with Rot47Manager, so the
					// receiving end must reverse the rotation before parsing it.
					String content = generateHttpRequestParams(params);
					URL url = new URL(str);
					HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
					// Uses the platform's default TLS socket factory, with 15 s connect and read
					// timeouts.
					connection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setUseCaches(false);
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setInstanceFollowRedirects(true);

					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

					connection.connect();
					DataOutputStream out = new DataOutputStream(connection.getOutputStream());
					// getBytes uses the default charset. That is safe here because the URL-encoded
					// and rotated body is plain ASCII.
					out.write(content.getBytes());
					out.flush();
					out.close();

					// The response code is read so that the request actually completes. The body
					// is not read and the status is not checked.
					connection.getResponseCode();
					connection.disconnect();
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Works like reportClickEvent but sends a page view. Each call shifts the page history:
	 * calling with "A" and then "B" sends lastpagename "" with A and then "A" with B. The shift
	 * happens on the caller's thread before the worker starts.
	 */
	public static void reportPageEvent(final String pagename,final String appName,final String channel,final String version, final String deviceId,final String extra)
	{
		lastPagename = prePagename;
		prePagename = pagename;
		// Copied into a final local so that a later call, which changes the statics, cannot change
		// the value this thread sends.
		final String lastPage = lastPagename;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String str = "https://event.gamestudio.example/__enc/event/page";

					HashMap<String, String> params = new HashMap<String, String>();
					params.put("sdkver", "2");
					params.put("game", appName.isEmpty()?"chinachess":appName);
					params.put("channel", channel.isEmpty()?LuajHelper.getChannel():channel);
					params.put("version", version.isEmpty()?LuajHelper.getVersion():version);
					params.put("userid", userId);
					params.put("duoleid", nortatorId);
					params.put("bid", deviceId);
					params.put("model", LuajHelper.getModel());
					params.put("platform", "android");
					params.put("pagename", pagename);
					params.put("lastpagename", lastPage);
					params.put("androidlevel", LuajHelper.getAndroidSDkInt());
					params.put("firstinstall", AppActivity.getFirstInstall());
					// Sends the app-start time from AppActivity as a decimal string.
					params.put("wasttime", AppActivity.getTimeMillisAppStarted()+"");

					if(!"".equals(extra))
					{
						params.put("extra",extra);
					}

					String content = generateHttpRequestParams(params);
					URL url = new URL(str);
					HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
					connection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setUseCaches(false);
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setInstanceFollowRedirects(true);

					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

					connection.connect();
					DataOutputStream out = new DataOutputStream(connection.getOutputStream());
					out.write(content.getBytes());
					out.flush();
					out.close();

					connection.getResponseCode();
					connection.disconnect();
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds key=value pairs joined by '&' with URL-encoded values, then applies Rot47Manager to
	 * the whole string. HashMap iteration order is unspecified, so the order of the pairs can
	 * vary. An encoding exception keeps the pairs built so far.
	 */
	private static String generateHttpRequestParams(HashMap<String, String> params) {
		StringBuilder data = new StringBuilder();
		try {
			int i = 0;
			// The counter puts '&' only between pairs, so there is no leading or trailing
			// separator.
			for (String key : params.keySet()) {
				if (i > 0) {
					data.append("&");
				}
				// URLEncoder.encode throws on a null value, for example a null deviceId in "bid".
				// The catch below then ends the loop early.
				data.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "UTF-8")));
				i++;
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// Rotation turns the separators too: '=' (61) becomes 'l' and '&' (38) becomes 'U'.
		return Rot47Manager(data.toString());
	}

	/**
	 * Request code for the gallery picker. It must equal the code used when the picker activity
	 * was started, or onActivityResult ignores the reply.
	 */
	static final int PHOTO_REQUEST_GALLERY = 10;               // 从相册中选择

	/**
	 * Must be forwarded from the activity's own onActivityResult. Only a successful gallery pick
	 * is acted on, and its content Uri is passed to shareToTiktok1.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_REQUEST_GALLERY) {
			shareToTiktok1(data.getData());
		}
	}

	//判断抖音是否安装
	public static boolean isInstallTiktok(){

		return LuajHelper.canOpenApplication("com.ss.android.ugc.aweme");
	}

	public static void shareToTiktok1(Uri uri) {
		System.out.println("shareToTiktok");
	}

	public static void shareVideoToTiktokByPath (String filePath){
		System.out.println("shareVideoToTiktokByPath");
	}

	public static void shareToTiktok (int type){
		System.out.println("shareToTiktok");
	}

	/**
	 * Vibrates once for 300 ms.
	 */
	public static void shake()
	{
		Vibrator vibrator = (Vibrator) thisActivity.getSystemService(Context.VIBRATOR_SERVICE);

		vibrator.vibrate(300);
	}

	/**
	 * Starts the launcher activity named in the ComponentName in a new task. Any failure, such as
	 * the app not being installed, is swallowed, so the caller gets no signal.
	 */
	public static void openWeChat()
	{
		try {
			Intent intent = new Intent();
			ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK lets the other app start in its own task rather than on top of the game's
			// stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(componentName);
			thisActivity.startActivity(intent);
		}
		catch (Exception e)
		{

		}
	}


	/**
	 * Clipboard writes are posted to the UI thread; the method returns before the copy has
	 * happened.
	 */
	public static void copyText(final String sText)
	{
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
	            // Checked again inside the runnable because destroy may clear the field after the
	            // post and before the runnable runs.
	            if (null == thisActivity) {
	                return;
	            }
	            try {
	                ClipboardManager clipboard = (ClipboardManager)
	                        thisActivity.getSystemService(Context.CLIPBOARD_SERVICE);
	                if (null!= clipboard) {
						// The label is null, so only the plain text is stored.
						ClipData clip = ClipData.newPlainText(null, sText);
						// 把数据集设置（复制）到剪贴板
	                    clipboard.setPrimaryClip(clip);
	                }
	            } catch (Exception ex) {
	                ex.printStackTrace();
	            }
			}
		});

	}

	/**
	 * Reads the clipboard on the caller's thread. Returns "" if there is no activity, no clip, a
	 * clip that is not plain text, or no first item. Only the first item is used, and it is passed
	 * through FilterUtil.getFilteredText before being returned.
	 */
	public static final String getCopyText() {
		String sText = "";
        if (null == thisActivity) {
            return sText;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager)
            		thisActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null == clipboard || !clipboard.hasPrimaryClip()) {
                return sText;
            }
            ClipDescription clipDescription = clipboard.getPrimaryClipDescription();
            // Only MIMETYPE_TEXT_PLAIN clips are accepted, so HTML or URI clips give "".
            if (null == clipDescription || !clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                return sText;
            }
            ClipData clipData = clipboard.getPrimaryClip();
            if (null == clipData || clipData.getItemCount() <= 0) {
                return sText;
            }
            ClipData.Item item = clipData.getItemAt(0);
            if (null == item) {
                return sText;
            }
            // If the item has no text, getText returns null and toString throws; the catch leaves
            // sText as "".
            sText = FilterUtil.getFilteredText(item.getText().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sText;
	}

	/**
	 * sText is treated as a URI and opened with ACTION_VIEW. If no app handles it, the exception
	 * message is shown in a short toast instead.
	 */
	public static void joinQQGroup(String sText)
	{
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sText));
			// 此Flag可根据具体产品需要自定义，如设置，则在加群界面按返回，返回手Q主界面，不设置，按返回会返回到呼起产品界面
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			thisActivity.startActivity(intent);
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Order matters: analytics are finished first, then the activity is finished, and only then is
	 * the process ended, after which nothing else runs.
	 */
	public static void terminateProcess(){
		UMengUtil.onFinish();
		thisActivity.finish();
		Cocos2dxHelper.terminateProcess();
	}
	public static boolean isInstallWeChat()
	{
		return true;
	}

	/**
	 * Runs on the UI thread because window flags belong to the view hierarchy.
	 */
	public static void setScreenSecureEnabled(final boolean enabled){
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// setFlags(value, mask) changes only the bits in the mask. With enabled it sets
				// FLAG_SECURE; otherwise it passes 0 for that bit and clears it, leaving every
				// other window flag as it was.
				thisActivity.getWindow().setFlags(enabled ? WindowManager.LayoutParams.FLAG_SECURE : 0, WindowManager.LayoutParams.FLAG_SECURE);
			}
		});
	}

	/**
	 * True only when all three hold: the brand contains one of the listed brand strings, ignoring
	 * case; the vendor check in hasNotchInScreen reports a notch; and the model contains one of
	 * the codes in modelArray. For example, a model containing "VCE" passes the last test, but
	 * only on a matching brand.
	 */
	public static boolean hasHwNotch()
	{
		String model = Build.MODEL;
		String brand = Build.BRAND.toUpperCase();
		Log.e("my model ","hasHwNotch: "+model+" "+brand);
		boolean hasNotch = false ;
		if (brand.toLowerCase().contains("HUAWEI".toLowerCase()) || brand.toLowerCase().contains("HONOR".toLowerCase())||
				brand.toLowerCase().contains("NOVA".toLowerCase()))//华为系品牌
		{
			if(hasNotchInScreen(thisActivity))
			{
				// Known model codes; a model must contain one of them as a substring, ignoring
				// case.
				String[] modelArray = {"YAL", "VCE"};//这里将华为中有刘海型号放在这里
				for(String modelCode : modelArray)
				{
					// The loop stops at the first match, so hasNotch stays true once found.
					if(model.toLowerCase().contains(modelCode.toLowerCase()))
					{
						hasNotch = true;
						Log.e("my model ","hasHwNotch "+"true~");
						break;
					}
					else
					{
						hasNotch = false;
					}
				}
			}
		}
		return hasNotch;
	}
	/**
	 * Asks a vendor utility class, loaded by name through reflection, whether the screen has a
	 * notch. Any failure, including the class being absent on other devices, returns false.
	 */
	public static boolean hasNotchInScreen(Context context) {

		try {
			Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			// The method is static, so the receiver argument to invoke is ignored; a Boolean
			// result is unboxed by the cast.
			return (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("test", "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "hasNotchInScreen Exception");
		} catch (Throwable e) {
		}

		return false;
	}

    /**
     * Counts CPU entries under /sys/devices/system/cpu. If the folder cannot be listed, listFiles
     * returns null, files.length throws, and the catch returns 1.
     */
    public static int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Pattern.matches must match the whole name, so "cpu0" counts while "cpufreq" and
                // "cpuidle" do not. Only names with exactly one digit after "cpu" are counted.
                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }     
        }     
     
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch(Exception e) {
            return 1;
        }     
    } 
 
	/**
	 * Delegates to the SDK configuration; uses the application context, not the activity.
	 */
	public static boolean checkIsEmulator(){
		return DLCore.config().isEmulator(thisActivity.getApplicationContext());
	}

	/**
	 * Sends the file Uri as EXTRA_STREAM to the one package set with setPackage. The chooser wraps
	 * the intent, and an exception from startActivity is not caught here.
	 */
	public static void startShareQQGif(String filePath) {
		Log.i("ghome","startShareQQGif  filePath="+filePath);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.setPackage("com.tencent.mobileqq");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
		thisActivity.startActivity(Intent.createChooser(shareIntent, "分享到QQ的内容"));
	}

	/**
	 * Runs a command and waits for it to finish. Returns -1 if the process cannot start or if
	 * waiting is interrupted; otherwise returns the process exit code. Only the first line of
	 * stderr is read, for the log.
	 */
	private static int startAndWaitProcess(String cmd) {
		Log.i("gif2Mp4", "cmd: " + cmd);
		Process process = null;
		try {
			// Runtime.exec(String) splits the command on whitespace, so any path inside it must
			// not contain spaces.
			process = Runtime.getRuntime().exec(cmd);
		} catch (final IOException e1) {
			Log.i("gif2Mp4", String.format("IOException occurs: %s", e1.getLocalizedMessage()));
			return -1;
		}

		int exitValue = -1;
		try {
			// On interruption exitValue stays -1, which gif2Mp4 treats as failure.
			exitValue = process.waitFor();
		} catch (InterruptedException e) {
		}
		try {
			BufferedReader errorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			Log.i("gif2Mp4", String.format("Error code: %d, error: %s", exitValue, errorStream.readLine()));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return exitValue;
	}
	/**
	 * Converts a GIF to MP4 by running an ffmpeg binary shipped as libffmpeg.so in sLibDir. Output
	 * goes to fileName.mp4 at the external storage root. Returns that path when the exit code is
	 * 0, otherwise "".
	 */
	public static String gif2Mp4(String filePath,String fileName,String sLibDir,int nWidth,int nHeight){
		Log.i("gif2Mp4", "File Path: " + filePath);
		Log.i("gif2Mp4", "sLibDir Path: " + filePath);
		String outputPath = "";
		File saveFile = new File(Environment.getExternalStorageDirectory().getPath() + "/");
		if (!saveFile.exists()) {
			saveFile.mkdir();
		}
		outputPath = Environment.getExternalStorageDirectory().getPath() + "/"+fileName+".mp4";
		Log.i("gif2Mp4", "outputPath Path: " + outputPath);
		// Marks the library file executable, since exec cannot run a file without the execute bit.
		File execSo = new File(sLibDir + "/libffmpeg.so");
		execSo.setExecutable(true);
		final StringBuilder cmds = new StringBuilder();
		// Here sLibDir is joined with no separator, so it must end with '/'. For example, width
		// 480 and height 320 give "-vf scale=480:320", at 24 fps, H.264, yuv420p, with -y to
		// overwrite any existing output.
		cmds.append(sLibDir).append("libffmpeg.so -i ").append(filePath)
				.append(" -r 24 -c:v libx264 -pix_fmt yuv420p -y -vf scale=").append(nWidth).append(":").append(nHeight)
						.append(" ").append(outputPath);
		int exitValue = startAndWaitProcess(cmds.toString());
		if (exitValue == 0) {
			Log.i("gif2Mp4", "111 ok");
		}else{
			// Any non-zero or -1 result is reported to the caller as an empty path.
			outputPath="";
		}
		return outputPath;
	}
	/**
	 * Builds a looping animated GIF from image files and writes it to output.gif at the external
	 * storage root. image must be JSON of the form {"imageList":["path1","path2"]}. Returns the
	 * written path, or "" on any exception, such as bad JSON or a write error.
	 */
	public static String createGif(String output, String image, int duration) {
		String outputPath = "";
		try {
			final List<Object> list = new ArrayList<Object>();
			// getJSONArray throws when the "imageList" key is missing, which makes the method
			// return "".
			JSONObject jsonObj = new JSONObject(image);
			JSONArray ja = jsonObj.getJSONArray("imageList");
			for (int ii = 0; ii < ja.length(); ++ii) {
				list.add(ja.get(ii).toString());
			}
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final AnimatedGifEncoder encoder = new AnimatedGifEncoder();
			encoder.start(bos);
			// In AnimatedGifEncoder, a repeat count of 0 means the animation loops forever.
			encoder.setRepeat(0);
			// duration is in seconds and setDelay takes milliseconds; for example, 2 gives 2000 ms
			// per frame.
			encoder.setDelay(duration * 1000);
			for (int i = 0; i < list.size(); ++i) {
				// Frames are decoded one at a time in list order; every frame gets the same delay.
				final Bitmap bitmap = BitmapFactory.decodeFile((String) list.get(i));
				encoder.addFrame(bitmap);
			}
			// finish writes the GIF trailer; the whole file is held in memory in bos until it is
			// written below.
			encoder.finish();
			File saveFile = new File(Environment.getExternalStorageDirectory().getPath() + "/");
			if (!saveFile.exists()) {
				saveFile.mkdir();
			}
			outputPath = Environment.getExternalStorageDirectory().getPath() + "/"+output+".gif";
			// The file is closed whether or not the write gets through.
			try (FileOutputStream fos = new FileOutputStream(outputPath)) {
				bos.writeTo(fos);
				bos.flush();
				fos.flush();
				bos.close();
			}
			return outputPath;
		}
		catch (Exception e) {
			return "";
		}

	}

	/**
	 * Joins the app's private files directory with path; for example, "models/a.bin" gives
	 * <filesDir>/models/a.bin. The folder is not created here.
	 */
	public static String getModelFilePath(Context context, String path) {
		return context.getFilesDir().getAbsolutePath() + File.separator + path;
	}

	/**
	 * Returns the user's system font scale: 1.0 is the default and larger values mean bigger text.
	 */
	public static float getFontSize(){
		float fontScale = 1.0f;
		Configuration configuration = thisActivity.getResources().getConfiguration();
		//系统字体缩放比例
		fontScale = configuration.fontScale;
		Log.i("fontsize","getFontSize(), Font size is " + fontScale);
		return fontScale;
	}
	/**
	 * Returns music-stream volume as a fraction of its maximum; for example, 7 of 15 gives about
	 * 0.467.
	 */
	public static float getSysVolume(){
		AudioManager audioManager = (AudioManager)thisActivity.getSystemService(Context.AUDIO_SERVICE);
		//当前音量占最大音量的比例
		return (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Applies ROT47: every printable ASCII character from 33 to 126 is moved 47 places around that
	 * 94-character range, and all other characters are left as they are. Applying it twice
	 * restores the input.
	 */
	public static String Rot47Manager(String encrypt)
	{
		char[] arry = encrypt.toCharArray();
		for (int i = 0; i < arry.length; i++)
		{
			int asc = arry[i];
			// Characters outside 33 to 126, such as space (32) or non-ASCII text, pass through
			// unchanged.
			if (asc >= 33 && asc <= 126)
			{
				// Shifting by 14, taking the remainder mod 94 and adding 33 equals shifting by 47
				// within the range. For example, '!' (33) becomes 47, then 47, then 80, which is
				// 'P'.
				asc += 14;
				asc %= 94;
				asc += 33;
				arry[i] = (char)asc;
			}
		}
		return String.valueOf(arry);
	}

	public static void onResume() {
	}

	/**
	 * Native methods are implemented in the game's native library and must be registered before
	 * they are called.
	 */
	public static native String getUdeskAppKey();
	public static native String getUdeskAppId();
	public static native String getUdeskDomain();
	public static native String getAppChannelGroup();
	/**
	 * Opens the customer-service screen on the UI thread.
	 */
	public static void openFeedBack() {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLCustomerService.sharedInstance().openCustomerService(thisActivity);
			}
		});
	}

	/**
	 * Two platform codes that getSharingPlatform reports to the web page as the strings "0" and
	 * "1".
	 */
	private static final int SOCIAL_PLATFORM_WECHATSESSION = 0;
	private static final int SOCIAL_PLATFORM_WECHATTIMELINE = 1;

	public static void showOpinionCollection() {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLAccount.sharedInstance().feedback();
			}
		});
	}

	/**
	 * Opens the URL with ACTION_VIEW and no error handling; a Uri that no app can handle throws to
	 * the caller.
	 */
	public static void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		thisActivity.startActivity(intent);
	}

	/**
	 * Starts an update check using the channel, version code, package name and APK signature
	 * digest from LuajHelper; startVersionUpdate then installs what CheckUpdate has fetched.
	 */
	public static void checkVersionUpdate() {
		Log.i("ghome", "检测版本更新：checkVersionUpdate");
		CheckUpdate.doCheckUpdate(LuajHelper.getChannel(), LuajHelper.getVersionCode(), LuajHelper.getPackageName(), LuajHelper.getApkSignatureMd5());
	}

	public static void startVersionUpdate() {
		Log.i("ghome", "开始版本更新：startVersionUpdate");
		CheckUpdate.installFile();
	}

	/**
	 * The type argument chooses the share target and is passed straight to DLShare. The result
	 * comes back through shareCallback.
	 */
	public static void startImageShare(String imagepath,int type) {
		Log.i("ghome","imagepath"+imagepath+"   type="+type);
		ShareInfo info = new ShareInfo();
		info.setImagePath(imagepath);
		// Content-type codes differ by method: startContentShare uses 1, startImageShare and
		// onPageViewShareImage use 2, and startShare uses 3.
		info.setShareContentType(2);
		DLShare.sharedInstance().share(type, info, shareCallback);
	}

	/**
	 * Shares a link card. An empty text makes it return without sharing, and then shareCallback is
	 * never invoked. An empty title is replaced by the app name and an empty image URL by a fixed
	 * default.
	 */
	public static void startShare(String url,String title,String text,int type,String sImageUrl) {
		Log.i("ghome","startShare  url="+url+" title="+title+"  text="+text+"  type="+type);
		if (TextUtils.isEmpty(text)) {
			return;
		}
		ShareInfo info = new ShareInfo();
		info.setTitle(TextUtils.isEmpty(title)?thisActivity.getString(R.string.app_name):title);
		info.setText(text);
		info.setUrl(url);
		info.setImageUrl(TextUtils.isEmpty(sImageUrl)?"https://assets.gamestudio.example/images/uploads/202303/42ddec4822f60831037fcc683b9e1544.jpg":sImageUrl);
		info.setShareContentType(3);
		DLShare.sharedInstance().share(type, info, shareCallback);
	}

	/**
	 * Shares text only; unlike startShare, it does not check for empty text.
	 */
	public static void startContentShare(String text,int type) {
		ShareInfo info = new ShareInfo();
		info.setText(text);
		info.setShareContentType(1);
		DLShare.sharedInstance().share(type, info, shareCallback);
	}

	/**
	 * Opens the in-app web page on the UI thread; events from that page arrive in
	 * openPageCallback.
	 */
	public static void doOpenPageView(final String url, final boolean isLandscape) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					Log.i("ghome", "_-----doOpenPageView");
					DLPage.sharedInstance().openPage(thisActivity, url, isLandscape, openPageCallback);
			}
		});
		
	}
	public static void doClosePageView(){
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("ghome", "closePage ");
				DLPage.sharedInstance().closePage();
			}
		});
	}
	public static void doHidePageViewCloseButton(){
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("ghome", "hideCloseButton ");
				DLPage.sharedInstance().hideCloseButton();
			}
		});
	}

	/**
	 * Receives requests from the web page. Simple queries are answered at once to DLPage. Requests
	 * that need game data are posted to the GL thread and passed to native code along with the
	 * page's call id. The answer later goes back to DLPage through the matching on...Complete
	 * method, which uses the same call id.
	 */
	private static DLPageCallback openPageCallback = new DLPageCallback() {

		// The intercepted URL goes to native code on the GL thread, because native handlers must
		// not run on the thread DLPage calls back on.
		@Override
		public void onInterceptURL(final String url) {
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					doPageViewInterceptUrl(url);
				}
			});

		}

		// Answered synchronously, without leaving the calling thread.
		@Override
		public void canOpenApp(String packageName) {
			final boolean canOpen = LuajHelper.canOpenApplication(packageName);

			DLPage.sharedInstance().canOpenAppComplete(canOpen);
		}


			// Native code is told about the close on the GL thread, while the page itself is
			// closed straight away.
			@Override
			public void closePage() {
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onClosePageView();
					}
				});

				DLPage.sharedInstance().closePage();
			}

		// Reuses the clipboard reader above and always reports success, even when the text is "".
		@Override
		public void getCopyText() {
			final String text = PlatformFunction.getCopyText();
			DLPage.sharedInstance().getCopyTextComplete(true, text);
		}

		// Always reports the same two platforms in a fixed order: ["0", "1"].
		@Override
		public void getSharingPlatform() {

			int[] result = new int[2];
			result[0] = SOCIAL_PLATFORM_WECHATSESSION;
			result[1] = SOCIAL_PLATFORM_WECHATTIMELINE;
			// DLPage expects the platform codes as strings, so each int is converted.
			ArrayList<String> list = new ArrayList<>();
			for (int i = 0; i < result.length; i++) {
				list.add(Integer.toString(result[i]));
			}
			DLPage.sharedInstance().getSharingPlatformComplete(true,list);
		}

			// Opens the app named by package and class directly; the result is not reported back
			// to the page.
			@Override
			public void openApp(final String packageName, final String className) {
				LuajHelper.openApplication(packageName, className);
			}
			// Records a pending image share before handing off to native code, so the later
			// onShareResult can answer DLPage with this call id.
			@Override
			public void shareImage(final int platform, final int iImageType, final String sImageUrl, final String callid) {

				pageViewShareType = PAGEVIEW_SHARE_IMAGE;
				pageViewShareCallId = callid;
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						doPageViewShareImage(platform, iImageType, sImageUrl, callid);
					}
				});
			}

			// Records a pending link share, then shares on the UI thread through startShare. If
			// content is empty, startShare returns without invoking shareCallback.
			@Override
			public void shareLink(final int platform, final String url, final String title, final String content, final String thumb, String callid) {
				pageViewShareType = PAGEVIEW_SHARE_LINK;
				pageViewShareCallId = callid;
				thisActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startShare(url, title, content, platform, thumb);
					}
				});
			}

		// The page asks for the music switch; native code reads it on the GL thread and the answer
		// comes back through onPageViewGetMusicSwitchResult.
		@Override
		public void getIsMusicOn() {
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					doPageViewGetMusicSwitch();
				}
			});
		}

		@Override
		public void getIsEffectMusicOn() {
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					doPageViewGetSoundEffectSwitch();
				}
			});
		}

			// Confirms initialization at once by echoing the page's jsInitInfo back to it.
			@Override
			public void doInit(String appKey,String jsInitInfo){
				Log.i("ghome", "_-----doInit ");
				DLPage.sharedInstance().doInitComplete(true, jsInitInfo);
			}

			// This and the handlers below share one pattern: log, post to the GL thread, call the
			// native do... method with the call id, and wait for the matching on...Complete method
			// to answer DLPage.
			@Override
			public void reportEvent(final String jsInfo, final String appKey, final String evtGroup, final String evtKey, final int appId,  final String sCallId) {
				Log.i("ghome", "_-----reportEvent ");
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						doReportEvent(jsInfo, appKey, evtGroup,evtKey, appId, sCallId);
					}
				});
			}

			@Override
			public void login(final String sCallId) {
				Log.i("ghome", "_-----login ");
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						doAttachLogin(sCallId);
					}
				});

			}

			@Override
			public void buyCoin(final int payType, final String goodsId, final int coin,  final String sCallId) {
				Log.i("ghome", "_-----buyCoin ");
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						doBuyCoin(payType, goodsId, coin, sCallId);
					}
				});

			}

			@Override
			public void getMainGameInfo(final String sCallId) {
				Log.i("ghome", "_-----getMainGameInfo callId = " + sCallId);
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						doGetMainGameInfo(sCallId);
					}
				});
			}

			@Override
			public void getDeviceInfo(final String sCallId) {
				Log.i("ghome", "_-----getDeviceInfo ");
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						doGetDeviceInfo(sCallId);
					}
				});
			}

			@Override
			public void getCoinInfo(final String sCallId) {
				Log.i("ghome", "_-----getCoinInfo ");
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						doGetCoinInfo(sCallId);
					}
				});

			}

			@Override
			public void getPayInfo(final String sCallId) {
				Log.i("ghome", "_-----getPayInfo ");
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						doGetPayInfo(sCallId);
					}
				});
			}
		};

	/**
	 * Native hooks called from openPageCallback and always on the GL thread.
	 */
	public static native void onClosePageView();

	public static native void doPageViewInterceptUrl(String sUrl);
	public static native void doReportEvent(final String jsInfo, final String appKey, final String evtGroup, final String evtKey, final int appId,  final String sCallId) ;
	public static native void doAttachLogin(final String callid);
	public static native void doBuyCoin(final int payTeype, final String goodsId, final int coinType ,final String callId);
	public static native void doGetMainGameInfo(final String callId);
	public static native void doGetDeviceInfo(final String callId);
	public static native void doGetCoinInfo(final String callId);
	public static native void doGetPayInfo(final String callId);


	/**
	 * Shares an image for the web page on the UI thread. imageType 0 sets a local path and 1 sets
	 * a URL; any other value sets neither. It does not touch the pending-share fields, which
	 * shareImage set earlier; the result flows through shareCallback.
	 */
	public static void onPageViewShareImage(final int type, final int imageType, final String imagePath, String callid) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShareInfo info = new ShareInfo();
				if (imageType == IMAGE_TYPE_LOCAL) {
					info.setImagePath(imagePath);
				}else if (imageType == IMAGE_TYPE_URL) {
					info.setImageUrl(imagePath);
				}
				info.setShareContentType(2);
				DLShare.sharedInstance().share(type, info, shareCallback);
			}
		});
	}

	/**
	 * Records a pending link share first, so that even the early failure below is reported to
	 * DLPage with this call id.
	 */
	public static void onPageViewShareLink(final int platform, final String link, final String title, final String content, final String thumb, String callid) {
		pageViewShareType = PAGEVIEW_SHARE_LINK;
		pageViewShareCallId = callid;
		// startShare would return without invoking shareCallback on empty text, so failure is
		// reported here, which also closes out the pending call id.
		if (TextUtils.isEmpty(content)) {
			onShareResult(false);
			return;
		}
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startShare(link, title, content, platform, thumb);
			}
		});
	}
	public static native void doPageViewShareImage(final int nPlatformType, final int nImageType, final String sImageUrl,final String callid);

	/**
	 * Central share-result handler. If a page share is pending, DLPage gets the result with the
	 * stored call id and the pending fields are reset. In every case Lua is told about success or
	 * failure on the GL thread. For example, after shareLink with call id "c7" and result code 0,
	 * shareLinkComplete(true, "c7") is called and the Lua success function runs.
	 */
	public static void onShareResult(boolean bSuccess) {
		if (PAGEVIEW_SHARE_UNDEFINED!=pageViewShareType) {
			if (pageViewShareType==PAGEVIEW_SHARE_LINK) {
				DLPage.sharedInstance().shareLinkComplete(bSuccess,pageViewShareCallId);
			}else if (PAGEVIEW_SHARE_IMAGE==pageViewShareType) {
				DLPage.sharedInstance().shareImageComplete(bSuccess, pageViewShareCallId);
			}
			// Resetting means a second result, with nothing pending, reaches only Lua and not
			// DLPage.
			pageViewShareType = PAGEVIEW_SHARE_UNDEFINED;
			pageViewShareCallId = "";
		}

		// Lua is notified for all shares, including those started by startShare or startImageShare
		// without a page request.
		if (bSuccess)
		{
			thisActivity.runOnGLThread(new Runnable() {
		          @Override
		          public void run() {
		          	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_share_success","");
		          }
			});
		}else
		{
			thisActivity.runOnGLThread(new Runnable() {
		          @Override
		          public void run() {
		          	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_share_fail","");
		          }
			});
		}
	}

	/**
	 * Maps the share SDK's result codes: 0 means success, and 1 or 2 mean failure. Any other code
	 * is ignored, so no result is reported and a pending page share stays open.
	 */
	private static OnShareCallback shareCallback = new OnShareCallback() {
		@Override
		public void onResult(int code) {
			Log.i("ghome","分享回调 onResult ===  " + code);
			if (code == 0) {
				onShareResult(true);
			} else if (code == 1) {
				onShareResult(false);
			} else if (code == 2) {
				onShareResult(false);
			}
		}
	};
	
	/**
	 * Native readers for the audio switches; their answers come back through the two methods
	 * below.
	 */
	public static native void doPageViewGetMusicSwitch();
	public static native void doPageViewGetSoundEffectSwitch();

	/**
	 * Passes the switch value to DLPage on the UI thread.
	 */
	public static void onPageViewGetMusicSwitchResult(final boolean isOn) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLPage.sharedInstance().getIsMusicOnComplete(isOn);
			}
		});
	}

	public static void onPageViewGetSoundEffectSwitchResult(final boolean isOn) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLPage.sharedInstance().getIsEffectMusicOnComplete(isOn);
			}
		});
	}

	/**
	 * Passes a saved account to the login SDK. If account or password is empty, an empty list is
	 * sent and the sync still happens with loginType and callId.
	 */
	public static void syncRecordInfo(final int loginType,final String account,final String password,final String callId) {
		ArrayList<AccountInfo> list = new ArrayList<>();
		// AccountInfo gets empty strings for its last three fields.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			Log.i("ghome", "syncRecordInfo account ===  " + account);
			list.add(new AccountInfo(account,password,"","",""));
		}
		Log.i("ghome","syncRecordInfo loginType = "+loginType);
		DLLogin.sharedInstance().syncRecordInfo(list,loginType, callId);
	}

	/**
	 * A type of -1 uses the SDK's login with no type; any other value asks for that login type.
	 * Both report through callback.
	 */
	public static void login(final int type) {
		Log.i("ghome", "login type = "+ type);
		if (type != -1) {
			DLLogin.sharedInstance().login(type, callback);
		}else {
			DLLogin.sharedInstance().login(callback);
		}
	}

	public static void reLogin() {
		Log.i("ghome", "reLogin ");
		DLLogin.sharedInstance().reLogin(callback);
	}

	public static void showLoginPanel(final boolean directGuestLogin) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLLogin.sharedInstance().showLoginPanel(directGuestLogin,"",callback);
			}
		});
	}

	/**
	 * Shared by login, reLogin and showLoginPanel. Only result code 0 reaches Lua, as two calls in
	 * a fixed order: the login type as a decimal string, then the verify token. Other codes are
	 * logged and dropped.
	 */
	private static OnLoginCallback callback = new OnLoginCallback() {
		@Override
		public void onResult(LoginResultInfo loginResultInfo) {
			Log.i("ghome", "Login code = "+loginResultInfo.getResultCode());
			if (loginResultInfo.getResultCode() == 0) {
				final int loginType = loginResultInfo.getLoginType();
				final String verfiyToken = loginResultInfo.getVerifyToken();
				Log.i("ghome", "Login loginType = "+loginType);
				Log.i("ghome", "Login verfiyToken = "+verfiyToken);
				// Both Lua calls run in one GL-thread runnable, so param1 always arrives before
				// param2.
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_login_back_param1", String.valueOf(loginType));
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_login_back_param2", verfiyToken);
					}
				});
			}
		}
	};

	/**
	 * The SDK stores the device id encrypted; it is decrypted with the SDK's own AESDecrypt before
	 * being returned.
	 */
	public static String getMobileId() {
		String aesDeviceId = DLCore.config().deviceId();
		return DLCore.config().AESDecrypt(aesDeviceId);
	}

	/**
	 * Runs real-name verification on the UI thread and sends five result fields to Lua on the GL
	 * thread, as param1 to param5: id number, name, adult flag, status and date.
	 */
	public static void authRealName() {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLAccount.sharedInstance().authRealName(new OnRealNameCallback() {
					@Override
					public void onResult(RealNameInfo realNameInfo) {
						// Values are read on the callback's thread, then captured as finals for
						// the GL-thread runnable.
						final String idNumber = realNameInfo.getIdNumber();
						final String name = realNameInfo.getName();
						final String date = realNameInfo.getDate();
						final long status = realNameInfo.getStatus();
						final String desc = realNameInfo.getDesc();
						final long times = realNameInfo.getTimes();
						final boolean adult = realNameInfo.getAdult();
						// adult and status are sent as strings, so Lua gets "true" or "false" and
						// a decimal number.
						thisActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_authReal_back_param1", idNumber);
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_authReal_back_param2", name);
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_authReal_back_param3", String.valueOf(adult));
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_authReal_back_param4", String.valueOf(status));
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_authReal_back_param5", date);
							}
						});
					}
				});
			}
		});
	}

	public static void openAccountSafety() {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLAccount.sharedInstance().openAccountSafety();
			}
		});
	}

	public static void unregister() {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLAccount.sharedInstance().unregister();
			}
		});
	}

	public static void exit() {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLCore.sharedInstance().exit(thisActivity);
			}
		});
	}

	/**
	 * Changes the avatar through the account SDK, then sends the new avatar id and its URL to Lua
	 * as param1 and param2.
	 */
	public static void modifySystemAvatar(final String avatar) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLAccount.sharedInstance().modifySystemAvatar(avatar, new OnUserInfoCallback() {
					@Override
					public void onResult(UserInfo userInfo) {
						final String avatarId = userInfo.getAvatar();
						final String avatarUrl = userInfo.getAvatarUrl();
						thisActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_modify_avatar_back_param1",avatarId);
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_modify_avatar_back_param2",avatarUrl);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Opens the user-info editor, with the nickname editable when bModifyNick is true. On result
	 * it sends nick, gender and coin to Lua as param1 to param3, with the numbers as decimal
	 * strings.
	 */
	public static void modifyUserInfo(final boolean bModifyNick) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLAccount.sharedInstance().modifyUserNick(bModifyNick, new OnUserInfoCallback() {
					@Override
					public void onResult(UserInfo userInfo) {
						final long gender = userInfo.getGender();
						final String nick = userInfo.getNick();
						final long time = userInfo.getTime();
						final long cost = userInfo.getCost();
						final long coin = userInfo.getCoin();
						thisActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_modify_userinfo_back_param1",nick);
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_modify_userinfo_back_param2",String.valueOf(gender));
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_modify_userinfo_back_param3",String.valueOf(coin));
							}
						});

					}
				});
			}
		});
	}

	/**
	 * These account actions run on the UI thread and report nothing back here.
	 */
	public static void upgradeGuest() {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLAccount.sharedInstance().upgradeGuest();
			}
		});
	}

	/**
	 * Looks up a string value in the SDK configuration by name.
	 */
	public static String getConfigStringValue(String name) {
		return DLCore.config().getConfigStringValue(name);
	}
	/**
	 * The int is passed through unchanged to DLLauncherUtil.setPrivacyCheckBox.
	 */
	public static void setPrivacyFlag(int ninetyDay) {
		DLLauncherUtil.setPrivacyCheckBox(ninetyDay);
	}

	public static void showPrivacyAgreement() {
		DLLauncherUtil.showPrivacyAgreement();
	}

	public static void showPrivacyGuide() {
		DLLauncherUtil.showPrivacyGuide();
	}

	public static void showMinorPrivacyGuide() {
		DLLauncherUtil.showPrivacyGuideChildren();
	}

	/**
	 * Returns the intent built by DLLauncherUtil without changing it.
	 */
	public static Intent getLauncherIntent() {
		return DLLauncherUtil.getLauncherIntent();
	}
	
	public static String getUMID(){
		 return UMengUtil.getUMID();
	}

	/**
	 * Sends a report-event result to DLPage on the UI thread with the call id from the original
	 * page request.
	 */
	public static void onReportEventComplete(final boolean isSuccess,final String sCallId) {
		Log.i("ghome", "_-----onReportEventComplete ");
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLPage.sharedInstance().reportEventComplete(isSuccess, sCallId);
			}
		});

	}

	/**
	 * Closes a page login request: the success flag, error text, access token and call id go to
	 * DLPage unchanged.
	 */
	public static void onLoginComplete(final boolean isSuccess, final String sErrorMessage, final String sAccessToken, final String sCallId) {
		Log.i("ghome", "_-----onLoginComplete ");
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLPage.sharedInstance().loginComplete(isSuccess, sErrorMessage, sAccessToken, sCallId);
			}
		});

	}

	/**
	 * Packs the purchase result into a DLCallbackInfo before replying to DLPage with the request's
	 * call id.
	 */
	public static void onBuyCoinComplete(final boolean isSuccess, final String sErrorMessage, final String sCallId, final String sGoodId, final int nPayType, final int nCost, final int nCoin) {
		Log.i("ghome", "_-----onBuyCoinComplete ");
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLCallbackInfo info = new DLCallbackInfo();
				info.setGoodsId(sGoodId);
				info.setPayment(nPayType);
				// nCost goes into setCoin and nCoin into setCoinChg, so the argument order must
				// match these setters.
				info.setCoin(nCost);
				info.setCoinChg(nCoin);

				DLPage.sharedInstance().buyCoinComplete(isSuccess, sErrorMessage, info, sCallId);
			}
		});

	}

	/**
	 * Packs channel, versions, game id, app name and event version for DLPage; the call id ties
	 * the answer to the page's request.
	 */
	public static void onGetMainGameInfoComplete(final boolean isSuccess, final String sCallId, final String sChannelId, final String sLogicVersion,final String sClientVersion
												 , final int nGameId, final String sAppName, final String sReportEventVersion) {
		Log.i("ghome", "_-----onGetMainGameInfoComplete ");
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("ghome", "_-----onGetMainGameInfoComplete " +
						"   sCallId " + sCallId
				        + " sChannelId " + sChannelId
						+ " sLogicVersion " + sLogicVersion
						+ " sLogicVersion " + sLogicVersion
						+ " nGameId " + nGameId
						+ " sAppName " + sAppName
						+ " sReportEventVersion " + sReportEventVersion
				);
				DLCallbackInfo info = new DLCallbackInfo();
				info.setChannel(sChannelId);
				info.setLogicVersion(sLogicVersion);
				info.setClientVersion(sClientVersion);
				// The game id arrives as an int and is stored as its decimal string.
				info.setNortatorGameId(String.valueOf(nGameId));
				info.setAppName(sAppName);
				info.setReportEventVersion(sReportEventVersion);

				DLPage.sharedInstance().getMainGameInfoComplete(isSuccess, info, sCallId);
			}
		});
	}

	/**
	 * Packs device details for DLPage. Argument names do not match fields: bootMark becomes the
	 * device width, updateMark the height and phoneNum the network type.
	 */
	public static void onGetDeviceInfoComplete(final boolean isSuccess, final String sCallId, final String sDevice, final String model, final String deviceName, final boolean isEmulator,
											   final boolean hasNotch, final int systemVersion, final int bootMark, final int updateMark, final int phoneNum, final int batteryLevel
			,final String packageName,final String shopPackageName) {
		Log.i("ghome", "_-----onGetDeviceInfoComplete ");
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLCallbackInfo info = new DLCallbackInfo();
				// The device id and emulator flag are read from DLCore.config() when this runs.
				String deviceId = DLCore.config().deviceId();
				info.setDevice(deviceId);
				info.setModel(model);
				info.setDeviceName(deviceName);
				info.setEmulator(DLCore.config().isEmulator(thisActivity));
				info.setNotch(hasNotch);
				info.setSystemVersion(String.valueOf(systemVersion));
				info.setDeviceWidth(bootMark);
				info.setDeviceHeight(updateMark);
				info.setNetType(phoneNum);
				info.setBatteryLevel(batteryLevel);
				info.setPackageName(packageName);
				info.setShopPackageName(shopPackageName);

				DLPage.sharedInstance().getDeviceInfoComplete(isSuccess, info, sCallId);
			}
		});
	}

	/**
	 * Parses sJsonCoinInfos of the form {"list":[{"goodsId","price","price_fen","goodName"}]} into
	 * one DLCallbackInfo per entry. Missing fields become "" or 0 through optString and optInt. If
	 * the JSON is invalid or has no "list" array, the exception is caught and DLPage gets no
	 * answer for this call id.
	 */
	public static void onGetCoinInfoComplete(final boolean isSuccess, final String sCallId, final String sJsonCoinInfos) {
		Log.i("ghome", "_-----onGetCoinInfoComplete ");
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject;
				ArrayList<DLCallbackInfo> mCoinInfoList = new ArrayList<>();
				try {
					jsonObject = new JSONObject(sJsonCoinInfos);
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int index = 0; index < jsonArray.length(); index++) {
							JSONObject objectInfo = jsonArray.getJSONObject(index);
							DLCallbackInfo coinInfo = new DLCallbackInfo();
							coinInfo.setGoodsId(objectInfo.optString("goodsId"));
							// price and price_fen are read as separate ints; neither is derived
							// from the other.
							coinInfo.setPrice(objectInfo.optInt("price"));
							coinInfo.setPriceFen(objectInfo.optInt("price_fen"));
							coinInfo.setGoodsName(objectInfo.optString("goodName"));
							mCoinInfoList.add(coinInfo);
						}
					}
					// Inside the try, so DLPage is answered only when parsing succeeds; an empty
					// list is still answered.
					DLPage.sharedInstance().getCoinInfoComplete(isSuccess, mCoinInfoList, sCallId);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same pattern as onGetCoinInfoComplete, but each entry gives only payType and name; the
	 * parameter is named after coins even though it carries payment methods.
	 */
	public static void onGetPayInfoComplete(final boolean isSuccess, final String sCallId, final String sJsonCoinInfos) {
		Log.i("ghome", "_-----onGetPayInfoComplete ");
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject;
				ArrayList<DLCallbackInfo> mPayInfoList = new ArrayList<>();
				try {
					jsonObject = new JSONObject(sJsonCoinInfos);
					// A missing "list" key throws here, so DLPage gets no reply for this call id.
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int index = 0; index < jsonArray.length(); index++) {
							JSONObject objectInfo = jsonArray.getJSONObject(index);
							DLCallbackInfo coinInfo = new DLCallbackInfo();
							coinInfo.setPayment(objectInfo.optInt("payType"));
							coinInfo.setName(objectInfo.optString("name"));
							mPayInfoList.add(coinInfo);
						}
					}
	
					DLPage.sharedInstance().getPayInfoComplete(isSuccess, mPayInfoList, sCallId);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
