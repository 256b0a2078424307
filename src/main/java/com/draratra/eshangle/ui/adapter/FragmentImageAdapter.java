/*
 * Pages through a list of image URIs in a ViewPager, one ImageDetailFragment per page. Page
 * positions wrap onto the list, so the pager can appear to loop. getItem builds a new fragment
 * that carries the URI and mWidthOrHeight in its arguments. The fragment reads them in onCreate,
 * inflates its image and progress bar in onCreateView, and starts the load in onActivityCreated,
 * after both views exist. As a FragmentStatePagerAdapter, it destroys pages that leave the screen
 * and saves their state.
 */
package com.draratra.eshangle.ui.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class FragmentImageAdapter extends FragmentStatePagerAdapter {

    private List<String> mDataList;
    private int mWidthOrHeight = 0;

    public FragmentImageAdapter(FragmentManager fm, List<String> imageUriList, int widthOrHeight) {
        super(fm);
        mDataList = imageUriList;
        mWidthOrHeight = widthOrHeight;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo maps any pager position back into the list. With 3 URIs, position 7 gives 7 %
        // 3 = 1, the second image.
        return ImageDetailFragment.newInstance(mDataList == null ? null :mDataList.get(position % mDataList.size()), mWidthOrHeight);
      
    }
    
    // With more than one image the pager gets a near-endless count so it can loop
    @Override
    public int getCount() {
        // With 3 URIs the count is 3 * (2147483647 / 3) = 3 * 715827882 = 2147483646 pages. That
        // is a whole multiple of the size, so the last page maps to the last image. Dividing
        // before multiplying keeps the product within int range. One URI gives 1 page and a null
        // list gives 0.
        return mDataList == null ? 0 : mDataList.size() > 1 ? mDataList.size() * (Integer.MAX_VALUE / mDataList.size()) : mDataList.size();
    }
    
    /**
     * The class is static so the framework can recreate it with its no-argument constructor.
     * Everything it needs travels in the arguments Bundle set by newInstance, which survives that
     * recreation.
     */
    public static class ImageDetailFragment extends Fragment {
       
        private String mImgUri;
        private ImageLoader mImageLoader;
        private DisplayImageOptions mOptions;
        private ImageView mIvDetail ;
        ProgressBar mPbLoading ;
        int mWidthOrHeight = 0;

        static ImageDetailFragment newInstance(String imageUrl, int widthOrHeight) {
            ImageDetailFragment f = new ImageDetailFragment();
            Bundle args = new Bundle();
            args.putString("imguri", imageUrl);
            args.putInt("widthOrHeight", widthOrHeight);
            f.setArguments(args);
            
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the URI stays null and mWidthOrHeight stays 0.
            mImgUri = getArguments() != null ? getArguments().getString("imguri") : null;
            mWidthOrHeight = getArguments() != null ? getArguments().getInt("widthOrHeight") : 0;
            mImageLoader = ImageLoader.getInstance();
            mOptions = DisplayImageOptionsFactory.getInstance();
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.item_banner_pager_image, container, false);
            mIvDetail = (ImageView) v.findViewById(R.id.banner_image);
            mPbLoading = (ProgressBar) v.findViewById(R.id.banner_loading);
            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            
             // The URI is appended to Config.PICTURE_URL. The listener shows the progress bar when
             // loading starts and hides it again on failure or completion.
             mImageLoader.displayImage(Config.PICTURE_URL + mImgUri, mIvDetail,
                     mOptions, new SimpleImageLoadingListener() {
                 @Override
                 public void onLoadingStarted(String imageUri, View view) {
                     mPbLoading.setVisibility(View.VISIBLE);
                 }
    
                 @Override
                 public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                     mPbLoading.setVisibility(View.GONE);
                 }
    
                 @Override
                 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                     mPbLoading.setVisibility(View.GONE);
                     switch(mWidthOrHeight){
                         case 0:
                         break;
                         case 1:
                         break;
                     
                     }

                 }
             });
        }
    }
}
