/*
 * Fragment base that shows short toasts through the host activity and skips them while the
 * fragment is detached.
 */
package com.draratra.framework.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Fragment基类: 提示
 */
public abstract class BaseFragment extends Fragment {

    public void showToast(String text) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The resource is resolved through the activity, so a detached fragment shows nothing instead
     * of calling getString on a null activity.
     */
    public void showToast(int resId) {
        if (getActivity() != null) {
            showToast(getActivity().getString(resId));
        }
    }
}
