/*
 * A fixed holder for one saved video: its file name, its path, and a URI string.
 * MyCreationActivity builds one per file of the output folder and uses the file's own URI as the
 * thumbnail.
 */
package com.model;

/**
 * One saved video of the output folder.
 */
public class VideoData {
    private String videoName;
    private String videoPath;
    private String videoThumbUri;

    public VideoData(String videoName, String videoPath, String videoThumbUri) {
        this.videoName = videoName;
        this.videoPath = videoPath;
        this.videoThumbUri = videoThumbUri;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getvideoPath() {
        return videoPath;
    }

    public String getVideoThumbUri() {
        return videoThumbUri;
    }
}
