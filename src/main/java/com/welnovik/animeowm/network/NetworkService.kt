/*
 * Declares the GET endpoints of the anime API, each resolved against NetworkConfig.BASE_URL. Path
 * placeholders are filled from the annotated arguments, Gson parses the JSON body into a response
 * class, and the call runs when the RxJava2 Observable is subscribed. Paged lists take a page
 * number; the film list, the genre, type and studio filters and search all return FilmR, while
 * genres and types share GenresR.
 */
package com.welnovik.animeowm.network

import com.welnovik.animeowm.data.EpLinkR
import com.welnovik.animeowm.data.EpR
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.data.GenresR
import com.welnovik.animeowm.data.StudioR

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path

interface NetworkService {
    @GET("api/app/get_popular_anime/{page_number}")
    fun getPopularFilms(@Path("page_number") page: Int): Observable<FilmR>

    /**
     * The type string becomes a path segment, so it selects which endpoint under api/app is
     * called.
     */
    @GET("api/app/{type}/{page_number}")
    fun getFilms(@Path("type") type: String, @Path("page_number") page: Int): Observable<FilmR>

    @GET("api/app/get_all_epsisode/{fid}")
    fun getFilmDetail(@Path("fid") filmId: Int): Observable<EpR>

    @GET("api/app/get_epsisode_link/{epid}")
    fun getFilmLink(@Path("epid") epId: Int): Observable<EpLinkR>

    @GET("api/app/get_genres")
    fun getGenres(): Observable<GenresR>

    @GET("api/app/get_types")
    fun getTypes(): Observable<GenresR>

    @GET("api/app/get_studio_list")
    fun getStudios(): Observable<StudioR>

    @GET("api/app/get_anime_by_genres/{genres_id}/{page_number}")
    fun getAnimeByGenres(@Path("genres_id") genresId: Int, @Path("page_number") page: Int): Observable<FilmR>

    @GET("api/app/get_anime_by_types/{types_id}/{page_number}")
    fun getAnimeByTypes(@Path("types_id") typesId: Int, @Path("page_number") page: Int): Observable<FilmR>

    @GET("api/app/get_anime_by_studio/{studio_id}/{page_number}")
    fun getAnimeByStudio(@Path("studio_id") studioId: Int, @Path("page_number") page: Int): Observable<FilmR>

    /**
     * Retrofit URL-encodes the key as one path segment, so spaces or slashes in a search term stay
     * inside it.
     */
    @GET("api/app/seach_anime/{key}")
    fun searchFilms(@Path("key") type: String): Observable<FilmR>
}
