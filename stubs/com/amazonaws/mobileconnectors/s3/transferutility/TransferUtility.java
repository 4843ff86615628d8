// Replacement for the AWS SDK's TransferUtility: an upload copies the file into the S3
// replacement's folder (bucket/key) on a worker thread and reports, on the main thread, its
// progress and COMPLETED, or the error and FAILED when the file can't be read.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final AtomicInteger ids = new AtomicInteger();

    private final AmazonS3Client s3;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here, whereas the real TransferUtility keeps its transfers in a
     * database opened through it.
     */
    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
    }

    public TransferObserver upload(final String bucket, final String key, final File file) {
        final TransferObserver observer = new TransferObserver(ids.incrementAndGet());
        new Thread() {
            @Override
            public void run() {
                TransferState state = TransferState.COMPLETED;
                Exception failure = null;
                try {
                    File target = s3.getObjectFile(bucket, key);
                    target.getParentFile().mkdirs();
                    Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException | RuntimeException e) {
                    state = TransferState.FAILED;
                    failure = e;
                }
                final TransferState end = state;
                final Exception error = failure;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (observer.listener == null) {
                            return;
                        }
                        if (end == TransferState.COMPLETED) {
                            // Progress is reported once, as the whole file length at the end; the
                            // real SDK reports it as bytes are sent.
                            observer.listener.onProgressChanged(observer.getId(), file.length(), file.length());
                        } else {
                            observer.listener.onError(observer.getId(), error);
                        }
                        observer.listener.onStateChanged(observer.getId(), end);
                    }
                });
            }
        }.start();
        return observer;
    }

    public boolean resume(int id) {
        return false;
    }
}
