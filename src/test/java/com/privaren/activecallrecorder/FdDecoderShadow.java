package com.privaren.activecallrecorder;
import android.content.res.AssetFileDescriptor;
import android.graphics.ImageDecoder;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * The host's part: Robolectric cannot decode an image from a file descriptor (and ignores the
 * seek to an asset's start offset inside the apk); decode the asset descriptor as a stream, which
 * starts at that offset.
 */
@Implements(value = ImageDecoder.class, minSdk = 28, isInAndroidSdk = false)
public class FdDecoderShadow extends ShadowImageDecoder {
  @Implementation
  protected static ImageDecoder createFromAssetFileDescriptor(AssetFileDescriptor assetFd, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
    return ImageDecoder_nCreateInputStream(assetFd.createInputStream(), new byte[8192], src);
  }
}
