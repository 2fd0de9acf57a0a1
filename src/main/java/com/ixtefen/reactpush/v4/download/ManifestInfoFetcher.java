/*
 * Declares two abstract operations, fetching a ManifestInfoResponse and cancelling the download.
 */
package com.ixtefen.reactpush.v4.download;

import com.ixtefen.reactpush.data.ManifestInfoResponse;

public abstract class ManifestInfoFetcher {

    public abstract void cancelDownload();

    public abstract ManifestInfoResponse fetchManifestInfo();
}
