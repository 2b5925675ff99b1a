/*
 * Holds the shapes that Gson fills from the server's JSON. Only Wallpaper is Parcelable, written
 * by hand so that it can travel in a navigation Bundle.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A wallpaper as the server gives it; image is a path below public/storage/. */
data class Wallpaper(
    val id: Int = 0,
    val image: String = "",
    val type: String? = null,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order of id, image, type must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(image)
        dest.writeString(type)
    }

    /**
     * The companion's name gives the class the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Wallpaper> {
        /**
         * image is always written non-null, so the read asserts it; type may be null.
         */
        override fun createFromParcel(source: Parcel) =
            Wallpaper(source.readInt(), source.readString()!!, source.readString())

        override fun newArray(size: Int) = arrayOfNulls<Wallpaper>(size)
    }
}

/** One page of wallpapers, and whether more pages follow. */
data class WallpaperPage(val data: List<Wallpaper>, @SerializedName("has_more") val hasMore: Boolean)

data class Category(val id: Int, val title: String, val image: String?)

data class Admobs(val intersialId: String?)

data class Settings(
    val admobs: Admobs?,
    @SerializedName("more_apps") val moreApps: String?,
    @SerializedName("privacy_policy") val privacyPolicy: String?,
)
