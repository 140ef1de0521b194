/*
 * Initializes Prefs once at process start, before any activity runs.
 */
package com.veltatec.adapp

import android.app.Application
import com.veltatec.adapp.util.Prefs

/** 全局 Application：初始化偏好存储。 */
class QlApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
    }
}
