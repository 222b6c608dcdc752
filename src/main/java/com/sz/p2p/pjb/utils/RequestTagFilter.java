/*
 * Decides which requests cancelAll removes. String tags match by equals, so the tag "home" matches
 * a request tagged with a different String instance "home"; any other tag type matches only the
 * identical object.
 */
package com.sz.p2p.pjb.utils;

import com.sz.p2p.pjb.network.Request;
import com.sz.p2p.pjb.network.RequestQueue;

class RequestTagFilter implements RequestQueue.RequestFilter {

    final RequestManager owner;

    final Object tag;

    RequestTagFilter(final RequestManager ref, final Object tag) {
        this.owner = ref;
        this.tag = tag;
    }

    @Override
    public boolean apply(Request<?> request) {
        return (tag instanceof String)? tag.equals(request.getTag()) : request.getTag() == tag;
    }
}
