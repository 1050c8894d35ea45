package org.knime.reporting.scripting;

import java.lang.reflect.Field;

import org.eclipse.birt.report.engine.executor.ExecutionContext;
import org.eclipse.birt.report.engine.script.internal.ReportContextImpl;
import org.knime.core.node.NodeLogger;

/**
 * Simple class with one static method to read the execution context of a BIRT report context via reflection.
 *
 */
public final class ReportContextImplAccessor {

    private static final NodeLogger LOGGER = NodeLogger.getLogger(ReportContextImplAccessor.class);

    private ReportContextImplAccessor() {
        // empty
    }

    static ExecutionContext accessExecutionContext(final ReportContextImpl impl) {
        try {
            // The private field is looked up by its name, "context".
            Field f = ReportContextImpl.class.getDeclaredField("context");
            f.setAccessible(true);
            return (ExecutionContext)f.get(impl);
        } catch (Exception e) {
            // Any failure here is logged and turned into a null result, so callers must handle
            // null.
            LOGGER.error("Failed to access \"context\" member on ReportContext", e);
        }
        return null;
    }

}
