package com.prilaren.album.bean;

/**
 * Which media the album shows or picks.
 */
public enum MediaType {
    ALL,
    VIDEO,
    IMAGE,
    LIVE_PHOTO
}
