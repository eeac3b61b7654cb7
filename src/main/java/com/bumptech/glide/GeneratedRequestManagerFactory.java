package com.bumptech.glide;

import android.content.Context;

import app.wifi.speed.core.registry.GlideRequests;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Factory that builds a GlideRequests from the Glide instance, lifecycle, request-manager tree node and context.
 */
public final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // A new request manager is made on every call; nothing is cached or shared.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
