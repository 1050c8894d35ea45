/*
 * Stand-in for the platform's NodeLogger, which is not fetched: only the members this plug-in calls,
 * handing messages on to java.util.logging.
 */
package org.knime.core.node;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class NodeLogger {

    private final Logger m_logger;

    private NodeLogger(final Logger logger) {
        m_logger = logger;
    }

    public static NodeLogger getLogger(final Class<?> c) {
        return new NodeLogger(Logger.getLogger(c.getName()));
    }

    public void error(final Object message, final Throwable t) {
        m_logger.log(Level.SEVERE, String.valueOf(message), t);
    }
}
