package com.zalvotro.wenda.base;

import com.zalvotro.wenda.WendaApplication;

import retrofit2.Retrofit;

/**
 * Base of the repositories: they make their requests through the app's one Retrofit client.
 */
public class BaseRepository {

    /**
     * Taken once, when the repository is created.
     */
    protected Retrofit mRetrofit = WendaApplication.getRetrofit();
}
