/*
 * Stand-in for the studio's sign-in service: helpers of its pages (page switches, the privacy
 * text links, button icons, storing a signed-in user, the game's login callback).
 */
package com.nortator.games.sdk.account.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;

import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.DLLauncher;

public class AccUtils {

    public static void switchCommonLogin(FragmentHandleAble fragmentHandleAble, Bundle bundle) {
        fragmentHandleAble.switchDialog(bundle.getString("LOGIN_PAGE"), bundle);
    }

    // Puts the named mipmap, size x size pixels, at the button's left.
    public static void setLeftIcon(Resources res, Button button, int size, String name) {
        Drawable drawable = res.getDrawable(ResourcesUtil.getMipmap(name));
        drawable.setBounds(0, 0, size, size);
        button.setCompoundDrawables(drawable, null, null, null);
    }

    // Each 《...》 in the text becomes a link: the first opens the user agreement, the second the
    // privacy guide, any later one the children's privacy guide.
    public static SpannableString getClickableSpan(final Activity activity, String text, final boolean underline) {
        SpannableString span = new SpannableString(text);
        int index = 0;
        int start = text.indexOf('《');
        while (start >= 0) {
            int end = text.indexOf('》', start);
            if (end < 0) {
                break;
            }
            final int link = index++;
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (link == 0) {
                        DLLauncher.showPrivacyAgreement(activity);
                    } else if (link == 1) {
                        DLLauncher.showPrivacyGuide(activity);
                    } else {
                        DLLauncher.showPrivacyGuideChildren(activity);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(underline);
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf('《', end);
        }
        return span;
    }

    // Stores the signed-in user (USER_ID is saved before this) with the profile the login
    // answer carried.
    public static void insertDao(Context context, Bundle bundle) {
        SqliteUtils.getInstance().updateUserInfo(context, new UserInfo((int) bundle.getLong("GENDER"),
                bundle.getString("NICK", ""), bundle.getLong("USER_INFO_TIME"), bundle.getLong("USER_INFO_COST"),
                bundle.getLong("COIN"), bundle.getString("AVATAR", ""), bundle.getString("AVATAR_URL", "")));
    }

    // state: 0 signed in, 1 failed, 2 cancelled; the login type is the one being used now.
    public static void loginCallback(int state, String verifyToken, int code, String msg) {
        if (Account.loginCallback != null) {
            Account.loginCallback.onResult(new LoginResultInfo(state, AccConfig.nowLoginType, verifyToken, code, msg));
        }
    }

    public static void closeFragment(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void startAccountActivity(Context context, String page, Bundle bundle) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("PAGE", page);
        intent.putExtra("BUNDLE", bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
