package catch_.break_.abstract_;

import android.content.Context;

import app.wifi.speed.core.registry.SpeedTaskImpl;

import catch_.break_.abstract_.finally_.continue__2;
import catch_.break_.abstract_.finally_.enum__2;
import catch_.break_.abstract_.finally_.extends__2;

/**
 * Factory that builds a SpeedTaskImpl from the request, counter, circling object and context.
 */
public final class abstract_ implements enum__2.assert_ {
    @Override
    public do__2 abstract__4(break_ request, continue__2 counter, extends__2 circling, Context ctx) {
        // A new task is made on every call; nothing is cached or shared.
        return new SpeedTaskImpl(request, counter, circling, ctx);
    }
}
