/*
 * Launcher helpers. One opens a URL in an external viewer, one keeps the intent the game was
 * started with, and one turns the privacy document titles inside a text into links that call the
 * matching DLLauncher method.
 */
package com.nortator.games.sdk.launcher.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nortator.games.sdk.launcher.DLLauncher;
import com.nortator.games.sdk.launcher.config.PrivacyConfig;

public class MyUtils {
    /**
     * The intent the launcher opened the game with; null until the launcher has done so.
     */
    private static Intent launcherIntent;

    /**
     * Opens the page in the device's browser. An empty or unopenable URL is only logged.
     */
    public static void startWebView(Activity activity, String url) {
        try {
            // ACTION_VIEW lets the system choose the app that opens the URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Any failure, such as no app able to handle the URL, is caught and logged, so the
            // caller never sees an exception.
            LauncherLog.e("startWebView " + url + " : " + e);
        }
    }

    public static void setLauncherIntent(Intent intent) {
        launcherIntent = intent;
    }

    public static Intent getLauncherIntent() {
        return launcherIntent;
    }

    /**
     * Makes every occurrence of the three document titles in text a link that opens its document.
     */
    public static SpannableString getClickableSpan(final Activity activity, String text, final boolean underline) {
        SpannableString span = new SpannableString(text);
        // The array position decides the document: 0 is the agreement, 1 the guide and 2 the
        // children's guide.
        String[] titles = {PrivacyConfig.privacyAgreementText, PrivacyConfig.privacyGuideText, PrivacyConfig.privacyGuideChildText};
        for (int i = 0; i < titles.length; i++) {
            // An empty title is skipped. indexOf with an empty string matches at every position,
            // so the search below would never move past end.
            if (TextUtils.isEmpty(titles[i])) {
                continue;
            }
            // The index is copied into a final local so that each anonymous span can capture its
            // own value.
            final int which = i;
            int start = text.indexOf(titles[i]);
            // Every occurrence gets its own span. With text "A and A" and title "A", spans cover 0
            // to 1 and then 6 to 7.
            while (start >= 0) {
                int end = start + titles[i].length();
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (which == 0) {
                            DLLauncher.showPrivacyAgreement(activity);
                        } else if (which == 1) {
                            DLLauncher.showPrivacyGuide(activity);
                        } else {
                            DLLauncher.showPrivacyGuideChildren(activity);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Links always use this fixed color; only the underline follows the
                        // underline argument.
                        ds.setColor(Color.parseColor("#2F7BEA"));
                        ds.setUnderlineText(underline);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at end, so overlapping occurrences of the same title are not
                // linked twice.
                start = text.indexOf(titles[i], end);
            }
        }
        return span;
    }
}
