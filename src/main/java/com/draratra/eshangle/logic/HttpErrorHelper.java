/*
 * Interprets a server reply given as a JSON string plus an optional HttpError. isRequestError
 * counts a reply as successful only when there is no HttpError, StringUtil.isEmpty does not flag
 * the body, and the body's "code" field reads as "200". getRequestErrorReason maps the numeric
 * code of a failed reply to a message from the app's string resources. For a 401 it shows a dialog
 * that leads to LoginActivity. Both methods are static and share no state.
 */
package com.draratra.eshangle.logic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.draratra.eshangle.app.ActivityManager;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.main.LoginActivity;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.util.StringUtil;

import org.json.JSONObject;

/**
 * 请求错误信息帮助
 */
public class HttpErrorHelper
{
    /**
     * 判断是否请求异常
     * @param reponseData
     * @param error
     */
    public static boolean isRequestError(String reponseData, HttpError error)
    {
    	// Starts true so that every path not shown to succeed counts as an error.
    	boolean isErr = true;
    	
    	if (error != null)
        {
    		isErr = true;
        }
    	else if (StringUtil.isEmpty(reponseData))
        {
    		isErr = true;
        }
        else
        {
        	try
            {
            	JSONObject responseJson = new JSONObject(reponseData);
        		// On Android getString turns a numeric 200 into the text "200", so either form
        		// passes; a missing code throws and the catch reports an error.
        		if (responseJson != null && !responseJson.getString("code").equals("200"))
                {
        			isErr = true;
                }
        		else
        		{
        			isErr = false;
        		}
            }
            catch (Exception e)
            {
            	isErr = true;
            	e.printStackTrace();
            }
        }
		return isErr;
    }
        
    /**
     * 获取请求错误原因
     * @param response
     * @param error
     */
    public static String getRequestErrorReason(Context activity, String response, HttpError error)
    {
    	// Messages come from the application context; the activity argument is used only as the
    	// context of the 401 dialog.
    	Context context = EshangleApplication.getInstance();
    	// This default stays for an HttpError, an empty body, unparseable JSON, a 401 and any code
    	// the switch does not list.
    	String errorReason = context.getString(R.string.common_text_error_net);

        if (error != null)
        {
            errorReason = context.getString(R.string.common_text_error_net);
        }
        else if (StringUtil.isEmpty(response))
        {
        	errorReason = context.getString(R.string.common_text_error_net);
        }
        else
        {
        	try
            {
                JSONObject responseJson = new JSONObject(response);
        		if (responseJson != null)
                {
        			// getInt also accepts a numeric string such as "401"; a missing or non-numeric
        			// code throws, and the default message is kept.
        			int status = responseJson.getInt("code");
        			switch (status)
                    {
        	        case 201:
        	        	errorReason = context.getString(R.string.common_account_no_bind_error);
        	            break;
        	        case 400:
        	        case 402:
        	            errorReason = context.getString(R.string.common_text_no_permission_error);
        	            break;
        	        case 401:
        	        	// The dialog's confirm action calls finishAllActivity and then starts
        	        	// LoginActivity from the clicked view's context; the cancel button is set
        	        	// to GONE.
        	        	TipDialog tipDlg = new TipDialog(activity, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ActivityManager.getActivityManager().finishAllActivity();
		                        Intent it = new Intent(v.getContext(), LoginActivity.class);
		                        v.getContext().startActivity(it);
							}
						});
                        tipDlg.setTitle("\u60a8\u7684\u8d26\u6237\u9700\u8981\u91cd\u65b0\u767b\u9646");
                        tipDlg.setBtnCancelVisible(View.GONE);
                        tipDlg.show();
        	            break;
        	        case 403:
        	        case 404:
        	            errorReason = context.getString(R.string.common_text_client_error);
        	            break;
        	        case 100001:
        	        	errorReason = context.getString(R.string.common_text_form_error_1);
        	            break;
        	        case 100002:
        	        	errorReason = context.getString(R.string.common_text_form_error_2);
        	            break;
        	        case 100003:
        	        	errorReason = context.getString(R.string.common_text_form_error_3);
        	            break;
        	        case 100004:
        	        	errorReason = context.getString(R.string.common_text_form_error_4);
        	            break;
        	        case 100005:
        	        	errorReason = context.getString(R.string.common_text_form_error_5);
        	            break;
        	        case 200001:
        	        	errorReason = context.getString(R.string.common_text_operator_error_1);
        	            break;
        	        case 200002:
        	        	errorReason = context.getString(R.string.common_text_operator_error_2);
        	            break;
        	        case 200003:
        	        	errorReason = context.getString(R.string.common_text_operator_error_3);
        	            break;
        	        case 200004:
        	        	errorReason = context.getString(R.string.common_text_operator_error_4);
        	            break;
        	        case 999999:
        	            // Here the server's own info text is used; if info is absent, getString
        	            // throws and the default message stays.
        	            errorReason = responseJson.getString("info");
        	            break;
        	        case 500:
        	        case 503:
        	        	errorReason = context.getString(R.string.common_text_server_error);
        	            break;
                    }
                }
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
        }

        return errorReason;
    }
}
