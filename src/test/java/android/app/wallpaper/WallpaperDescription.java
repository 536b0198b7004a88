/*
 * Test host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its method signatures, and SDK 35's android-all lacks it, so WallpaperManager fails to
 * load under the host. This empty placeholder lets the shadow's methods resolve.
 */
package android.app.wallpaper;

/**
 * Needs exactly this package and simple name, since the shadow's signatures resolve the class by
 * that name alone.
 */
public final class WallpaperDescription
{
}
