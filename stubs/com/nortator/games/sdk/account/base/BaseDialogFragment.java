/*
 * Stand-in for the studio's sign-in service: the base of its pages, a full-screen support
 * DialogFragment held by a FragmentHandleAble activity. Clicks go through customClick to onClick.
 */
package com.nortator.games.sdk.account.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public abstract class BaseDialogFragment extends DialogFragment {
    protected FragmentHandleAble fragmentHandleAble;

    protected CustomClickListener customClick = new CustomClickListener() {
        @Override
        protected void onViewClick(View v) {
            BaseDialogFragment.this.onClick(v);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentHandleAble) {
            fragmentHandleAble = (FragmentHandleAble) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages look their views up by name.
        ResourcesUtil.init(getContext());
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(false);
    }

    public abstract void onClick(View v);

    protected abstract String getTitle();
}
