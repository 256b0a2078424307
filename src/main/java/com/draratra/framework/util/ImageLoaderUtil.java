/*
 * Shows images through Universal Image Loader, adding imageView2 scaling query parameters to http
 * URLs when a width or height is given. The short displayImage overloads pass null for the default
 * URI and both sizes, so they only fall back to the bundled drawable. buildUrl produces the same
 * scaled string without displaying anything, but only for URLs on one picture host.
 */
package com.draratra.framework.util;

import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {
	
	/**
	 * 显示图片，自动判断是否调用云服务进行伸缩
	 */
	public static void displayImage(ImageLoader imageLoader, String uri, String defaultUri, Integer w, Integer h, ImageView imageView,DisplayImageOptions options,ImageLoadingListener listener)
	{
		try
		{
		    // The blank checks run in order, so a blank uri with a blank default ends up as the
		    // drawable URI. That URI is not http, so it never gets scaling parameters.
		    if(StringUtil.isBlank(defaultUri))
		    {
		        //默认使用内置图片资源
		        defaultUri = "drawable://2130837630";
		    }
		    if(StringUtil.isBlank(uri))
            {
                uri = defaultUri;
            }
		    
			if(uri.startsWith("http://"))
			{
			    //按宽度和高度拼接云服务缩放参数
                if(w != null && h != null)
                {
                    uri = String.format("%s?imageView2/1/w/%s/h/%s", uri,String.valueOf(w),String.valueOf(h));
                }else if(w != null || h != null)
                {
                    if(w != null)
                    {
                        uri = String.format("%s?imageView2/1/w/%s", uri,String.valueOf(w));
                    }else if(h != null)
                    {
                        uri = String.format("%s?imageView2/1/h/%s", uri,String.valueOf(h));
                    }
                }
			}
			// Any exception from URL building or display is logged and swallowed, so callers get
			// no signal when an image fails.
			imageLoader.displayImage(uri, imageView, options,listener);
		} catch (Exception e)
		{
		    //当下载失败的时候，不那么敏感，只要记录日志就可以了
			Log.e("com.draratra.eshangle", "下载图片失败",e);
		}
	}
	/**
	 * 显示图片，自动判断是否调用云服务进行伸缩
	 */
	public static void displayImage(ImageLoader imageLoader, String uri,ImageView imageView,DisplayImageOptions options)
	{
	    
		displayImage(imageLoader,uri,null,null,null,imageView,options,null);
	}
	/**
	 * 显示图片，自动判断是否调用云服务进行伸缩
	 */
	public static void displayImage(ImageLoader imageLoader, String uri,ImageView imageView,DisplayImageOptions options,ImageLoadingListener listener)
    {
        displayImage(imageLoader,uri,null,null,null,imageView,options,listener);
    }
    
    /**
     * 获取自动调用云服务进行伸缩的图片地址
     */
    public static String buildUrl(String uri, Integer w, Integer h)
    {
        String returnUrl = null;
        // A blank uri returns null rather than a default image.
        if(StringUtil.isBlank(uri))
        {
            return returnUrl;
        }
        // URIs off that host, including https ones, are returned unchanged whatever the sizes are.
        if(uri.startsWith("http://") && uri.contains("dl.picstore.example"))
        {
            //按宽度和高度拼接云服务缩放参数，都未设置时返回null
            if(w != null && h != null)
            {
                returnUrl = String.format("%s?imageView2/1/w/%s/h/%s", uri,String.valueOf(w),String.valueOf(h));
            }else if(w != null || h != null)
            {
                if(w != null)
                {
                    returnUrl = String.format("%s?imageView2/1/w/%s", uri,String.valueOf(w));
                }else if(h != null)
                {
                    returnUrl = String.format("%s?imageView2/1/h/%s", uri,String.valueOf(h));
                }
            }
        }else
        {
            returnUrl = uri;
        }
        return returnUrl;
        
    }
}
