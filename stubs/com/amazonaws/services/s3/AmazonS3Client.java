// Replacement for the AWS SDK's S3 client: a bucket is a folder on this machine, under the
// setting s3.folder (default target/s3); the backend stand-in serves it under /s3/.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

import java.io.File;

public class AmazonS3Client {

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider, ClientConfiguration configuration) {
    }

    public void setRegion(Region region) {
    }

    /** Where the object of this bucket and key is kept. */
    public File getObjectFile(String bucket, String key) {
        return new File(new File(System.getProperty("s3.folder", "target/s3"), bucket), key);
    }

    public void shutdown() {
    }
}
