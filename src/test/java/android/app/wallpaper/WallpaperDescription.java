/*
 * Stand-in for an Android 16 class that Robolectric's wallpaper shadow names in its method signatures: without
 * it, WallpaperManager cannot load on SDK 35. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Only the type has to resolve when classes load, so no members are declared.
 */
public final class WallpaperDescription {
}
