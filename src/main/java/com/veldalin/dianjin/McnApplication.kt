/*
 * Application class that, on start, stores itself for static access and gives itself to
 * BaseDataManager, which preferences and resources depend on. Login state comes from the stored
 * token. The user id is the stored string parsed as a Long: the default "0" gives 0, and a
 * non-numeric value throws NumberFormatException.
 */
package com.veldalin.dianjin

import android.app.Application
import android.text.TextUtils
import com.dranero.base.BaseDataManager
import com.dranero.util.SharedPreferencesUtils

class McnApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        BaseDataManager.getInstance().init(this)
    }

    /**
     * 已登录：保存有会话 token
     */
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(BaseDataManager.getInstance().token)

    /**
     * 登录用户的 id。Kotlin 中另起名字，是因为 android-all 里 Context 有隐藏的 int getUserId()（系统用户），
     * 这里的 long getUserId() 与它并存，不覆盖它
     */
    @JvmName("getUserId")
    fun loginUserId(): Long = SharedPreferencesUtils.getString("userId", "0").toLong()

    companion object {
        // lateinit, so calling getInstance before onCreate throws
        // UninitializedPropertyAccessException.
        private lateinit var instance: McnApplication

        @JvmStatic
        fun getInstance(): McnApplication = instance
    }
}
