package com.nd.commplatform.request;

import java.util.HashMap;

/**
 * The named string parameters of a request. A null value is left out of the request.
 */
public class RequestParams extends HashMap {
}
