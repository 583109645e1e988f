package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Flickr's answer to flickr.photosets.getPhotos (format json, extras url_o), parsed by Gson.
 */
public class ImageListResponse {
    public Photoset photoset;

    public static class Photoset {
        @SerializedName("photo")
        public ArrayList<Photo> photoList;
    }

    public static class Photo {
        public String url_o;
    }
}
