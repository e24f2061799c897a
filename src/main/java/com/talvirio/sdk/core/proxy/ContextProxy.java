package com.talvirio.sdk.core.proxy;

import com.talvirio.sdk.common.context.BaseContext;

/**
 * Holds the context that the SDK's init sets, for the parts that have no context of their own.
 */
public class ContextProxy {

    private static BaseContext defaultContext;

    public static BaseContext getDefaultContext() {
        return defaultContext;
    }

    public static void setDefaultContext(BaseContext context) {
        defaultContext = context;
    }
}
