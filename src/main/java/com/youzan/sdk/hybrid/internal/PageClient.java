/*
 * Implemented by every routed page: the delegate forwards calls through it, and patterns pass in
 * arguments and the route callback.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.sdk.YouzanToken;

public interface PageClient {

	int getPageType();

	boolean receiveFile(int requestCode, Intent data);

	void sharePage();

	void reload();

	String getTitle();

	void sync(YouzanToken token);

	void setOuterDispatcher(HybridContracts.PageRouteListener dispatcher);

	void setArguments(@NonNull Bundle arguments);
}
