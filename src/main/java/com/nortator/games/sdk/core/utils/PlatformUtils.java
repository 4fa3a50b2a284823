/*
 * Static Android helpers for the SDK. They look up string and image resources by name, build an
 * encoded device id, read the screen size, density and status bar height, post toasts, and handle
 * small view chores such as underlining text and hiding the soft keyboard. The only shared state
 * is toastOne, which only showToastOne reads and writes. Both toast methods reach the UI thread
 * through runOnMain, which can hop threads only when it is given an Activity.
 */
package com.nortator.games.sdk.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.UUID;

public class PlatformUtils {

    /**
     * The toast last shown by showToastOne, kept so the next call can cancel it. It is read and
     * written only inside runnables passed to runOnMain.
     */
    private static Toast toastOne;

    // 读取名为name的字符串资源, 没有时返回空字符串
    public static String getValue(Context context, String name) {
        // getIdentifier returns 0 when no string of that name exists in the app's package, and
        // that case becomes the empty string.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return "";
        }
        return context.getString(id);
    }

    // 设备识别Id(AES加密): ANDROID_ID, 取不到时使用保存的随机Id
    public static String getLocalDeviceId(Context context) {
        // ANDROID_ID is tried first. Only when it is null or empty does the id fall back to the
        // one PlatformSharedUtils keeps. When that is empty too, a random UUID is created and
        // saved there, so later calls yield the same value.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = PlatformSharedUtils.getDeviceId(context);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                PlatformSharedUtils.setDeviceId(context, id);
            }
        }
        // Whichever source supplied the id, it passes through AESUtils.encode, so callers never
        // receive the raw value.
        return AESUtils.encode(id);
    }

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics reports the whole display with the system bars included, so the sizes can
        // exceed the app's visible area.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidthSize(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeightSize(Context context) {
        return getMetrics(context).heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeightPX(Context context) {
        // The status bar height is a framework dimen found by name in the android package. When
        // the platform has no such dimen, the id is 0 and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    // 按名字读取drawable或mipmap图片, 没有时返回null
    public static Bitmap readBitMap(Context context, String name) {
        // drawable is tried before mipmap, so a name that exists in both yields the drawable.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        if (id == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static void showToast(final Context context, final String message) {
        runOnMain(context, new Runnable() {
            @Override
            public void run() {
                // The toast is built with the application context rather than the context that was
                // passed in.
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 只保留一个Toast: 新的提示替换还在显示的提示
    public static void showToastOne(final Context context, final String message) {
        runOnMain(context, new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast first makes the new message appear at once instead
                // of queueing behind the old one.
                if (toastOne != null) {
                    toastOne.cancel();
                }
                toastOne = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                toastOne.show();
            }
        });
    }

    private static void runOnMain(Context context, Runnable runnable) {
        // Only an Activity can post the runnable to its UI thread. With any other context, or when
        // the caller is already on the main thread, the runnable runs at once on the calling
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper() && context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    public static String getText(EditText editText) {
        // Leading and trailing whitespace is removed, so input made only of spaces comes back as
        // an empty string.
        return editText.getText().toString().trim();
    }

    public static void setTextViewUnderline(TextView textView) {
        if (textView != null) {
            // setFlags replaces all of the paint's flags with exactly these two, so any flags set
            // before are dropped.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    // 关闭弹框中的输入法
    public static void closeInputMethod(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // The keyboard is hidden by window token. The focused view is preferred, and the decor
        // view supplies the dialog window's token when nothing has focus.
        View view = dialog.getCurrentFocus();
        if (view == null) {
            view = dialog.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
