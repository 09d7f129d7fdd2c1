package com.jalmerio.server;

/** The backend stand-in's endpoints for users, sign-in and invites, tasks, gold and money, withdrawals and messages. */
class AccountApi {

    static void register(BackendServer server) {
    }
}
