/*
 * Builds a chooser for picking a gallery image, with a camera capture offered alongside. Building
 * the camera intent empties an image cache directory, names a timestamped target file there, and
 * stores its Uri in the static pendingUri. The camera writes to that Uri instead of returning the
 * image, so the caller reads it through getPendingUri once the capture finishes.
 */
package com.quatatia.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePicker {
    /**
     * Shared by all calls, so only the target of the most recently built picker is remembered.
     */
    private static Uri pendingUri;

    public static Intent createPickerIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooseIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent cameraIntent = createCameraIntent(context);
        // The gallery pick is the chooser's main target, and the camera intent is added beside it
        // through EXTRA_INITIAL_INTENTS.
        Intent dest = Intent.createChooser(chooseIntent, "选译操作");
        dest.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        return dest;
    }

    private static File createImageFile(Context context) throws IOException {
        // Names have one-second resolution: year, month and day, an underscore, then hour, minute
        // and second, followed by .jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        if (context.getExternalCacheDir() == null) {
            throw new IOException("external storage unavailable");
        }
        String cacheDir = context.getExternalCacheDir().getPath();
        String s_img_dir = cacheDir + File.separator + "image" + File.separator;
        File image_dir_file = new File(s_img_dir);
        // Earlier capture files are deleted, so the directory holds at most the new target. A
        // plain file sitting at that path is removed so that mkdir can create the directory.
        if(image_dir_file.exists()){
            if (image_dir_file.isDirectory()) {
                clearDirectory(image_dir_file);
            } else if (image_dir_file.isFile()) {
                image_dir_file.delete();
            }
        }
        image_dir_file.mkdir();
        File albumF = new File(image_dir_file.getPath());
        return new File(albumF.getPath(), imageFileName);
    }

    /**
     * Deletes only direct child files. Subdirectories and their contents are left in place.
     */
    private static void clearDirectory(File directory) {
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            if(files[i].isFile()) {
                files[i].delete();
            }
        }
    }

    public static Uri getPendingUri() {
        return pendingUri;
    }

    private static Intent createCameraIntent(Context context) {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pendingUri = FileProvider.getUriForFile(context,
                        context.getApplicationInfo().packageName + ".fileProvider",
                        createImageFile(context));
            } else {
                pendingUri = Uri.fromFile(createImageFile(context));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If no Uri is set, the camera is launched without an output extra.
        if (pendingUri != null) {
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingUri);
        }
        return takeIntent;
    }
}
