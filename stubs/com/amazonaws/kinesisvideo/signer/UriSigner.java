// Stand-in for the Kinesis Video WebRTC signalling client the camera player uses (no network here):
// the request signer; here it only returns the endpoint with the request's query.
package com.amazonaws.kinesisvideo.signer;

import java.net.URI;

public class UriSigner {
    public static URI sign(URI uri, String accessKey, String secretKey, String sessionToken, URI wssUri, String region) {
        String query = uri.getRawQuery();
        return URI.create(wssUri.toString() + (query == null ? "" : "?" + query));
    }
}
