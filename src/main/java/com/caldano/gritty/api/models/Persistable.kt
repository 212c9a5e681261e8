package com.caldano.gritty.api.models

/**
 * A response that a repository may keep locally as well as fetch.
 */
interface Persistable
