package org.soldenex.radio.model;

import java.io.Serializable;

/**
 * One radio station. It travels in intents and bundles, so it stays Serializable.
 */
public final class RadioInfo implements Serializable {
    public String id;
    public String title;
    public String genre;
    public String streamUrl;
    public String logoUrl;
    public boolean favorite;
    public int playCount;
    public int favAvg;
    public String countryCode;
    /**
     * What the stream is playing now, as TrackLoadTask reads it.
     */
    public String description;

    public RadioInfo() {
    }

    public RadioInfo(String id, String title, String genre, String url, String logoUrl, boolean fav,
                     int playCount, int favAvg, String countryCode) {
        this.id = id;
        this.title = title;
        this.genre = genre;
        this.streamUrl = url;
        this.logoUrl = logoUrl;
        this.favorite = fav;
        this.playCount = playCount;
        this.favAvg = favAvg;
        this.countryCode = countryCode;
    }
}
