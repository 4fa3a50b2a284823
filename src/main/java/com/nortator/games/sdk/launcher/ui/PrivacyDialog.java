/*
 * Shows the privacy consent dialog in one of two modes, chosen by a stored update flag. Welcome
 * mode shows the templated privacy message; update mode shows the update text and three document
 * links. onCreate builds the views, fills the text, then wires the clickable views to customClick,
 * which leads to onClick. onClick opens a document through DLLauncher, or stores agree or disagree
 * through LauncherSharedUtils and notifies the callback. Agreeing also clears the update flag and
 * dismisses the dialog, while disagreeing leaves it open.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.DLLauncher;
import com.nortator.games.sdk.launcher.config.PrivacyConfig;
import com.nortator.games.sdk.launcher.interfaces.PrivacyDialogCallback;
import com.nortator.games.sdk.launcher.utils.LauncherLog;
import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;
import com.nortator.games.sdk.launcher.utils.MyUtils;

public class PrivacyDialog extends BaseDialog {

    private TextView title;
    private TextView privacyMessage;
    private TextView updateMessage;
    private LinearLayout updateLayout;
    private TextView privacyAgreement;
    private TextView privacyGuide;
    private TextView privacyGuideChild;
    private TextView disagree;
    private Button agree;

    /**
     * Static, so clicks in any PrivacyDialog instance throttle each other.
     */
    private static long lastClickTime;
    /**
     * Read in initData; decides both the layout mode and whether agreeing clears the stored update
     * flag.
     */
    private boolean isUpdate;
    /**
     * Each dialog keeps its own activity, context and callback, and lets them go with it.
     */
    private Activity mActivity;
    private Context mContext;
    private PrivacyDialogCallback callback;

    public PrivacyDialog(Activity context, PrivacyDialogCallback callback) {
        super(context);
        mActivity = context;
        mContext = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: BaseDialog requests the window feature, which must precede setContentView
        // in initView, and initData and initEvent use the views initView looks up.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        // 快速多次点击
        if (isFastDoubleClick()) {
            LauncherLog.i("按钮不能连续点击");
            return;
        }
        if (mActivity == null || mContext == null) {
            return;
        }
        if (v == privacyAgreement) {
            DLLauncher.showPrivacyAgreement(mActivity);
        } else if (v == privacyGuide) {
            DLLauncher.showPrivacyGuide(mActivity);
        } else if (v == privacyGuideChild) {
            DLLauncher.showPrivacyGuideChildren(mActivity);
        } else if (v == disagree) {
            // Disagreeing stores false and notifies but does not dismiss; what follows is left to
            // the callback.
            LauncherSharedUtils.setPrivacyIsAgree(mContext, false);
            if (callback != null) {
                callback.disagree();
            }
        } else if (v == agree) {
            // Agreement is stored before dismiss and the callback run.
            LauncherSharedUtils.setPrivacyIsAgree(mContext, true);
            // Only update mode clears the update flag, so a later dialog reads isUpdate as false.
            if (isUpdate) {
                LauncherSharedUtils.setPrivacyIsUpdate(mContext, false);
            }
            dismiss();
            if (callback != null) {
                callback.agree();
            }
        }
    }

    private void initData() {
        isUpdate = LauncherSharedUtils.getPrivacyIsUpdate(getContext());
        if (isUpdate) {
            title.setText("重要提示");
            if (privacyMessage != null) {
                privacyMessage.setVisibility(View.GONE);
            }
            if (updateLayout != null) {
                // Empty update text keeps the layout's own text; otherwise two U+3000 ideographic
                // spaces are prefixed as a first-line indent.
                if (!TextUtils.isEmpty(PrivacyConfig.privacyUpdateMessage)) {
                    updateMessage.setText("\u3000\u3000" + PrivacyConfig.privacyUpdateMessage);
                }
                updateLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(PrivacyConfig.privacyAgreementText)) {
                if (privacyAgreement != null) {
                    privacyAgreement.setText(PrivacyConfig.privacyAgreementText);
                }
            }
            if (!TextUtils.isEmpty(PrivacyConfig.privacyGuideText)) {
                if (privacyGuide != null) {
                    privacyGuide.setText(PrivacyConfig.privacyGuideText);
                }
            }
            if (!TextUtils.isEmpty(PrivacyConfig.privacyGuideChildText)) {
                if (privacyGuideChild != null) {
                    privacyGuideChild.setText(PrivacyConfig.privacyGuideChildText);
                }
            }
            PlatformUtils.setTextViewUnderline(privacyAgreement);
            PlatformUtils.setTextViewUnderline(privacyGuide);
            PlatformUtils.setTextViewUnderline(privacyGuideChild);
            if (agree != null) {
                agree.setText("同意并继续");
            }
        } else {
            String gameName = PlatformSdk.config().getConfigStringValue("app_name");
            if (TextUtils.isEmpty(gameName)) {
                // A missing app_name falls back to a fixed default name.
                gameName = "星光世界";
            }
            title.setText("欢迎来到" + gameName);
            if (privacyMessage != null) {
                String message = PrivacyConfig.privacyMessage;
                if (!TextUtils.isEmpty(message)) {
                    // Newlines become <br /> before parsing, since Html.fromHtml treats plain
                    // newlines as spaces; e.g. name "Foo" and template "Hi ${name}\nSee
                    // ${agreement}" give "Hi Foo<br />See " plus the agreement text, shown on two
                    // lines.
                    String allMessage = "\u3000\u3000" + Html.fromHtml(message.replace("${name}", gameName)
                            .replace("${agreement}", PrivacyConfig.privacyAgreementText)
                            .replace("${privacy}", PrivacyConfig.privacyGuideText)
                            .replace("${children}", PrivacyConfig.privacyGuideChildText)
                            .replace("\n", "<br />"));
                    privacyMessage.setText(MyUtils.getClickableSpan(mActivity, allMessage, true));
                }
                privacyMessage.setVisibility(View.VISIBLE);
            }
            if (updateLayout != null) {
                updateLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        setContentView(ResourcesUtil.getLayout(mContext, "dl_sdk_privacy_dialog"));
        title = findViewById(ResourcesUtil.getId("dl_sdk_privacy_title"));
        privacyMessage = findViewById(ResourcesUtil.getId("dl_sdk_privacy_message"));
        // Auto-linking and the link movement method make links and spans in the message tappable,
        // and the transparent highlight hides the tap flash.
        privacyMessage.setAutoLinkMask(Linkify.ALL);
        privacyMessage.setMovementMethod(LinkMovementMethod.getInstance());
        privacyMessage.setHighlightColor(Color.TRANSPARENT);
        updateLayout = findViewById(ResourcesUtil.getId("dl_sdk_privacy_update_layout"));
        updateMessage = findViewById(ResourcesUtil.getId("dl_sdk_privacy_update_message"));
        privacyAgreement = findViewById(ResourcesUtil.getId("dl_sdk_privacy_agreement"));
        privacyGuide = findViewById(ResourcesUtil.getId("dl_sdk_privacy_guide"));
        privacyGuideChild = findViewById(ResourcesUtil.getId("dl_sdk_privacy_guide_child"));
        disagree = findViewById(ResourcesUtil.getId("dl_sdk_privacy_disagree"));
        PlatformUtils.setTextViewUnderline(disagree);
        agree = findViewById(ResourcesUtil.getId("dl_sdk_privacy_agree"));
    }

    private void initEvent() {
        privacyAgreement.setOnClickListener(customClick);
        privacyGuide.setOnClickListener(customClick);
        privacyGuideChild.setOnClickListener(customClick);
        disagree.setOnClickListener(customClick);
        agree.setOnClickListener(customClick);

        privacyMessage.setOnClickListener(customClick);
    }

    /**
     * True when the last accepted click was under 500 ms ago. The base time changes only on
     * accepted clicks, so taps at 1000, 1300 and 1600 ms give accepted, blocked (gap 300),
     * accepted (gap 600). A zero or negative gap counts as accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
