/*
 * Gson model of one news feed entry with title, source, time, id and image strings. Identity is
 * the id alone, so equals and hashCode ignore the other fields.
 */
package com.meltara.plugin.information.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NewsItem {

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "source")
    private String source;

    @SerializedName(value = "time")
    private String time;

    @SerializedName(value = "id")
    private String id;

    /**
     * The explicit null matches the default, so images stays null when the JSON omits the key.
     */
    @SerializedName(value = "images")
    private List<String> images = null;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public List<String> getImages() {
        return images;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return result;
        }
        if (!(o instanceof NewsItem)) {
            result = false;
        } else {
            // Ids are compared with String.equals; when this id is null, the result stays true
            // only if the other id is also null.
            if (this.getId() != null) {
                result = this.getId().equals(((NewsItem) o).getId());
            } else if(((NewsItem) o).getId() != null){
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        int hash = this.getId() != null ? getId().hashCode() : 0;
        return hash;
    }
}
