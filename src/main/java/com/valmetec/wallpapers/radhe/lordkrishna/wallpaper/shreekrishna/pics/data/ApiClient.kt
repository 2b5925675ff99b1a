/*
 * Declares the server's three JSON endpoints for Retrofit with Gson and builds the client from a
 * base URL that can be replaced. The same base URL also prefixes every image path.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data

import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Category
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Settings
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.WallpaperPage
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface WallpaperApi {
    @GET("api/categories")
    suspend fun categories(): List<Category>

    /**
     * Retrofit leaves out null query values, so a null categoryId sends only page.
     */
    @GET("api/wallpapers")
    suspend fun wallpapers(@Query("page") page: Int, @Query("category_id") categoryId: Int?): WallpaperPage

    @GET("api/settings")
    suspend fun settings(): Settings
}

object ApiClient {
    /** The server, which also hosts the images below public/storage/; runs and tests point it elsewhere. */
    @JvmField
    var baseUrl = "https://cdn.example/wallpaper/krishna/"

    /**
     * For example, image a.jpg becomes baseUrl followed by public/storage/a.jpg. baseUrl must end
     * in a slash, which Retrofit also requires.
     */
    fun imageUrl(image: String) = baseUrl + "public/storage/" + image

    /**
     * Each read builds a new Retrofit client, so a changed baseUrl applies from the next request
     * on.
     */
    val api: WallpaperApi
        get() = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(WallpaperApi::class.java)
}
