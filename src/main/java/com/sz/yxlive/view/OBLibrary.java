/*
 * Lazily created singleton holding the Application and an OBLibraryConfig. The constructor takes
 * the Application from App.getApplication(), and init can replace it. getmConfig builds a default
 * config on first use unless initConfig supplied one earlier, and initConfig(null) makes the next
 * getmConfig build a default again.
 */
package com.sz.yxlive.view;

import android.app.Application;

import com.sz.yxlive.App;

/**
 * 持有Application和库配置的单例
 */
public class OBLibrary {
    private static OBLibrary mInstance;
    private Application mApplication;

    private OBLibraryConfig mConfig;

    public OBLibraryConfig getmConfig() {
        if (mConfig == null) {
            mConfig = new OBLibraryConfig();
        }
        return mConfig;
    }

    public void initConfig(OBLibraryConfig mConfig) {
        this.mConfig = mConfig;
    }

    private OBLibrary() {
        mApplication = App.getApplication();
    }

    public Application getApplication() {
        return mApplication;
    }

    public void init(Application application) {
        this.mApplication = application;
    }

    public static OBLibrary getInstance() {
        if (mInstance == null) {
            mInstance = new OBLibrary();
        }
        return mInstance;
    }
}
