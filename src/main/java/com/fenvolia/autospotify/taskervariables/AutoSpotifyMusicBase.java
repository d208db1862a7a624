/*
 * Common base for the Tasker-variable wrappers of albums, artists, playlists and tracks. It holds
 * the uri, the name and one chosen image url, and provides helpers that map a list of simple
 * artists to an array holding one property of each. Subclasses override the getters to attach
 * their own variable names, and they supply getId.
 */
package com.fenvolia.autospotify.taskervariables;

import android.support.annotation.NonNull;

import com.fenvolia.common.action.Func2;

import java.util.ArrayList;
import java.util.List;

import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.Image;

public abstract class AutoSpotifyMusicBase {
    private String uri;

    private String name;

    private String image;

    public AutoSpotifyMusicBase(String uri, String name, List<Image> images, MediaParameters parameters) {
        this.uri = uri;
        this.name = name;
        // With no parameters the default Medium size applies, which picks the image at position 1.
        // If the list is too short for the chosen position, image stays null; for example Small is
        // position 2, so a two-image list gives no image.
        if (parameters==null)
            parameters = new MediaParameters();
        int index = parameters.getImageSize().index;
        if (images!=null && images.size()> index)
            this.image = images.get(index).url;
    }

    public abstract String getId();

    public String[] getArtistUris(List<ArtistSimple> artists) {
        return getArtistProperty(artists, new Func2<ArtistSimple, String>(){
            @Override
            public String call(ArtistSimple artist) throws Exception {
                return artist.uri;
            }
        });
    }

    public String[] getArtistNames(List<ArtistSimple> artists){
        return getArtistProperty(artists, new Func2<ArtistSimple, String>(){
            @Override
            public String call(ArtistSimple artist) throws Exception {
                return artist.name;
            }
        });
    }

    @NonNull
    public String[] getArtistProperty(List<ArtistSimple> artists, Func2<ArtistSimple, String> getProperty) {
        ArrayList<String> values = new ArrayList<>();
        if (artists!=null)
            for (ArtistSimple artist : artists) {
                try {
                    values.add(getProperty.call(artist));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        return values.toArray(new String[values.size()]);
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        // Removes every comma and stores the result back in the field, so later calls see the
        // cleaned value. For example "Hello, World" becomes "Hello World".
        if (name!=null)
            name = name.replace(",","");
        return name;
    }

    public String getImages() {
        return image;
    }
}
