/*
 * Hands out a new executor for every requested function name, passing the name through unchanged,
 * so unknown names still get an executor that simply returns null.
 */
package org.knime.reporting.scripting;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.script.functionservice.IScriptFunctionExecutor;
import org.eclipse.birt.core.script.functionservice.IScriptFunctionFactory;

/**
 * Simple script function factory for BIRT.
 *
 */
public class KNIMEScriptFunctionFactory implements IScriptFunctionFactory {

    /**
     * {@inheritDoc}
     * @see IScriptFunctionFactory#getFunctionExecutor(String)
     */
    @Override
    public IScriptFunctionExecutor getFunctionExecutor(final String functionName) throws BirtException {
        return new KNIMEScriptFunctionExecutor(functionName);
    }

}
