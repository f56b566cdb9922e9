/*
 * Turns a photo path into a smaller JPEG file, run lazily inside an Observable. The bounds are
 * read first without decoding pixels, a power-of-two sample size is chosen, and the image is
 * decoded at that size and compressed at quality 80. A file that cannot be decoded is passed on
 * unchanged as its original path.
 */
package com.vallalia.travelplan.comment.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * Prepares a review photo for upload: decoded at most about 1600 pixels on its long side and
 * written as a JPEG into the app's cache folder.
 */
class ImageProcessFunc implements Func1<String, Observable<File>> {

    static final int MAX_SIDE = 1600;

    private final CtIssueFragment fragment;

    ImageProcessFunc(CtIssueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<File> call(final String path) {
        // The cache folder is read when call runs, so the fragment must still be attached to its
        // activity.
        final File cacheDir = fragment.getActivity().getCacheDir();
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // The sample doubles while the long side stays above MAX_SIDE: for 4000x3000 it
                // goes 1 (4000), 2 (2000), 4 (1000), so it stops at 4 and decodes about 1000x750.
                // If the bounds could not be read, the size is negative and the sample stays 1.
                while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // An undecodable file falls back to the original, unscaled path.
                if (bitmap == null) {
                    return new File(path);
                }
                File out = new File(cacheDir, "ct_issue_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream stream = new FileOutputStream(out);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                } finally {
                    stream.close();
                    bitmap.recycle();
                }
                return out;
            }
        });
    }
}
