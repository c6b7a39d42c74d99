package com.telvorix.mars.testing;

import android.content.ContentResolver;
import android.content.UriPermission;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Collections;
import java.util.List;

/**
 * The host's content resolver, whose URI grants service is missing: the URI permissions this app
 * has handed to others are none, as on a fresh device. Baidu's device-id thread asks for them at
 * each start, and without this its NullPointerException reaches the crash handlers of the SDKs,
 * which can end the test JVM.
 */
@Implements(ContentResolver.class)
public class ShadowUriGrants extends ShadowContentResolver {

    @Implementation
    protected List<UriPermission> getOutgoingPersistedUriPermissions() {
        return Collections.emptyList();
    }
}
