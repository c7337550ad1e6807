/*
 * The kind tag that MediaObject's constructor takes; VIDEO is the only value.
 */
package com.model;

public enum MediaType {
    VIDEO
}
