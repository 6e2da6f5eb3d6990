/*
 * Holds one film as read by Gson: id, title, genre, release date, director, cast, synopsis, poster
 * and trailer URL. Fields are public, and genre and synopsis have no getter, so callers read them
 * directly. Equality, hashing and toString cover all nine fields.
 */
package com.talnodor.api.models;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class Film implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so a missing key leaves 0.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("genre")
    public String genre;

    /**
     * Kept as the raw JSON string; nothing here parses it as a date.
     */
    @SerializedName("release_date")
    public String releaseDate;

    @SerializedName("director")
    public String director;

    @SerializedName("cast")
    public String cast;

    @SerializedName("synopsis")
    public String synopsis;

    @SerializedName("poster")
    public String poster;

    @SerializedName("trailer_url")
    public String trailerUrl;

    public int getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDirector() {
        return director;
    }

    public String getCast() {
        return cast;
    }

    public String getPoster() {
        return poster;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Film)) return false;
        Film film = (Film) obj;
        // Two records with the same id but, say, a different synopsis are not equal; every field
        // must match, with nulls matching nulls via Objects.equals.
        return id == film.id &&
                Objects.equals(title, film.title) &&
                Objects.equals(genre, film.genre) &&
                Objects.equals(releaseDate, film.releaseDate) &&
                Objects.equals(director, film.director) &&
                Objects.equals(cast, film.cast) &&
                Objects.equals(synopsis, film.synopsis) &&
                Objects.equals(poster, film.poster) &&
                Objects.equals(trailerUrl, film.trailerUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal films hash alike.
        return Objects.hash(id, title, genre, releaseDate, director, cast, synopsis, poster, trailerUrl);
    }

    @Override
    public String toString() {
        // Prints every field with strings in quotes, so a null title shows as title='null'.
        return "Film{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", genre='" + genre + '\'' +
                ", releaseDate='" + releaseDate + '\'' +
                ", director='" + director + '\'' +
                ", cast='" + cast + '\'' +
                ", synopsis='" + synopsis + '\'' +
                ", poster='" + poster + '\'' +
                ", trailerUrl='" + trailerUrl + '\'' +
                '}';
    }
}
