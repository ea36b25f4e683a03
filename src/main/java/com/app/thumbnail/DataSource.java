package com.app.thumbnail;

/**
 * Where a fetched image came from; the names match Picasso.LoadedFrom.
 */
enum DataSource {
    MEMORY, DISK, NETWORK
}
