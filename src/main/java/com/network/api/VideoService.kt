package com.network.api

import com.data.bean.AudioListResponse
import com.data.bean.CategoryResponse
import com.data.bean.ColumnListResponse
import com.data.bean.HotSearchBean
import com.data.bean.PhoneAddressResponse
import com.data.bean.VideoListResponse
import com.yetegxax.xnaheywax.UpdateResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The content API. Every call sends the content key `a`, the column `id` (or the search word `w`),
 * the page `px` of `ps` items and a request token `tc`.
 */
interface VideoService {
    @GET("column/sub")
    suspend fun getColumnSub(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): ColumnListResponse

    @GET("column/list")
    suspend fun getColumnList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): AudioListResponse

    @GET("search/hot")
    suspend fun getRmSearchList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): HotSearchBean

    @GET("search/list")
    suspend fun getSearchLbList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): AudioListResponse

    @GET("video/sub")
    suspend fun getVideoSub(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): CategoryResponse

    @GET("video/list")
    suspend fun getVideoList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): VideoListResponse

    @GET("config")
    suspend fun getConfig(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): UpdateResponse

    @GET("phone/address")
    suspend fun getPhoneAddreess(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): PhoneAddressResponse
}
