/*
 * Stand-in for Google Play services' Mobile Vision TextRecognizer, whose recognizer needs Play
 * services on a device. This one hands the frame's grey picture to the tesseract program
 * (Debian's tesseract-ocr, or the program that -Dtesseract names) and makes a TextBlock of each
 * block of text that it prints.
 * It holds only the members that this app calls.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class TextRecognizer extends Detector<TextBlock> {

    private TextRecognizer() {
    }

    private static String program() {
        return System.getProperty("tesseract", "tesseract");
    }

    /**
     * True where the tesseract program can be run.
     */
    public boolean isOperational() {
        try {
            Process process = new ProcessBuilder(program(), "--version")
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Reads the frame's grey picture, sent to tesseract as a binary PGM; tesseract separates the
     * blocks it finds by a blank line. A picture without text, or a failed run, gives no block.
     */
    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        byte[] grey = new byte[width * height];
        ByteBuffer data = frame.getGrayscaleImageData().duplicate();
        data.rewind();
        data.get(grey);
        String text;
        try {
            Process process = new ProcessBuilder(program(), "-", "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream picture = process.getOutputStream()) {
                picture.write(("P5\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                picture.write(grey);
            }
            text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                return blocks;
            }
        } catch (IOException e) {
            return blocks;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return blocks;
        }
        for (String block : text.split("\\n\\s*\\n")) {
            block = block.trim();
            if (!block.isEmpty()) {
                blocks.append(blocks.size(), new TextBlock(block));
            }
        }
        return blocks;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
