/*
 * A plain holder for one folder row. The bucket id, date and data have setters but no getters
 * here. The ad flag marks rows that are not real folders, and FolderFlowTest counts folders by
 * filtering on it.
 */
package com.model;

/**
 * One video folder (bucket) of the media store, or an ad row that copies it.
 */
public class GalleryPhotoAlbum {
    private long bucketId;
    private String bucket;
    private String date;
    private String data;
    private String uri;
    private int totalCount;
    private boolean ad;

    public void setbucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getbucket() {
        return bucket;
    }

    public void setbucket(String bucket) {
        this.bucket = bucket;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public void setdata(String data) {
        this.data = data;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean getad() {
        return ad;
    }

    public void setad(boolean ad) {
        this.ad = ad;
    }
}
