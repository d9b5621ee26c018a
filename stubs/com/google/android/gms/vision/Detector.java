/*
 * Stand-in for Google Play services' Mobile Vision Detector, whose recognizers need Play services on
 * a device. It holds only the members that this app calls.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Finds items of type T in a frame and hands them to the processor that is set.
 */
public abstract class Detector<T> {

    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public synchronized void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Releases the processor; later frames go to none.
     */
    public void release() {
        Processor<T> processor;
        synchronized (this) {
            processor = this.processor;
            this.processor = null;
        }
        if (processor != null) {
            processor.release();
        }
    }

    /**
     * Detects the items of the frame on the calling thread and hands them to the processor.
     */
    public void receiveFrame(Frame frame) {
        Detections<T> detections = new Detections<>(detect(frame));
        Processor<T> processor;
        synchronized (this) {
            processor = this.processor;
        }
        if (processor != null) {
            processor.receiveDetections(detections);
        }
    }

    public interface Processor<T> {

        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {

        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
