/*
 * Stand-in for Google Play services' Mobile Vision Frame: a camera picture handed to a Detector.
 * It holds only the members that this app calls.
 */
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

/**
 * A picture whose first width * height bytes are its grey (luminance) plane, as in NV21 and YV12.
 */
public class Frame {

    private final Metadata metadata = new Metadata();
    private ByteBuffer imageData;

    public Metadata getMetadata() {
        return metadata;
    }

    public ByteBuffer getGrayscaleImageData() {
        return imageData;
    }

    public static class Metadata {

        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {

        private final Frame frame = new Frame();

        /**
         * format is NV21 or YV12: both begin with the grey plane.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.imageData = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
