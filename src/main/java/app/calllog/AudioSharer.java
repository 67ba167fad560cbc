/*
 * Copies the audio file at the given path into the app's cache directory, then offers that copy to
 * other apps through a share chooser using a FileProvider content URI. Any exception raised along
 * the way, including a source file that cannot be opened, is shown to the user as a long toast
 * instead of being thrown.
 */
package app.calllog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class AudioSharer {
    public final void shareAudio(Context context, String direct) {
        try {

            File outputFile;
            Uri uri;
            Intent sharingIntent;
            // The cache copy always has the same name, so each share overwrites the previous copy;
            // the false append flag on the next stream truncates it.
            File dir = new File(context.getCacheDir().toString() + "/tmpfile.mp3");
            InputStream in = new FileInputStream(direct);
            FileOutputStream outputStream = new FileOutputStream(dir, false);

            byte[] buffer = new byte[1024];


            int length;
            try {
                // read returns -1 at end of stream, so the loop copies the source in chunks of up
                // to 1024 bytes until the whole file is written.
                while((length = in.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                // The finally block closes both streams even when a read or write fails, before
                // the exception reaches the outer catch.
                in.close();
                outputStream.close();
            }

            outputFile = dir.getAbsoluteFile();

            // The authority string must match a FileProvider that the app declares, and the file
            // must lie in one of that provider's configured paths, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, "com.privaren.activecallrecorder", outputFile);

            sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("audio/mpeg3");
            sharingIntent.putExtra("android.intent.extra.STREAM", uri);
            context.startActivity(Intent.createChooser(sharingIntent, "Audio teilen"));
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public AudioSharer() {
    }
}
