/*
 * A typed reply that adds no fields beyond those inherited from ApiObjectResponse.
 */
package com.telvorix.mars.data.model.user;

import com.telvorix.mars.data.net.ApiObjectResponse;

public class PermissionInfoEntity extends ApiObjectResponse {
}
