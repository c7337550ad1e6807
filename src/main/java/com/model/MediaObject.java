/*
 * A holder for one video, filled once through the constructor. Only the file path and the URI can
 * be read back; the id, kind and creation date are stored but not exposed here.
 */
package com.model;

/**
 * One video of a folder, as read from the media store.
 */
public class MediaObject {
    private int id;
    private String videoPath;
    private String videoUri;
    private MediaType mediaType;
    private long creationDate;

    public MediaObject(int id, String videoPath, String videoUri, MediaType mediaType, long creationDate) {
        this.id = id;
        this.videoPath = videoPath;
        this.videoUri = videoUri;
        this.mediaType = mediaType;
        this.creationDate = creationDate;
    }

    public String getvideoPath() {
        return videoPath;
    }

    public String getvideouri() {
        return videoUri;
    }
}
