package com.jalmerio.server;

/** The backend stand-in's endpoints for news and video categories, articles, videos, comments, collects, follows and reading history. */
class ContentApi {

    static void register(BackendServer server) {
    }
}
