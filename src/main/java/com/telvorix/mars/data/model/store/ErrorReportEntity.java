/*
 * Adds nothing to ApiObjectResponse; it gives this response its own type.
 */
package com.telvorix.mars.data.model.store;

import com.telvorix.mars.data.net.ApiObjectResponse;

public class ErrorReportEntity extends ApiObjectResponse {
}
