/*
 * Sets up the shared RxHttp configuration: an OkHttpClient with fixed timeouts and a
 * port-rewriting interceptor, a disk cache, and a hook that adds headers to every request. The
 * single instance comes from the lazily built companion property, and init installs all of this on
 * RxHttpPlugins.
 */
package com.android.chat.rainbow.net

import android.app.Application
import com.android.chat.rainbow.ext.getMmkvValue
import com.android.chat.rainbow.util.DeviceIdUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.param.Param
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * RxHttp 管理类
 */
class RxHttpManager private constructor() {



    fun init(context: Application) {
        val sdcache = context.externalCacheDir
        val cacheSize = 20 * 1024 * 1024L // 20 MiB
        // Cache of 20 MiB in a RxHttpCache folder, in ONLY_NETWORK mode, with a validity of
        // 864,000,000 ms (10 days); lookTime is left out of cache keys.
        RxHttpPlugins
            .init(initOkhttp())
            .setCache(
                File(sdcache, "RxHttpCache"), cacheSize, CacheMode.ONLY_NETWORK,
                60 * 60 * 24 * 10 * 1000L
            )
            .setExcludeCacheKeys("lookTime")
            .setDebug(true)
            .setOnParamAssembly { p: Param<*> ->
                if (getMmkvValue("token") != null) {

                    // Added only when a token is stored, whereas deviceCode below goes on every
                    // request.
                    p.addHeader("Authorization", getMmkvValue("token"))
                }
                p.addHeader("deviceCode", DeviceIdUtils.getDeviceId(context))
            }
    }


    private fun initOkhttp(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .followSslRedirects(true)
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()
                val build = request.newBuilder()
                val url = request.url.toUrl().toString()
                // 发群红包请求改走 8091 端口
                if (url.contains(Api.IM_GROUP_REDPACKET_SEND)) {
                    build.url(url.replace("8355", "8091"))
                }
                chain.proceed(build.build())
            })
            .retryOnConnectionFailure(true)
            .build()
    }

    companion object {
        /**
         * In seconds, applied separately to connect, read and write.
         */
        private const val TIME_OUT = 10L

        // 双重校验
        @JvmStatic
        val instance: RxHttpManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RxHttpManager() }
    }
}
