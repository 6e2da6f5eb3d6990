package com.talnodor.api.models;

import java.io.Serializable;
import java.util.Objects;

import ud.b_2;

/**
 * Fields are public and mutable. Equality spans all nine fields, not just id.
 */
public class Film implements Serializable {
    private static final long serialVersionUID = 1L;

    @b_2("id")
    public int id;

    @b_2("title")
    public String title;

    @b_2("genre")
    public String genre;

    @b_2("release_date")
    public String releaseDate;

    @b_2("director")
    public String director;

    @b_2("cast")
    public String cast;

    @b_2("synopsis")
    public String synopsis;

    @b_2("poster")
    public String poster;

    @b_2("trailer_url")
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
        // Two Film objects with the same id but an edited synopsis or poster are not equal. Use
        // getId when matching by identity.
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
        return Objects.hash(id, title, genre, releaseDate, director, cast, synopsis, poster, trailerUrl);
    }

    @Override
    public String toString() {
        // Includes the full synopsis, so the output can be long.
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
