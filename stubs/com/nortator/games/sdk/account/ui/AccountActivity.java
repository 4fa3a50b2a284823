/*
 * Stand-in for the studio's sign-in service: the activity that holds its pages. It holds the
 * login panel (the project's LoginFragment), shows a tip page's message and the age tip
 * (SuitableAgeConfig), and closes after a login (LOGIN_SUCCESS); the service's other pages are
 * not in the project, so they answer as an unreachable service does. It closes when no page is
 * left.
 */
package com.nortator.games.sdk.account.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.ui.fragment.LoginFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.config.SuitableAgeConfig;

public class AccountActivity extends FragmentActivity implements FragmentHandleAble {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(this);
        // A re-created activity gets its pages back from the fragment manager.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE");
            switchDialog(getIntent().getStringExtra("PAGE"), bundle == null ? new Bundle() : bundle);
        }
    }

    @Override
    public void switchDialog(String name, Bundle bundle) {
        AccLog.d("AccountActivity->switchDialog " + name);
        if ("LOGIN".equals(name)) {
            LoginFragment fragment = new LoginFragment();
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), name);
        } else if ("TIP".equals(name)) {
            showMessage(bundle.getString("ERROR_MSG"));
        } else if ("SUITABLE_AGE".equals(name)) {
            if (!SuitableAgeConfig.isInit) {
                SuitableAgeConfig.init(this);
            }
            showMessage(SuitableAgeConfig.getMessage());
        } else if ("LOGIN_SUCCESS".equals(name)) {
            // The service closes after a login.
            finish();
        } else {
            PlatformUtils.showToast(this, ErrorResult.NETWORK_EXCEPTION.getMessage());
            finishIfEmpty();
        }
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishIfEmpty();
                    }
                })
                .show();
    }

    private void finishIfEmpty() {
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            finish();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
