package com.draratra.eshangle.app;

import android.os.Build;

import com.draratra.eshangle.data.enitity.PrinterListEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.framework.base.BaseApplication;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.gprinter.aidl.GpService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.Locale;

/**
 * 应用程序入口: 初始化存储目录、图片加载器和地址库
 */
public class EshangleApplication extends BaseApplication {

    /** Makers of hand-held terminals with a built-in scanner that types the code plus Enter. */
    private static final String[] PDA_MANUFACTURERS = {"urovo", "idata", "seuic", "newland", "honeywell", "zebra", "chainway"};

    /** true on a hand-held terminal with a hardware scanner */
    public static boolean isPDA = false;

    /** the connected printer, null when none is connected (set by SelectPrinterActivity) */
    public static PrinterListEnitity printer;

    /** the print service, null when not bound (set by SelectPrinterActivity) */
    public static GpService mGpService;

    public static EshangleApplication getInstance() {
        return (EshangleApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdcardConfig.getInstance();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(DisplayImageOptionsFactory.getInstance())
                .diskCache(new UnlimitedDiskCache(new File(SdcardConfig.CACHE_FOLDER)))
                .build());
        AddressHelper.getInstance().copyDb(this);
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String pda : PDA_MANUFACTURERS) {
            if (maker.contains(pda)) {
                isPDA = true;
            }
        }
    }
}
