package catch_.break_.abstract_;

import android.content.Context;

import app.wifi.speed.core.registry.SpeedTaskImpl;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Factory that builds a SpeedTaskImpl from the request, counter, circling object and context.
 */
public final class abstract_ implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide request, Lifecycle counter, RequestManagerTreeNode circling, Context ctx) {
        // A new task is made on every call; nothing is cached or shared.
        return new SpeedTaskImpl(request, counter, circling, ctx);
    }
}
