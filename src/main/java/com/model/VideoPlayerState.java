package com.model;

/**
 * The stretch of a video chosen on the slider: start and stop in milliseconds.
 */
public class VideoPlayerState {
    private String filename;
    private int start = 0;
    private int stop = 0;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getDuration() {
        return stop - start;
    }
}
